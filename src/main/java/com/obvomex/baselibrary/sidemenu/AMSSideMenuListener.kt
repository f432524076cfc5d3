package com.obvomex.baselibrary.sidemenu

import com.obvomex.baselibrary.model.AMSSideMenuItem

/** A tap on a side-menu entry that has no sub-entries. */
fun interface AMSSideMenuListener {
    /**
     * Called from a row's click listener, so it runs on the main thread.
     */
    fun onSideMenuClick(item: AMSSideMenuItem)
}
