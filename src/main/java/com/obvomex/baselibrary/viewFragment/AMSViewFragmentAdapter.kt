package com.obvomex.baselibrary.viewFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** The root page of each tab, by position, and the fragment manager that shows them. */
class AMSViewFragmentAdapter private constructor(private val managerOf: () -> FragmentManager) {
    /**
     * The manager is fetched on each use, not captured once at construction.
     */
    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })
    constructor(manager: FragmentManager) : this({ manager })

    internal val fragmentManager: FragmentManager get() = managerOf()
    internal val fragments = HashMap<Int, Fragment>()

    /**
     * A later fragment at the same position replaces the earlier one.
     */
    fun addFragment(position: Int, fragment: Fragment) {
        fragments[position] = fragment
    }
}
