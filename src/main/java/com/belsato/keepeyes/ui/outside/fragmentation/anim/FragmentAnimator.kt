package com.belsato.keepeyes.ui.outside.fragmentation.anim

import androidx.annotation.AnimRes

/**
 * Animations of a fragment transaction: enter/exit when a fragment is started, popEnter/popExit
 * when it is popped again. 0 means none.
 */
open class FragmentAnimator(
    @AnimRes val enter: Int = 0,
    @AnimRes val exit: Int = 0,
    @AnimRes val popEnter: Int = 0,
    @AnimRes val popExit: Int = 0
)
