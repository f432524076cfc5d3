package com.obvomex.baselibrary.bottombar

import android.view.View
import com.obvomex.baselibrary.model.AMSBottomMenuList

/** Events of the bottom bar; a tab's view has the tab's position as its id. */
interface AMSBottomEventListener {
    /**
     * v.id is the tab's position, 0 to 4.
     */
    fun onBottomBarClick(v: View)

    /** A second tap on the same tab within 300 ms; false lets the bar deliver it as a click too. */
    fun onBottomBarDoubleClick(v: View): Boolean

    /**
     * Called when the bar is built with no entries; the build still goes on.
     */
    fun onErrorReceived(msg: String)

    /** A tile of the More page: position counts the entries after the bar's five tabs. */
    fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) {}
}
