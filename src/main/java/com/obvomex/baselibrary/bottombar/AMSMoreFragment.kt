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
    internal var bar: AMSBottomBar? = null
    private var selected = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridLayout(requireContext())
        val page = ScrollView(requireContext()).apply { addView(grid) }
        fill(grid)
        return page
    }

    private fun fill(grid: GridLayout) {
        val bar = bar ?: return
        val c = bar.moreConfig
        (grid.parent as? View)?.background = AMSColorUtils.drawable(c.moreViewBackgroundColor, 0xFFEEEEEE.toInt())
        grid.background = AMSColorUtils.drawable(c.moreBackgroundColor, Color.TRANSPARENT)
        grid.removeAllViews()
        grid.columnCount = if (c.showGridInMore) c.gridColumn.coerceAtLeast(1) else 1
        bar.moreItems.forEachIndexed { i, item ->
            val on = i == selected
            val tileColor = if (on && !c.moreSelectedTileBackgroundColor?.colorList.isNullOrEmpty()) c.moreSelectedTileBackgroundColor else c.moreTileBackgroundColor
            val icon = FrameLayout(grid.context).apply {
                background = AMSColorUtils.drawable(tileColor, Color.WHITE).apply {
                    shape = if (c.tileShape == AMSBottomBarValue.TileShape.Circle) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
                    if (c.tileShape == AMSBottomBarValue.TileShape.RoundCornerSquare) cornerRadius = dp(12).toFloat()
                    setStroke(dp(2), AMSColorUtils.argb(if (on) c.moreSelectedTileBorderColor else c.moreTileBorderColor, Color.LTGRAY))
                }
                addView(View(context).apply {
                    background = shape(AMSColorUtils.argb(if (on) c.moreSelectedIconColor else c.moreIconColor, Color.DKGRAY))
                }, FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER))
                visibility = if (c.moreShowIcon) View.VISIBLE else View.GONE
            }
            val text = TextView(grid.context).apply {
                this.text = item.textValue
                gravity = Gravity.CENTER
                setTextColor(AMSColorUtils.argb(if (on) c.moreSelectedTextColor else c.moreTextColor, Color.BLACK))
                visibility = if (c.moreShowText) View.VISIBLE else View.GONE
            }
            val tile = LinearLayout(grid.context).apply {
                orientation = if (c.showGridInMore) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                setPadding(dp(8), dp(12), dp(8), dp(12))
                addView(icon, LinearLayout.LayoutParams(dp(56), dp(56)).apply { setMargins(dp(4), dp(4), dp(8), dp(4)) })
                addView(text)
                setOnClickListener {
                    selected = i
                    fill(grid)
                    bar.listener?.onMoreFragmentClick(item, i)
                }
            }
            grid.addView(tile, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply { width = 0 })
        }
    }
}
