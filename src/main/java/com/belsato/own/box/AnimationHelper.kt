/*
 * Runs one-shot property animations on a View: a 500-pixel vertical slide in or out from above or
 * below, and a 50-pixel horizontal slide joined with a fade-in. Each call builds and starts its
 * own animator, so calls share no state.
 */
package com.belsato.own.box

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object AnimationHelper {

    @JvmField
    val instance = this

    /**
     * isTop sets the sign of the 500-pixel offset, with negative meaning above. isEnter decides
     * whether the view moves from that offset to 0 or from 0 out to it. After an exit the view
     * stays at the offset.
     */
    fun animateSlideVertical(view: View, isEnter: Boolean, isTop: Boolean, duration: Long) {
        if (isEnter) {
            if (isTop) {
                val animateIn = ObjectAnimator.ofFloat(view, "translationY", -500f, 0f)
                animateIn.setDuration(duration)
                animateIn.start()
            } else {
                val animateIn = ObjectAnimator.ofFloat(view, "translationY", 500f, 0f)
                animateIn.setDuration(duration)
                animateIn.start()
            }
        } else {
            if (isTop) {
                val animateOut = ObjectAnimator.ofFloat(view, "translationY", 0f, -500f)
                animateOut.setDuration(duration)
                animateOut.start()
            } else {
                val animateOut = ObjectAnimator.ofFloat(view, "translationY", 0f, 500f)
                animateOut.setDuration(duration)
                animateOut.start()
            }
        }
    }

    fun animateSlideHorizontalFade(view: View, duration: Long = 800) {
        val translateX = ObjectAnimator.ofFloat(view, "translationX", 50f, 0f)
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)

        val animatorSet = AnimatorSet().apply {
            play(translateX).with(fadeIn)
            setDuration(duration)
        }

        animatorSet.start()
    }

}
