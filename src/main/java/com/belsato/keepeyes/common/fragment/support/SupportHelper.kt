/*
 * Builds the fragment transactions for loading roots, starting fragments on top of others,
 * switching which sibling is shown, popping back and routing the back key. Every added fragment is
 * tagged with its class name, and start, popTo and findFragment rely on that tag to find fragments
 * and back stack entries. startWithPop and startOnTop both end in start or loadRoot, and
 * dispatchBackPressed walks the visible fragments recursively through child managers. No state is
 * kept beyond the FragmentManager passed in.
 */
package com.belsato.keepeyes.common.fragment.support

import androidx.fragment.app.FragmentManager
import com.belsato.keepeyes.ui.outside.fragmentation.anim.FragmentAnimator

/**
 * The fragment stack over an androidx FragmentManager. Each fragment is tagged with its class
 * name; a started fragment is added on top of the one that starts it (which is hidden) as one
 * back stack entry, so popping shows the one below again. A root fragment is one entry too, so a
 * container with a single fragment has a back stack count of 1.
 */
object SupportHelper {

    /**
     * Launch modes read by start; any other value behaves like STANDARD and always adds a new
     * fragment.
     */
    const val STANDARD = 0
    const val SINGLETOP = 1
    const val SINGLETASK = 2

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : SupportFragment?> findFragment(fm: FragmentManager, fragmentClass: Class<T>?): T? {
        // Returns null when no fragment carries that class name as its tag; fragmentClass must not
        // be null.
        return fm.findFragmentByTag(fragmentClass!!.name) as T?
    }

    /**
     * The fragment added last.
     */
    @JvmStatic
    fun getTopFragment(fm: FragmentManager): SupportFragment {
        // last throws NoSuchElementException when the manager holds no SupportFragment at all.
        return fm.fragments.last { it is SupportFragment } as SupportFragment
    }

    /**
     * With addToBack the root gets its own back stack entry named by its class, so popTo can reach
     * it; a null animator keeps the default transitions.
     */
    fun loadRoot(fm: FragmentManager, containerId: Int, to: SupportFragment, addToBack: Boolean, animator: FragmentAnimator?) {
        val ft = fm.beginTransaction()
        // Custom animations apply only to operations added after them, so they are set before add.
        if (animator != null) ft.setCustomAnimations(animator.enter, animator.exit, animator.popEnter, animator.popExit)
        ft.add(containerId, to, to.javaClass.name)
        if (addToBack) ft.addToBackStack(to.javaClass.name)
        ft.commit()
    }

    /**
     * All fragments go into one container at once; only the one at showPosition stays shown.
     */
    fun loadMultipleRoot(fm: FragmentManager, containerId: Int, showPosition: Int, vararg to: SupportFragment?) {
        // No back stack entry is made, so these roots are never popped; a null entry throws at
        // f!!. With three fragments and showPosition 1, fragments 0 and 2 are hidden.
        val ft = fm.beginTransaction()
        for ((i, f) in to.withIndex()) {
            ft.add(containerId, f!!, f.javaClass.name)
            if (i != showPosition) ft.hide(f)
        }
        ft.commit()
    }

    /**
     * Without a fragment to hide, every other fragment of the manager is hidden.
     */
    fun showHide(fm: FragmentManager, show: SupportFragment, hide: SupportFragment?) {
        // Showing and hiding the same instance would cancel out, so no transaction is made.
        if (show === hide) return
        val ft = fm.beginTransaction().show(show)
        // With hide null, every other fragment of the manager is hidden, including ones that are
        // not SupportFragments.
        if (hide != null) ft.hide(hide) else fm.fragments.filter { it !== show }.forEach { ft.hide(it) }
        ft.commit()
    }

    /**
     * to goes into from's container on top of from. SINGLETOP does nothing when from is already
     * of to's class; SINGLETASK pops back to a fragment of that class when the stack holds one.
     */
    fun start(fm: FragmentManager, from: SupportFragment, to: SupportFragment, launchMode: Int, animator: FragmentAnimator?) {
        // The tag also names the back stack entry, which is what popBackStack(tag, 0) looks for.
        val tag = to.javaClass.name
        if (launchMode == SINGLETOP && from.javaClass == to.javaClass) return
        if (launchMode == SINGLETASK && fm.findFragmentByTag(tag) != null) {
            // Flag 0 keeps the named entry and pops only the ones above it; the pop runs
            // asynchronously.
            fm.popBackStack(tag, 0)
            return
        }
        val ft = fm.beginTransaction()
        if (animator != null) ft.setCustomAnimations(animator.enter, animator.exit, animator.popEnter, animator.popExit)
        // Add and hide share one entry, so popping it removes to and shows from again.
        ft.add(from.id, to, tag).hide(from).addToBackStack(tag).commit()
    }

    /**
     * from leaves the stack and to takes its place, on top of what was below from.
     */
    fun startWithPop(fm: FragmentManager, from: SupportFragment, to: SupportFragment, animator: FragmentAnimator?) {
        val containerId = from.id
        // The container id is read before the pop removes from; the immediate pop makes startOnTop
        // see the state after it.
        fm.popBackStackImmediate()
        startOnTop(fm, containerId, to, animator)
    }

    /**
     * to goes on top of the fragment shown in the container, or becomes its root when it is empty.
     */
    fun startOnTop(fm: FragmentManager, containerId: Int, to: SupportFragment, animator: FragmentAnimator?) {
        // The newest shown SupportFragment of that container; fragments hidden by earlier starts
        // are skipped.
        val below = fm.fragments.lastOrNull { it is SupportFragment && it.id == containerId && !it.isHidden }
        if (below != null) start(fm, below as SupportFragment, to, STANDARD, animator)
        else loadRoot(fm, containerId, to, true, animator)
    }

    /**
     * Pops back to the newest fragment of the class, that one too when includeTarget is set.
     */
    fun popTo(fm: FragmentManager, targetClass: Class<*>?, includeTarget: Boolean, afterPop: Runnable?) {
        // The immediate pop is finished before afterPop runs. For a stack A, B, C, popping to B
        // leaves A, B, or only A when includeTarget is set.
        fm.popBackStackImmediate(targetClass!!.name, if (includeTarget) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0)
        afterPop?.run()
    }

    /**
     * Back goes to the visible fragments from the top down, each one's children first. True when
     * one of them took it.
     */
    fun dispatchBackPressed(fm: FragmentManager): Boolean {
        // Newest fragments are tried first, and each one's child manager before the fragment
        // itself, so nested stacks handle back before their parent.
        for (f in fm.fragments.reversed()) {
            if (f is SupportFragment && f.isSupportVisible()) {
                if (dispatchBackPressed(f.childFragmentManager) || f.onBackPressedSupport()) return true
            }
        }
        return false
    }
}
