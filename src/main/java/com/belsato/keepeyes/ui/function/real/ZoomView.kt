/*
 * A vertical zoom slider overlay: clicking the find control expands a background bar by scaling it
 * in Y, then reveals a draggable button whose vertical translation maps to a zoom fraction from 0
 * to 1, reported to a FractionListener. Touches on the button are fed to a GestureDetector, where
 * scrolls move it within plus or minus maxTranslation and flings slide it stepwise to an end from
 * a background thread that posts each step to the UI thread. maxTranslation is only set in
 * onLayout, so the fraction mapping depends on layout having run. After a touch ends, autoHideTask
 * collapses the bar three seconds later unless a new touch has started.
 */
package com.belsato.keepeyes.ui.function.real

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belsato.keepeyes.R
import com.belsato.own.box.view.ViewUtils
import kotlinx.android.synthetic.main.layout_zoom.view.*
import org.jetbrains.anko.dimen
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import kotlin.math.abs

class ZoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    View.OnTouchListener,
    GestureDetector.OnGestureListener {

    private var listener: FractionListener? = null
    /**
     * True between ACTION_DOWN and ACTION_UP; it stops the auto-hide task and makes
     * animateToFraction leave the button alone.
     */
    private var touching = false
    /**
     * Half the button's free travel inside the bar, less the bottom margin; e.g. bar 600, button
     * 100, margin 20 gives (600 - 100) / 2 - 20 = 230.
     */
    private var maxTranslation = 0F
    /**
     * Button translation at ACTION_DOWN; scroll and fling add the raw pointer offset since the
     * down event to it.
     */
    private var dragStartY = 0F
    private val gestureDetector =  GestureDetector(context, this)
    /**
     * 0.5 maps to translation 0, the centre of the bar.
     */
    private var zoomFraction = 0.5F
    private val bottomMargin = context.dimen(R.dimen.md_button_margin_bottom)

    /**
     * Pixels of resulting translation and pixels per second a fling must exceed, in the same
     * direction, to trigger slideMenu.
     */
    private val flingDistance = 100
    private val flingVelocity = 200
    private val autoHideTask: Runnable
    private var scaleAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null
    /**
     * Lets dimView start its fade only once until restoreView runs again.
     */
    private var opaque = true

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_zoom, this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        mdZoomButton.setOnTouchListener(this)

        // find mode
        mdZoomFind.setOnClickListener {
            animateMenu(true)
        }

        // Checks touching when it runs, not when it is posted, so a touch that begins during the
        // delay keeps the bar open.
        autoHideTask = Runnable {
            if (!touching)
                animateMenu(false)
        }
    }

    interface FractionListener {
        fun onFractionChanged(fraction: Float)
    }

    fun setListener(listener: FractionListener) {
        this.listener = listener
    }

    fun dimView() {
        if (opaque) {
            opaque = false
            alphaAnimator?.cancel()
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0F, 0.3F).setDuration(200)
            alphaAnimator!!.start()
        }
    }

    /**
     * Always restarts the fade from 0.3, even when the view is already opaque.
     */
    fun restoreView() {
        opaque = true
        alphaAnimator?.cancel()
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.3F, 1.0F).setDuration(200)
        alphaAnimator!!.start()
    }

    /**
     * Compares the translation the drag would reach, not the raw finger distance; e.g. dragStartY
     * 0, finger up 150 px at velocityY -500 gives -150, so the button slides to the top.
     */
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        when {
            -(dragStartY + e2.rawY - e1.rawY) > flingDistance && -velocityY > flingVelocity -> slideMenu(true)
            (dragStartY + e2.rawY - e1.rawY) > flingDistance && velocityY > flingVelocity -> slideMenu(false)
        }
        return true
    }

    /**
     * Moves the button 30 px every 15 ms; only the final snap to the bound reports a new fraction
     * to the listener.
     */
    private fun slideMenu(top: Boolean) {
        doAsync {
            var value = mdZoomButton.translationY
            while (true) {
                value = if (top) value - 30F else value + 30F
                // The limit check happens before the step is posted, so the last step lands
                // exactly on the bound.
                if (value < -maxTranslation) {
                    uiThread {
                        mdZoomButton.translationY = -maxTranslation
                        zoomFraction = translationToFraction()
                        listener?.onFractionChanged(zoomFraction)
                    }
                    break
                }
                if (value > maxTranslation) {
                    uiThread {
                        mdZoomButton.translationY = maxTranslation
                        zoomFraction = translationToFraction()
                        listener?.onFractionChanged(zoomFraction)
                    }
                    break
                }
                uiThread { mdZoomButton.translationY = value }
                try {
                    Thread.sleep(15)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs only when the bounds change, which collapses the bar and hides the button, so the
        // slider starts closed.
        if (changed) {
            maxTranslation = ((mdZoomBg.height - mdZoomButton.height) / 2 - bottomMargin).toFloat()
            mdZoomBg.scaleY = 0F
            ViewUtils.hide(mdZoomButton)
        }
    }

    /**
     * Clamps to the bar's travel and reports the fraction on every move; returning false has no
     * effect on onTouch, which returns the detector's result.
     */
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        var value = dragStartY + e2.rawY - e1.rawY
        if (value < -maxTranslation)
            value = -maxTranslation
        else if (value > maxTranslation)
            value = maxTranslation
        mdZoomButton.translationY = value
        zoomFraction = translationToFraction()
        listener?.onFractionChanged(zoomFraction)
        return false
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                restoreView()
                dragStartY = mdZoomButton.translationY
                // Cancels a pending auto-hide so the bar cannot collapse mid-drag.
                handler.removeCallbacks(autoHideTask)
            }
            // This runs before the detector sees the up event, so a fling started by it reports
            // its end fraction after this report.
            MotionEvent.ACTION_UP -> {
                touching = false
                zoomFraction = translationToFraction()
                listener?.onFractionChanged(zoomFraction)
                // hide the button
                handler.postDelayed(autoHideTask, 3000)
            }
        }
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Stores the clamped fraction even when the button is hidden, so animateMenu positions the
     * button there on the next open; the listener is not notified.
     */
    fun animateToFraction(fraction: Float) {
        if (touching)
            return
        zoomFraction = when {
            fraction < 0.0F -> 0.0F
            fraction > 1.0F -> 1.0F
            else -> fraction
        }
        if (mdZoomButton.visibility != View.VISIBLE)
            return
        val targetTranslation = fractionToTranslation()
        var value = mdZoomButton.translationY
        if (targetTranslation == value)
            return
        doAsync {
            while (true) {
                // Steps 30 px towards the target and, once past it, snaps to the target; e.g. from
                // 0 to -115 it takes steps -30, -60 and -90, then snaps.
                if (targetTranslation < value) {
                    value -= 30F
                    if (value < targetTranslation) {
                        uiThread {
                            if (!touching)
                                mdZoomButton.translationY = targetTranslation
                        }
                        break
                    }
                } else {
                    value += 30F
                    if (value > targetTranslation) {
                        uiThread {
                            if (!touching)
                            mdZoomButton.translationY = targetTranslation
                        }
                        break
                    }
                }
                uiThread {
                    // A drag that starts mid-animation wins, because each step is dropped while
                    // touching.
                    if (!touching)
                    mdZoomButton.translationY = value
                }
                try {
                    Thread.sleep(15)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Cancels any running scale so rapid open and close calls do not overlap.
     */
    private fun animateMenu(menuOpen: Boolean) {
        scaleAnimator?.cancel()
        scaleAnimator = ObjectAnimator.ofFloat(mdZoomBg, "scaleY",
            if (menuOpen) 0F else 1F, if (menuOpen) 1F else 0F)
            .setDuration(200)
        scaleAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // On open, the button is placed at the current fraction before it becomes visible
                // at the end of the scale; on close, it hides at once and the find control returns
                // at the end.
                if (menuOpen) {
                    ViewUtils.hide(mdZoomFind)
                    mdZoomButton.translationY = fractionToTranslation()
                } else {
                    ViewUtils.hide(mdZoomButton)
                }
            }
            override fun onAnimationEnd(animation: Animator) {
                if (menuOpen) {
                    ViewUtils.show(mdZoomButton)
                } else {
                    ViewUtils.show(mdZoomFind)
                }
            }
        })
        scaleAnimator!!.start()

        // Opening alone schedules the auto-hide; dragging later reschedules it on each ACTION_UP.
        if (menuOpen)
            handler.postDelayed(autoHideTask, 3000)
    }

    /**
     * Linear map where fraction 0 is the bottom (+maxTranslation) and 1 the top; e.g. 0.75 with
     * max 230 gives (0.5 - 0.75) * 2 * 230 = -115.
     */
    private fun fractionToTranslation(): Float {
        return when {
            zoomFraction <= 0 -> maxTranslation
            zoomFraction >= 1 -> -maxTranslation
            zoomFraction == 0.5F -> 0F
            else -> (0.5F - zoomFraction) * 2 * maxTranslation
        }
    }

    /**
     * Inverse of fractionToTranslation: translation -115 with max 230 gives 0.5 + 0.25 = 0.75;
     * values at or past the bounds map straight to 0 or 1.
     */
    private fun translationToFraction(): Float {
        return when {
            mdZoomButton.translationY >= maxTranslation -> 0F
            mdZoomButton.translationY <= -maxTranslation -> 1F
            mdZoomButton.translationY == 0F -> 0.5F
            else -> abs(0.5F - mdZoomButton.translationY * 0.5F / maxTranslation).coerceAtMost(1F)
        }
    }

    // dummies
    override fun onDown(event: MotionEvent): Boolean { return false }
    override fun onShowPress(event: MotionEvent) {}
    override fun onSingleTapUp(event: MotionEvent): Boolean { return false }
    override fun onLongPress(event: MotionEvent) {}
}
