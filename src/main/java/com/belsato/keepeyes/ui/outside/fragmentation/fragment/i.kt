package com.belsato.keepeyes.ui.outside.fragmentation.fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over fragments; subclasses give the page at a position (u) and the page count (e).
 * behavior 1 keeps only the current page resumed.
 */
abstract class i(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

    abstract fun u(position: Int): Fragment

    abstract fun e(): Int

    override fun getItem(position: Int): androidx.fragment.app.Fragment = u(position)

    override fun getCount(): Int = e()
}
