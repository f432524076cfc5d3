/*
 * Builds a scrolling side menu from TextView rows inside one vertical LinearLayout.
 * createMenuItems clears the rows and rebuilds them recursively, one nesting level per depth. An
 * entry with no sub-entries reports its tap to the listener from setSideMenuListener. An entry
 * with sub-entries instead shows or hides a box of indented child rows placed right below it.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.dp

/** The side menu: one row an entry; an entry with sub-entries opens and closes them when tapped. */
class AMSSideMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var listener: AMSSideMenuListener? = null

    init {
        addView(rows)
    }

    fun setSideMenuListener(listener: AMSSideMenuListener) {
        this.listener = listener
    }

    fun createMenuItems(items: ArrayList<AMSSideMenuItem>) {
        // Clears the old rows, so a repeated call replaces the menu instead of adding to it.
        rows.removeAllViews()
        addRows(rows, items, 0)
    }

    private fun addRows(parent: LinearLayout, items: List<AMSSideMenuItem>, depth: Int) {
        for (item in items) {
            val row = TextView(context).apply {
                text = item.itemName
                textSize = if (depth == 0) 16f else 14f
                setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
                // Left padding grows 20 dp per level: depth 0 gets 16 dp and depth 2 gets 56 dp.
                setPadding(dp(16 + 20 * depth), dp(14), dp(16), dp(14))
            }
            parent.addView(row)
            val subItems = item.sideMenuSubItemList.orEmpty()
            if (subItems.isEmpty()) {
                // The listener is read at tap time, so one set after the menu is built still gets
                // taps; with none set the tap is ignored.
                row.setOnClickListener { listener?.onSideMenuClick(item) }
            } else {
                // Child rows get their own box, added after the parent row and hidden until the
                // first tap.
                val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = GONE }
                addRows(box, subItems, depth + 1)
                parent.addView(box)
                // Adds a down-pointing triangle after the name to mark the entry as one that
                // opens; such an entry never reaches the listener.
                row.text = "${item.itemName}  \u25BE"
                row.setOnClickListener { box.visibility = if (box.visibility == VISIBLE) GONE else VISIBLE }
            }
        }
    }
}
