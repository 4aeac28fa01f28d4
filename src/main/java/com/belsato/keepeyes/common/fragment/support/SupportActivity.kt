package com.belsato.keepeyes.common.fragment.support

import com.belsato.keepeyes.ui.outside.fragmentation.anim.FragmentAnimator

/**
 * An activity that hosts a SupportFragment stack through an ActivityDelegate.
 */
interface SupportActivity {

    fun getSupportDelegate(): ActivityDelegate

    fun getFragmentAnimator(): FragmentAnimator

    /**
     * The animator used until setFragmentAnimator picks another.
     */
    fun onCreateFragmentAnimator(): FragmentAnimator

    /**
     * Back that no visible fragment took.
     */
    fun onBackPressedSupport()
}
