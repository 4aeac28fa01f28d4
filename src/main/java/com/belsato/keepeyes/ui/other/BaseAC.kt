/*
 * Base activity that hands fragment navigation, back handling, touch dispatch and animation to one
 * ActivityDelegate built with this activity. Subclasses implement the no-argument onCreate and may
 * override the two onData hooks, which run in a fixed order during creation. Most public methods
 * forward their arguments to the delegate unchanged; findFragment and getTopFragment instead query
 * supportFragmentManager through SupportHelper.
 */
package com.belsato.keepeyes.ui.other

import android.os.Bundle
import android.view.MotionEvent

import com.belsato.keepeyes.common.fragment.support.ActivityDelegate
import com.belsato.keepeyes.common.fragment.support.ExtraTransaction
import com.belsato.keepeyes.common.fragment.support.SupportActivity
import com.belsato.keepeyes.common.fragment.support.SupportFragment
import com.belsato.keepeyes.common.fragment.support.SupportHelper
import com.belsato.keepeyes.ui.outside.fragmentation.anim.FragmentAnimator
import androidx.appcompat.app.AppCompatActivity

abstract class BaseAC : AppCompatActivity(), SupportActivity {

    /**
     * Created along with the activity, before any lifecycle callback, so every forwarding method
     * can use it.
     */
    private val delegate = ActivityDelegate(this)

    abstract fun onCreate()

    /**
     * Receives the same savedInstanceState given to onCreate, which is null on a fresh start; it
     * runs before the no-argument onData.
     */
    open fun onData(savedInstanceState: Bundle?) {
    }

    open fun onData() {
    }

    open fun post(runnable: Runnable) {
        delegate.post(runnable)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When the delegate reports that it handled the event, the short-circuit skips super, and
        // the event does not reach the view hierarchy.
        return delegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }

    override fun getFragmentAnimator(): FragmentAnimator {
        return delegate.getFragmentAnimator()
    }

    override fun getSupportDelegate(): ActivityDelegate {
        return delegate
    }

    fun <T : SupportFragment?> findFragment(fragmentClass: Class<T>?): T? {
        return SupportHelper.findFragment(supportFragmentManager, fragmentClass)
    }

    fun getTopFragment(): SupportFragment {
        return SupportHelper.getTopFragment(supportFragmentManager)
    }

    open fun extraTransaction(): ExtraTransaction {
        return delegate.extraTransaction()
    }

    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg toFragments: SupportFragment?) {
        delegate.loadMultipleRootFragment(containerId, showPosition, *toFragments)
    }

    fun loadRootFragment(containerId: Int, toFragment: SupportFragment?, addToBack: Boolean, allowAnimation: Boolean) {
        delegate.loadRootFragment(containerId, toFragment, addToBack, allowAnimation)
    }

    fun loadRootFragment(containerId: Int, toFragment: SupportFragment?) {
        delegate.loadRootFragment(containerId, toFragment)
    }

    /**
     * super.onBackPressed is not called; whether the activity finishes is left to the delegate.
     */
    override fun onBackPressed() {
        delegate.onBackPressed()
    }

    override fun onBackPressedSupport() {
        delegate.onBackPressedSupport()
    }

    /**
     * Runs super.onCreate, then the delegate's onCreate, then the subclass hooks in the order
     * onCreate(), onData(savedInstanceState), onData(); moving the hooks above the delegate call
     * would let them use the delegate before its onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        delegate.onCreate(savedInstanceState)

        onCreate()
        onData(savedInstanceState)
        onData()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return delegate.onCreateFragmentAnimator()
    }

    /**
     * The delegate is torn down before super.onDestroy runs, the reverse of onCreate, where it
     * starts after super.
     */
    override fun onDestroy() {
        delegate.onDestroy()
        super.onDestroy()
    }

    /**
     * Here the order is super first, then the delegate.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
    }

    fun pop() {
        delegate.pop()
    }

    /**
     * The three popTo overloads forward to the delegate's matching overload, passing
     * includeTargetFragment and the optional runnable and popAnim through unchanged.
     */
    fun popTo(targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        delegate.popTo(targetFragmentClass, includeTargetFragment)
    }

    fun popTo(targetFragmentClass: Class<*>?, includeTargetFragment: Boolean, afterPopTransactionRunnable: Runnable?) {
        delegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable)
    }

    fun popTo(targetFragmentClass: Class<*>?, includeTargetFragment: Boolean, afterPopTransactionRunnable: Runnable?, popAnim: Int) {
        delegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim)
    }

    fun replaceFragment(toFragment: SupportFragment?, addToBack: Boolean) {
        delegate.replaceFragment(toFragment, addToBack)
    }

    fun setDefaultFragmentBackground(backgroundRes: Int) {
        delegate.setDefaultFragmentBackground(backgroundRes)
    }

    /**
     * Open, so a subclass can intercept the animator before it reaches the delegate;
     * getFragmentAnimator reads it back from the delegate.
     */
    open fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) {
        delegate.setFragmentAnimator(fragmentAnimator)
    }

    fun showHideFragment(showFragment: SupportFragment?) {
        delegate.showHideFragment(showFragment)
    }

    fun showHideFragment(showFragment: SupportFragment?, hideFragment: SupportFragment?) {
        delegate.showHideFragment(showFragment, hideFragment)
    }

    /**
     * start, startForResult and the startWithPop variants each forward to the delegate method of
     * the same name with the same arguments.
     */
    fun start(toFragment: SupportFragment?) {
        delegate.start(toFragment)
    }

    fun start(toFragment: SupportFragment?, launchMode: Int) {
        delegate.start(toFragment, launchMode)
    }

    fun startForResult(toFragment: SupportFragment?, requestCode: Int) {
        delegate.startForResult(toFragment, requestCode)
    }

    fun startWithPop(toFragment: SupportFragment?) {
        delegate.startWithPop(toFragment)
    }

    fun startWithPopTo(toFragment: SupportFragment?, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        delegate.startWithPopTo(toFragment, targetFragmentClass, includeTargetFragment)
    }
}
