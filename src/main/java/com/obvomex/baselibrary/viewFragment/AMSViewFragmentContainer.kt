package com.obvomex.baselibrary.viewFragment

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * Shows one tab at a time: the tab's root page from the adapter, or the top of the tab's own stack
 * of sub-pages. A sub-page added without addToBackStack is replaced by the next one pushed over it.
 */
class AMSViewFragmentContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private class Page(val fragment: Fragment, val kept: Boolean)

    private var adapter: AMSViewFragmentAdapter? = null
    private val stacks = HashMap<Int, ArrayList<Page>>()
    /**
     * Every fragment this container added to the manager; refresh hides all of them except the
     * shown page.
     */
    private val added = ArrayList<Fragment>()
    private var current = 0

    init {
        // Transactions add pages into this view by its id, so it needs one even when it is
        // inflated without one.
        if (id == NO_ID) id = generateViewId()
    }

    /**
     * Nothing shows until an adapter is set, and setting one does not refresh by itself.
     */
    fun setViewAdapter(adapter: AMSViewFragmentAdapter) {
        this.adapter = adapter
    }

    fun showViewFragment(position: Int) {
        current = position
        refresh()
    }

    /** The root page of the tab. */
    fun getCurrentFragment(position: Int): Fragment? = adapter?.fragments?.get(position)

    /** The top sub-page of the tab, null when it shows its root page. */
    fun getTopChildFragment(position: Int): Fragment? = stacks[position]?.lastOrNull()?.fragment

    /** Pushes [fragment] on the shown tab; [transition] 0 shows it without animation. */
    fun addSubFragment(fragment: Fragment, transition: Int, addToBackStack: Boolean) {
        val stack = stacks.getOrPut(current) { ArrayList() }
        // Only an unkept top page is replaced; a kept page stays under the new one.
        val replaced = stack.lastOrNull()?.takeIf { !it.kept }
        if (replaced != null) stack.removeAt(stack.lastIndex)
        stack.add(Page(fragment, addToBackStack))
        // The replaced page is removed in the same transaction that adds the new page.
        refresh(transition, listOfNotNull(replaced?.fragment))
    }

    fun removeSubFragment(fragment: Fragment) {
        // Removed from every tab's stack, not only from the shown tab.
        stacks.values.forEach { stack -> stack.removeAll { it.fragment === fragment } }
        refresh(0, listOf(fragment))
    }

    fun removeAllSubViewFragment(position: Int) {
        // Nothing to do when the tab has no sub-pages.
        val stack = stacks.remove(position) ?: return
        refresh(0, stack.map { it.fragment })
    }

    /** Removes [removed], adds the shown page when new, shows it and hides every other page. */
    private fun refresh(transition: Int = 0, removed: List<Fragment> = emptyList()) {
        val adapter = adapter ?: return
        val top = getTopChildFragment(current) ?: getCurrentFragment(current)
        val transaction = adapter.fragmentManager.beginTransaction()
        if (transition != 0) transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // The page about to be shown is never removed, and only pages this container added are
        // removed.
        for (fragment in removed) if (fragment !== top && added.remove(fragment)) transaction.remove(fragment)
        if (top != null && top !in added) {
            added.add(top)
            transaction.add(id, top)
        }
        for (fragment in added) if (fragment === top) transaction.show(fragment) else transaction.hide(fragment)
        // A change made after the state is saved does not throw, but it may be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
