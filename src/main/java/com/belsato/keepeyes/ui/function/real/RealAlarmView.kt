/*
 * Custom ConstraintLayout for the live page's alarm panel that inflates md_real_alarm into itself
 * and then drives those views by id. toggleHint and hideHint share hintVisible and hintTask: they
 * slide the mdRealAlarmLayout panel in or out over 400 ms, and they put the hint text on a 3000 ms
 * timer that hides it. The home-base and camera buttons each pair a public click flag with a
 * running flag. Their start methods reset and set these flags, swap in a GIF and a red label, and
 * restore the idle look 3000 ms later.
 */
package com.belsato.keepeyes.ui.function.real

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsato.keepeyes.R
import com.belsato.own.box.view.ViewUtils
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColorResource
import pl.droidsonroids.gif.GifImageView

/**
 * 类名: 实时页-告警视图
 */

class RealAlarmView : ConstraintLayout {

    // 是否点击过回看键
    var homeBaseClick = false

    // 是否点击过选视频键
    var cameraClick = false

    // 回看键动画是否正在播放
    var homeBaseRunning = false

    // 选视频键动画是否正在播放
    var cameraRunning = false

    /**
     * Records the panel state as last set here. toggleHint flips it and hideHint only clears it,
     * so both toggleHint branches and the guard in hideHint depend on it matching what is on
     * screen.
     */
    private var hintVisible = false

    /**
     * Holds the pending Runnable that hides the hint text. It is kept so a later show or hide can
     * pass the same instance to removeCallbacks, which only removes the exact object that was
     * posted.
     */
    var hintTask: Runnable? = null

