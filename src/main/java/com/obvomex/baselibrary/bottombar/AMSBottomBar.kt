/*
 * Builds the bottom navigation row from an AMSBottomBarValue and routes taps to an
 * AMSBottomEventListener. The setters only store values, and createBottomBar must run after them
 * to rebuild the tabs, tint the border, pad the bottom and restore badges. Each tap goes through
 * onTap, which detects double taps, highlights the tab and then notifies the listener. Badge
 * counts live in a map keyed by tab index, so counts set before or between rebuilds reappear.
 */
package com.obvomex.baselibrary.bottombar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dorvezo.android.R
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.badgeView
import com.obvomex.baselibrary.utils.dp
import com.obvomex.baselibrary.utils.shape

/**
 * The bottom navigation bar: one tab for each of the first five menu entries; with more than five
 * entries the fifth is the "More" tab, whose page ([moreFragment]) shows the entries after it.
 * A tab's view has its position as id.
 */
class AMSBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private class Tab(val icon: View, val text: TextView, val badge: TextView)

    internal var listener: AMSBottomEventListener? = null
    private var config = AMSBottomBarValue()
    /**
     * Stored for the More page; nothing in the bar itself reads it.
     */
    internal var moreConfig = AMSBottomBarValue()
    private val border = View(context)
    private val row = LinearLayout(context)
    private val tabs = ArrayList<Tab>()
    /**
     * Last count and visibility per tab index, kept across createBottomBar, which discards the tab
     * views.
     */
    private val badges = HashMap<Int, Pair<String, Int>>()
    /**
     * Reset to NO_ID after a double tap, so a third quick tap starts a new pair instead of
     * counting as another double.
     */
    private var lastTapId = View.NO_ID
    private var lastTapTime = 0L

    /** The More page. */
    val moreFragment: Fragment = AMSMoreFragment().also { it.bar = this }

    /** The entries the More page shows: those after the five tabs. */
    internal val moreItems: List<AMSBottomMenuList> get() = config.bottomMenuList.drop(5)

    init {
        orientation = VERTICAL
        addView(border, LayoutParams(LayoutParams.MATCH_PARENT, 1))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setBottomBarEvent(listener: AMSBottomEventListener) {
        this.listener = listener
    }

    fun setBottomMenuConfig(value: AMSBottomBarValue) {
        config = value
    }

    fun setMoreBottomMenuConfig(value: AMSBottomBarValue) {
        moreConfig = value
    }

    fun setBottomBackgroundColor(color: AMSColorModel) {
        background = AMSColorUtils.drawable(color, Color.WHITE)
    }

    fun showBottom(show: Boolean) {
        visibility = if (show) VISIBLE else GONE
    }

    fun setBottomBarVisibility(visibility: Int) {
        this.visibility = visibility
    }

    fun createBottomBar() {
        row.removeAllViews()
        tabs.clear()
        // Keeps a background set earlier by setBottomBackgroundColor; only a bar without one turns
        // white.
        if (background == null) setBackgroundColor(Color.WHITE)
        border.setBackgroundColor(AMSColorUtils.argb(config.borderColor, Color.LTGRAY))
        setPadding(0, 0, 0, AMSColorUtils.getNavigationHeight())
        val items = config.bottomMenuList
        // The build still goes on: with no entries no tabs are made and updateButtonUI selects
        // nothing.
        if (items.isEmpty()) listener?.onErrorReceived("The bottom bar has no menu entries")
        // Seven entries, for example, give four plain tabs and a More tab, leaving two entries for
        // the More page; exactly five entries give five plain tabs.
        items.take(5).forEachIndexed { i, item -> createTab(i, item, i == 4 && items.size > 5) }
        // Badges for indexes without a tab stay stored but show nowhere.
        badges.forEach { (index, badge) -> setIconBadgetCount(badge.first, index, badge.second) }
        updateButtonUI(0)
    }

    private fun createTab(position: Int, item: AMSBottomMenuList, more: Boolean) {
        // updateButtonUI casts this background to GradientDrawable to recolour it.
        val icon = View(context).apply { background = shape(Color.GRAY) }
        val badge = badgeView(context)
        val iconBox = FrameLayout(context).apply {
            addView(icon, FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER))
            addView(badge, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP or Gravity.END))
            visibility = if (config.showIcon) VISIBLE else GONE
        }
        val text = TextView(context).apply {
            // An explicit label wins; an unlabelled More tab gets the ams_more string, and any
            // other unlabelled tab is blank.
            text = item.textValue ?: if (more) context.getString(R.string.ams_more) else ""
            textSize = 11f
            gravity = Gravity.CENTER
            maxLines = 1
            visibility = if (config.showText) VISIBLE else GONE
        }
        val tab = LinearLayout(context).apply {
            // The position doubles as the view id, which onTap and the listener use to tell tabs
            // apart.
            id = position
            orientation = VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, dp(6), 0, dp(6))
            addView(iconBox, LayoutParams(dp(40), dp(28)))
            addView(text)
            setOnClickListener { onTap(it) }
        }
        row.addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        tabs.add(Tab(icon, text, badge))
    }

    /** A second tap on the same tab within 300 ms is a double click; false from the listener makes it a click too. */
    private fun onTap(tab: View) {
        val now = SystemClock.uptimeMillis()
        // Taps on one tab at 1000 and 1250 ms make a double tap; at 1000 and 1400 ms they do not.
        val double = tab.id == lastTapId && now - lastTapTime < 300
        lastTapId = if (double) View.NO_ID else tab.id
        lastTapTime = now
        if (config.enableHaptics) tab.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        // The highlight moves before the listener is called, and whether or not one is set.
        updateButtonUI(tab.id)
        val listener = listener ?: return
        if (double && listener.onBottomBarDoubleClick(tab)) return
        listener.onBottomBarClick(tab)
    }

    /** Marks the tab at [position] selected; a page past the tabs (one of the More page's) marks the last tab. */
    fun updateButtonUI(position: Int) {
        // With five tabs, position 7 selects tab 4, the More tab; a negative position, or no tabs,
        // selects none.
        val selected = position.coerceAtMost(tabs.lastIndex)
        tabs.forEachIndexed { i, tab ->
            val on = i == selected
            tab.text.setTextColor(AMSColorUtils.argb(if (on) config.textSelectedColor else config.textNormalColor, if (on) Color.BLACK else Color.GRAY))
            (tab.icon.background as GradientDrawable).setColor(
                AMSColorUtils.argb(if (on) config.imageSelectedColor else config.imageNormalColor, if (on) Color.BLACK else Color.GRAY)
            )
        }
    }

    /** The count bubble of the tab at [index] (the cart's). */
    fun setIconBadgetCount(count: String, index: Int, visibility: Int) {
        // Stored first so a rebuild can restore it; an index with no tab yet is only remembered.
        badges[index] = count to visibility
        tabs.getOrNull(index)?.badge?.apply {
            text = count
            this.visibility = visibility
        }
    }
}
