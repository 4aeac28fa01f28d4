/*
 * Base fragment that keeps the hosting activity, cast to BaseAC, from onAttach onward and exposes
 * it as _mActivity and get_mActivity(). The reference is not cleared on detach, so it stays
 * readable after the fragment leaves its host.
 */
package com.belsato.keepeyes.ui.other

import android.content.Context
import com.belsato.keepeyes.common.fragment.support.SupportFragment

/**
 * Base fragment of the app's screens. _mActivity (also get_mActivity()) is the hosting BaseAC,
 * kept from onAttach on, so callbacks that arrive after the fragment left still have it.
 */
abstract class BaseFM : SupportFragment() {

    private var host: BaseAC? = null

    val _mActivity: BaseAC
        /**
         * The JVM getter is renamed so it does not clash with get_mActivity(); reading it before
         * onAttach throws because host is still null.
         */
        @JvmName("hostActivity") get() = host!!

    fun get_mActivity(): BaseAC = _mActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the hosting activity is not a BaseAC.
        host = context as BaseAC
    }
}
