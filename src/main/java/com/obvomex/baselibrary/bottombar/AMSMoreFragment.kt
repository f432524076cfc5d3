/*
 * Renders the bottom bar's overflow entries as tappable tiles, and rebuilds all of them whenever
 * the selection changes. The owning bar sets bar before the view is created. onCreateView wraps a
 * GridLayout in a ScrollView and calls fill, which reads the bar's moreConfig and moreItems. A tap
 * stores the tile's index in selected, reruns fill so that tile takes the selected colours, and
 * then reports the entry to the bar's listener.
 */
package com.obvomex.baselibrary.bottombar

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.dp
import com.obvomex.baselibrary.utils.shape

/** The bottom bar's More page: the entries after the five tabs, as a grid of tiles or a list; a tap goes to the bar's listener. */
class AMSMoreFragment : Fragment() {
    /**
     * Set by the bar. If it is still null when fill runs, fill returns at once and the page stays
     * an empty scroll view.
     */
    internal var bar: AMSBottomBar? = null
    /**
     * Index in moreItems of the tile tapped last; -1 matches no index, so no tile starts selected.
     */
    private var selected = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridLayout(requireContext())
        // The grid joins the scroll view before fill runs, because fill paints the page background
        // through grid.parent and would skip it otherwise.
        val page = ScrollView(requireContext()).apply { addView(grid) }
        fill(grid)
        return page
    }

    private fun fill(grid: GridLayout) {
        val bar = bar ?: return
        val config = bar.moreConfig
        (grid.parent as? View)?.background = AMSColorUtils.drawable(config.moreViewBackgroundColor, 0xFFEEEEEE.toInt())
        grid.background = AMSColorUtils.drawable(config.moreBackgroundColor, Color.TRANSPARENT)
        grid.removeAllViews()
        // Grid mode raises the column count to at least 1, so gridColumn 0 gives one column; list
        // mode always uses one column, whatever gridColumn says.
        grid.columnCount = if (config.showGridInMore) config.gridColumn.coerceAtLeast(1) else 1
        bar.moreItems.forEachIndexed { i, item ->
            val on = i == selected
            // The selected background is used only when that model has at least one stop;
            // otherwise the selected tile keeps the normal tile background.
            val tileColor = if (on && !config.moreSelectedTileBackgroundColor?.colorList.isNullOrEmpty()) config.moreSelectedTileBackgroundColor else config.moreTileBackgroundColor
            val icon = FrameLayout(grid.context).apply {
                background = AMSColorUtils.drawable(tileColor, Color.WHITE).apply {
                    shape = if (config.tileShape == AMSBottomBarValue.TileShape.Circle) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
                    if (config.tileShape == AMSBottomBarValue.TileShape.RoundCornerSquare) cornerRadius = dp(12).toFloat()
                    setStroke(dp(2), AMSColorUtils.argb(if (on) config.moreSelectedTileBorderColor else config.moreTileBorderColor, Color.LTGRAY))
                }
                addView(View(context).apply {
                    background = shape(AMSColorUtils.argb(if (on) config.moreSelectedIconColor else config.moreIconColor, Color.DKGRAY))
                }, FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER))
                visibility = if (config.moreShowIcon) View.VISIBLE else View.GONE
            }
            val text = TextView(grid.context).apply {
                this.text = item.textValue
                gravity = Gravity.CENTER
                setTextColor(AMSColorUtils.argb(if (on) config.moreSelectedTextColor else config.moreTextColor, Color.BLACK))
                visibility = if (config.moreShowText) View.VISIBLE else View.GONE
            }
            val tile = LinearLayout(grid.context).apply {
                // Grid tiles stack the icon above the text; list rows put the icon to the left of
                // it.
                orientation = if (config.showGridInMore) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                setPadding(dp(8), dp(12), dp(8), dp(12))
                addView(icon, LinearLayout.LayoutParams(dp(56), dp(56)).apply { setMargins(dp(4), dp(4), dp(8), dp(4)) })
                addView(text)
                // fill removes and rebuilds every tile, this one included, before the listener is
                // told; i indexes moreItems.
                setOnClickListener {
                    selected = i
                    fill(grid)
                    bar.listener?.onMoreFragmentClick(item, i)
                }
            }
            // Weight 1 with width 0 makes the columns share the row equally, e.g. each of three
            // columns takes a third.
            grid.addView(tile, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply { width = 0 })
        }
    }
}
