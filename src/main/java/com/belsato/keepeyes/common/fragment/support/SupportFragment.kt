package com.belsato.keepeyes.common.fragment.support

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

/**
 * A fragment of the stack SupportHelper keeps. It is "support visible" while it is resumed, not
 * hidden and its parent fragment (if any) is support visible; onSupportVisible/onSupportInvisible
 * tell each change. onEnterAnimationEnd comes once the fragment has entered (there is no
 * animation, so right after its creation).
 */
open class SupportFragment : Fragment() {

    private var supportVisible = false

    /** The fragment that waits for this one's result, and its request code (startForResult). */
    private var resultTarget: SupportFragment? = null
    private var requestCode = 0
    private var resultCode = Activity.RESULT_CANCELED
    private var resultData: Bundle? = null

    private val handler = Handler(Looper.getMainLooper())

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val background = (activity as? SupportActivity)?.getSupportDelegate()?.defaultFragmentBackground ?: 0
        if (background != 0 && view != null && view!!.background == null) view!!.setBackgroundResource(background)
        handler.post { onEnterAnimationEnd(savedInstanceState) }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden && parentVisible()) dispatchSupportVisible(true)
    }

    override fun onPause() {
        super.onPause()
        dispatchSupportVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) dispatchSupportVisible(!hidden && parentVisible())
    }

    /**
     * A fragment started for a result hands it to its starter once it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        val target = resultTarget ?: return
        resultTarget = null
        handler.post { if (target.isAdded) target.onFragmentResult(requestCode, resultCode, resultData) }
    }

    private fun parentVisible(): Boolean {
        val parent = parentFragment
        return parent !is SupportFragment || parent.isSupportVisible()
    }

    private fun dispatchSupportVisible(visible: Boolean) {
        if (supportVisible == visible) return
        supportVisible = visible
        if (visible) onSupportVisible() else onSupportInvisible()
        for (child in childFragmentManager.fragments) {
            if (child is SupportFragment && (!visible || (child.isResumed && !child.isHidden))) {
                child.dispatchSupportVisible(visible)
            }
        }
    }

    fun isSupportVisible(): Boolean = supportVisible

    open fun onSupportVisible() {
    }

    open fun onSupportInvisible() {
    }

    open fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
    }

    /**
     * True when this fragment took the Back press.
     */
    open fun onBackPressedSupport(): Boolean = false

    open fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
    }

    /**
     * The result the starter gets in onFragmentResult when this fragment is gone.
     */
    fun setFragmentResult(resultCode: Int, bundle: Bundle?) {
        this.resultCode = resultCode
        this.resultData = bundle
    }

    private fun animator() = (activity as? SupportActivity)?.getFragmentAnimator()

    fun start(toFragment: SupportFragment?) {
        SupportHelper.start(requireFragmentManager(), this, toFragment!!, SupportHelper.STANDARD, animator())
    }

    fun startForResult(toFragment: SupportFragment?, requestCode: Int) {
        toFragment!!.resultTarget = this
        toFragment.requestCode = requestCode
        start(toFragment)
    }

    fun startWithPop(toFragment: SupportFragment?) {
        SupportHelper.startWithPop(requireFragmentManager(), this, toFragment!!, animator())
    }

    fun pop() {
        requireFragmentManager().popBackStack()
    }

    fun popChild() {
        childFragmentManager.popBackStack()
    }

    fun popToChild(targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        SupportHelper.popTo(childFragmentManager, targetFragmentClass, includeTargetFragment, null)
    }
}
