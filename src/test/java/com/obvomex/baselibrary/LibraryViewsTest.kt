/*
 * Drives the library's title bar, bottom bar, side menu and fragment container inside a
 * Robolectric FragmentActivity. Whatever reaches their listeners is recorded in events as strings
 * such as "left MENU" or "click 1". withText finds views by their shown text, tap clicks them, and
 * idle moves the main looper's clock, which decides whether two taps count as a double click. The
 * second test checks which fragments the container leaves shown as tabs switch and sub pages are
 * added and removed.
 */
package com.obvomex.baselibrary

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.sidemenu.AMSSideMenu
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LibraryViewsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and an
     * empty events list.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val events = ArrayList<String>()

    /**
     * Searches depth first, this view before its children in order, for the first TextView whose
     * text equals text exactly; null if none matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Clicks the view showing [text], or its nearest ancestor that takes clicks. */
    private fun View.tap(text: String) = generateSequence(withText(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /**
     * Advances the looper clock by ms and runs what falls due; with 0 it runs only tasks that are
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun titleBarBottomBarAndSideMenuReachTheirListeners() {
        val titleBar = AMSTitleBar(activity)
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) { events += "left $leftButton" }
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) { events += "right $rightButton" }
        })
        titleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
        titleBar.setRightButton(arrayListOf(AMSTitleBar.RightButtonType.SEARCH, AMSTitleBar.RightButtonType.CART))
        titleBar.setCartText("3", View.VISIBLE)
        // tap finds the views labelled Menu and Cart and clicks their nearest clickable ancestor;
        // SEARCH is set but never tapped, so events ends with just these two.
        titleBar.tap("Menu")
        titleBar.tap("Cart")
        assertEquals(listOf("left MENU", "right CART"), events)
        // The count passed to setCartText shows as a visible text view.
        assertEquals(View.VISIBLE, titleBar.withText("3")!!.visibility)

        // seven entries: four tabs, the More tab, then two entries on the More page
        events.clear()
        val names = listOf("Home", "Shop", "Cart", "Blog", "More", "Pages", "Chat")
        val bar = AMSBottomBar(activity)
        bar.setBottomBarEvent(object : AMSBottomEventListener {
            override fun onBottomBarClick(v: View) { events += "click ${v.id}" }
            override fun onBottomBarDoubleClick(v: View): Boolean { events += "double ${v.id}"; return v.id == 2 }
            override fun onErrorReceived(msg: String) { events += msg }
            override fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) { events += "more ${item.textValue} $position" }
        })
        bar.setBottomMenuConfig(AMSBottomBarValue.Builder.setBottomMenuList(ArrayList(names.map { n -> AMSBottomMenuList().apply { textValue = n } })).build())
        // Badge "5" on tab 2, set before createBottomBar builds the views.
        bar.setIconBadgetCount("5", 2, View.VISIBLE)
        bar.createBottomBar()
        // Of the seven entries only the first five become bar views, with ids 0 to 4; the sixth,
        // Pages, lives on the More page, so withText on the bar finds nothing.
        assertEquals((0..4).toList(), (0..4).map { bar.findViewById<View>(it)!!.id })
        assertNull(bar.withText("Pages"))
        assertEquals(View.VISIBLE, bar.withText("5")!!.visibility)
        bar.findViewById<View>(1)!!.performClick()
        bar.findViewById<View>(1)!!.performClick()   // a double click the listener leaves unhandled: a click too
        idle(400)
        bar.findViewById<View>(1)!!.performClick()   // too late for a double click
        bar.findViewById<View>(2)!!.performClick()   // another tab
        bar.findViewById<View>(2)!!.performClick()   // handled double click: no click
        // Trace: the first tap on 1 clicks; the second, inside the window, goes to
        // onBottomBarDoubleClick, which returns false for id 1, so a click follows; after 400 ms
        // the third is a plain click; on tab 2 the second tap is a double the listener handles, so
        // no click.
        assertEquals(listOf("click 1", "double 1", "click 1", "click 1", "click 2", "double 2"), events)

        events.clear()
        // The More page is a fragment held by the bar; it must be attached to get a view before
        // its entries can be tapped.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, bar.moreFragment).commitNow()
        bar.moreFragment.requireView().tap("Chat")
        // Chat is the second entry on the More page, so its position is 1.
        assertEquals(listOf("more Chat 1"), events)

        events.clear()
        val menu = AMSSideMenu(activity)
        menu.setSideMenuListener { events += "menu ${it.itemName}" }
        fun item(name: String, vararg sub: AMSSideMenuItem) = AMSSideMenuItem().apply { itemName = name; sideMenuSubItemList = arrayListOf(*sub) }
        menu.createMenuItems(arrayListOf(item("About"), item("Shop", item("Shoes"))))
        // Sub items are in the view tree from the start but not shown until their parent opens.
        assertFalse(menu.withText("Shoes")!!.isShown)
        // A parent's label is its name followed by a marker; tapping it opens its sub items.
        menu.tap("Shop  \u25BE")
        menu.tap("Shoes")
        menu.tap("About")
        // Tapping the parent Shop reaches no listener; only the leaf items Shoes and About are
        // recorded.
        assertEquals(listOf("menu Shoes", "menu About"), events)
    }

    @Test
    fun containerShowsTheTopPageOfTheShownTab() {
        val container = AMSViewFragmentContainer(activity)
        activity.setContentView(container)
        val roots = List(3) { Fragment() }
        val adapter = AMSViewFragmentAdapter(activity)
        roots.forEachIndexed(adapter::addFragment)
        container.setViewAdapter(adapter)
        // Asserts that the activity's non-hidden fragments equal f, in order.
        fun shown(vararg f: Fragment) = activity.supportFragmentManager.fragments.filter { !it.isHidden }.also { assertEquals(f.toList(), it) }

        container.showViewFragment(1)
        idle()
        shown(roots[1])
        val menu = Fragment()
        // A page added with false is not kept once the next page is added on the same tab.
        container.addSubFragment(menu, 1, false)
        val page = Fragment()
        container.addSubFragment(page, 1, true)   // replaces the menu, which was not kept
        idle()
        shown(page)
        assertFalse(menu.isAdded)
        // getTopChildFragment gives a tab's newest sub page and getCurrentFragment its root.
        assertSame(page, container.getTopChildFragment(1))
        assertSame(roots[1], container.getCurrentFragment(1))

        container.showViewFragment(0)
        idle()
        shown(roots[0])
        // Tab 0 has no sub pages, so its top child is null.
        assertNull(container.getTopChildFragment(0))
        container.showViewFragment(1)
        idle()
        // Switching back to tab 1 shows its top page, not its root.
        shown(page)
        container.removeSubFragment(page)
        idle()
        // Removing the top page shows the root again; the root stays added throughout.
        shown(roots[1])
        assertFalse(page.isAdded)
        assertTrue(roots[1].isAdded)
    }
}