    /**
     * Inflating with this as the root makes every findViewById below resolve inside the
     * md_real_alarm views.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.md_real_alarm, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setClickListeners(pictureListener: OnClickListener, homeBaseListener: OnClickListener, cameraListener: OnClickListener) {
        // The picture and its caption share pictureListener, so a tap on either one runs the same
        // handler.
        findViewById<ImageView>(R.id.mdRealAlarmPic).setOnClickListener(pictureListener)
        findViewById<TextView>(R.id.mdRealAlarmText).setOnClickListener(pictureListener)
        findViewById<GifImageView>(R.id.mdRealAlarmHomeBase).setOnClickListener(homeBaseListener)
        findViewById<GifImageView>(R.id.mdRealAlarmCamera).setOnClickListener(cameraListener)
    }

    /**
     * Each call flips hintVisible. Showing restarts the hint's 3000 ms auto-hide and animates the
     * panel in, while hiding cancels the timer and animates the panel out. The hint text goes away
     * by itself, but the panel stays until the next toggle or hideHint.
     */
    fun toggleHint() {
        hintVisible = !hintVisible
        if (hintVisible) {
            ViewUtils.show(findViewById<TextView>(R.id.mdRealAlarmHint))
            if (hintTask != null) {
                // Cancels any earlier hide timer before the new one is posted, so only one is
                // pending at a time.
                findViewById<TextView>(R.id.mdRealAlarmHint).removeCallbacks(hintTask)
            }
            hintTask = Runnable {
                ViewUtils.hide(findViewById<TextView>(R.id.mdRealAlarmHint))
            }
            findViewById<TextView>(R.id.mdRealAlarmHint).postDelayed(hintTask, 3000)

            // 基本UI
            findViewById<ImageView>(R.id.mdRealAlarmPic).imageResource = R.mipmap.md_real_alarm
            findViewById<TextView>(R.id.mdRealAlarmText).textColorResource = R.color.real_alarm_idle

            // 动画
            val transXHide =
                ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.mdRealAlarmLayout), "translationX", -300f, 0f)
            val alphaHide = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.mdRealAlarmLayout), "alpha", 0f, 1f)
            val scaleXHide = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.mdRealAlarmLayout), "scaleX", 0f, 1f)
            // The three animators run together through play().with() over 400 ms, taking the panel
            // from translationX -300, alpha 0 and scaleX 0 to 0, 1 and 1.
            val animator = AnimatorSet()
            animator.play(transXHide).with(alphaHide).with(scaleXHide)
            animator.duration = 400
            // The panel is shown before start so the slide-in is on screen from its first frame.
            ViewUtils.show(findViewById<LinearLayout>(R.id.mdRealAlarmLayout))
            animator.start()
        } else {
            if (hintTask != null) {
                findViewById<TextView>(R.id.mdRealAlarmHint).removeCallbacks(hintTask)
            }
            ViewUtils.hide(findViewById<TextView>(R.id.mdRealAlarmHint))

            // 基本UI
            findViewById<ImageView>(R.id.mdRealAlarmPic).imageResource = R.mipmap.md_real_alarm
            findViewById<TextView>(R.id.mdRealAlarmText).textColorResource = R.color.real_alarm_idle

            // 动画
            val transXHide =
                ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.mdRealAlarmLayout), "translationX", 0f, -300f)
            val alphaHide = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.mdRealAlarmLayout), "alpha", 1f, 0f)
            val scaleXHide = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.mdRealAlarmLayout), "scaleX", 1f, 0f)
            val animator = AnimatorSet()
            animator.play(transXHide).with(alphaHide).with(scaleXHide)
            animator.duration = 400
            // Hiding waits for onAnimationEnd so the 400 ms slide-out can play while the panel is
            // still displayed.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    ViewUtils.hide(findViewById<LinearLayout>(R.id.mdRealAlarmLayout))
                }
            })
            animator.start()
        }
    }

    /**
     * This is a one-way close that does nothing when the panel is already hidden, so repeated
     * calls do not replay the slide-out. Otherwise it runs the same steps as the hiding branch of
     * toggleHint.
     */
    fun hideHint() {
        if (hintVisible) {
            hintVisible = false
            if (hintTask != null) {
                findViewById<TextView>(R.id.mdRealAlarmHint).removeCallbacks(hintTask)
            }
            ViewUtils.hide(findViewById<TextView>(R.id.mdRealAlarmHint))

            // 基本ＵＩ
            findViewById<ImageView>(R.id.mdRealAlarmPic).imageResource = R.mipmap.md_real_alarm
            findViewById<TextView>(R.id.mdRealAlarmText).textColorResource = R.color.real_alarm_idle

            // 动画
            val transXHide =
                ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.mdRealAlarmLayout), "translationX", 0f, -300f)
            val alphaHide = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.mdRealAlarmLayout), "alpha", 1f, 0f)
            val scaleXHide = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.mdRealAlarmLayout), "scaleX", 1f, 0f)
            val animator = AnimatorSet()
            animator.play(transXHide).with(alphaHide).with(scaleXHide)
            animator.duration = 400
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    ViewUtils.hide(findViewById<LinearLayout>(R.id.mdRealAlarmLayout))
                }
            })
            animator.start()
        }
    }

    fun startHomeBaseAnimation() {
        // Clears the click flag and sets the running flag. The delayed task posted below clears
        // the running flag and restores the static drawable and the idle text color after 3000 ms.
        homeBaseClick = false
        homeBaseRunning = true
        findViewById<GifImageView>(R.id.mdRealAlarmHomeBase).imageResource = R.mipmap.md_real_alarm_homebase_gif
        findViewById<TextView>(R.id.mdRealAlarmHomeBaseText).textColorResource = R.color.redEA4D00
        findViewById<GifImageView>(R.id.mdRealAlarmHomeBase).postDelayed({
            homeBaseRunning = false
            findViewById<GifImageView>(R.id.mdRealAlarmHomeBase).imageResource = R.drawable.ic_real_alarm_homebase
            findViewById<TextView>(R.id.mdRealAlarmHomeBaseText).textColorResource = R.color.real_alarm_idle
        }, 3000)
    }

    fun startCameraAnimation() {
        // Follows the same sequence as startHomeBaseAnimation for the camera button: reset
        // cameraClick, set cameraRunning, show the GIF and red label, then restore the idle look
        // after 3000 ms.
        cameraClick = false
        cameraRunning = true
        findViewById<GifImageView>(R.id.mdRealAlarmCamera).imageResource = R.mipmap.md_real_alarm_camera_gif
        findViewById<TextView>(R.id.mdRealAlarmCameraText).textColorResource = R.color.redEA4D00
        findViewById<GifImageView>(R.id.mdRealAlarmCamera).postDelayed({
            cameraRunning = false
            findViewById<GifImageView>(R.id.mdRealAlarmCamera).imageResource = R.drawable.ic_real_alarm_camera
            findViewById<TextView>(R.id.mdRealAlarmCameraText).textColorResource = R.color.real_alarm_idle
        }, 3000)
    }
}
