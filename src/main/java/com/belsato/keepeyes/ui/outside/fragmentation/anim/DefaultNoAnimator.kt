package com.belsato.keepeyes.ui.outside.fragmentation.anim

/**
 * Fragments switch without animation.
 */
class DefaultNoAnimator : FragmentAnimator()
