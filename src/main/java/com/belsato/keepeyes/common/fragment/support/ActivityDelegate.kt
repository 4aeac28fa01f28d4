package com.belsato.keepeyes.common.fragment.support

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.belsato.keepeyes.ui.outside.fragmentation.anim.FragmentAnimator

/**
 * Runs the fragment stack of one activity: loading root fragments, starting and popping, and Back,
 * which goes to the visible fragments before the activity.
 */
class ActivityDelegate(private val support: SupportActivity) {

    private val activity = support as FragmentActivity
    private val handler = Handler(Looper.getMainLooper())
    private var fragmentAnimator: FragmentAnimator? = null

    /** Background given to started fragments whose view has none; 0 = none. */
    var defaultFragmentBackground = 0
        private set

    private val fm get() = activity.supportFragmentManager

    fun onCreate(savedInstanceState: Bundle?) {
        fragmentAnimator = support.onCreateFragmentAnimator()
    }

    fun onPostCreate(savedInstanceState: Bundle?) {
        // Nothing waits for the end of the activity's creation.
    }

    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
    }

    fun onBackPressed() {
        if (!SupportHelper.dispatchBackPressed(fm)) support.onBackPressedSupport()
    }

    /**
     * The activity's own Back: pops the top fragment while more than one is stacked, else closes.
     */
    fun onBackPressedSupport() {
        if (fm.backStackEntryCount > 1) pop() else ActivityCompat.finishAfterTransition(activity)
    }

    /**
     * Touches would be held back only while a transaction animates; they all pass.
     */
    fun dispatchTouchEvent(ev: MotionEvent): Boolean = false

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun getFragmentAnimator(): FragmentAnimator = fragmentAnimator ?: onCreateFragmentAnimator()

    /**
     * No animation unless the activity sets one.
     */
    fun onCreateFragmentAnimator(): FragmentAnimator = FragmentAnimator()

    fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) {
        this.fragmentAnimator = fragmentAnimator
    }

    fun extraTransaction(): ExtraTransaction = ExtraTransaction(fm)

    fun loadRootFragment(containerId: Int, toFragment: SupportFragment?) {
        loadRootFragment(containerId, toFragment, true, false)
    }

    fun loadRootFragment(containerId: Int, toFragment: SupportFragment?, addToBack: Boolean, allowAnimation: Boolean) {
        SupportHelper.loadRoot(fm, containerId, toFragment!!, addToBack, if (allowAnimation) getFragmentAnimator() else null)
    }

    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg toFragments: SupportFragment?) {
        SupportHelper.loadMultipleRoot(fm, containerId, showPosition, *toFragments)
    }

    fun showHideFragment(showFragment: SupportFragment?) {
        showHideFragment(showFragment, null)
    }

    fun showHideFragment(showFragment: SupportFragment?, hideFragment: SupportFragment?) {
        SupportHelper.showHide(fm, showFragment!!, hideFragment)
    }

    fun start(toFragment: SupportFragment?) {
        start(toFragment, SupportHelper.STANDARD)
    }

    fun start(toFragment: SupportFragment?, launchMode: Int) {
        SupportHelper.start(fm, SupportHelper.getTopFragment(fm), toFragment!!, launchMode, getFragmentAnimator())
    }

    fun startForResult(toFragment: SupportFragment?, requestCode: Int) {
        SupportHelper.getTopFragment(fm).startForResult(toFragment, requestCode)
    }

    fun startWithPop(toFragment: SupportFragment?) {
        SupportHelper.startWithPop(fm, SupportHelper.getTopFragment(fm), toFragment!!, getFragmentAnimator())
    }

    fun startWithPopTo(toFragment: SupportFragment?, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        val containerId = SupportHelper.getTopFragment(fm).id
        SupportHelper.popTo(fm, targetFragmentClass, includeTargetFragment, null)
        SupportHelper.startOnTop(fm, containerId, toFragment!!, getFragmentAnimator())
    }

    fun pop() {
        fm.popBackStack()
    }

    fun popTo(targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        popTo(targetFragmentClass, includeTargetFragment, null)
    }

    fun popTo(targetFragmentClass: Class<*>?, includeTargetFragment: Boolean, afterPopTransactionRunnable: Runnable?) {
        SupportHelper.popTo(fm, targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable)
    }

    /**
     * popAnim: the pops run the pop animations their start transactions carry, so no other one is
     * put on afterwards.
     */
    fun popTo(targetFragmentClass: Class<*>?, includeTargetFragment: Boolean, afterPopTransactionRunnable: Runnable?, popAnim: Int) {
        popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable)
    }

    /**
     * toFragment takes the place of the top fragment in its container.
     */
    fun replaceFragment(toFragment: SupportFragment?, addToBack: Boolean) {
        val tag = toFragment!!.javaClass.name
        val ft = fm.beginTransaction().replace(SupportHelper.getTopFragment(fm).id, toFragment, tag)
        if (addToBack) ft.addToBackStack(tag)
        ft.commit()
    }

    fun setDefaultFragmentBackground(backgroundRes: Int) {
        defaultFragmentBackground = backgroundRes
    }
}
