/*
 * One settings type serves both the bottom bar and its More page. Builder fills only the bar
 * fields and MoreBuilder only the More fields, each in its own instance, so a built value carries
 * defaults for the other group. Both builders are singletons. Settings made on them persist until
 * the next build, which returns the collected instance and starts a fresh one.
 */
package com.obvomex.baselibrary.model

/** Look of the bottom bar (Builder) and of its "More" page (MoreBuilder). */
class AMSBottomBarValue {
    /**
     * On the More page, Circle draws an oval tile, RoundCornerSquare a rectangle with 12 dp
     * corners, and Square a plain rectangle.
     */
    enum class TileShape { Circle, RoundCornerSquare, Square }

    var enableHaptics = false
    /**
     * Empty by default; setBottomMenuList stores the caller's list itself, not a copy.
     */
    var bottomMenuList: ArrayList<AMSBottomMenuList> = ArrayList()
    var textNormalColor: AMSColorItem? = null
    var textSelectedColor: AMSColorItem? = null
    var imageNormalColor: AMSColorItem? = null
    var imageSelectedColor: AMSColorItem? = null
    var borderColor: AMSColorItem? = null
    var showText = true
    var showIcon = true

    var moreBackgroundColor: AMSColorModel? = null
    var moreViewBackgroundColor: AMSColorModel? = null
    var moreTextColor: AMSColorItem? = null
    var moreIconColor: AMSColorItem? = null
    var moreTileBackgroundColor: AMSColorModel? = null
    var moreTileBorderColor: AMSColorItem? = null
    /**
     * True lays the More entries out in gridColumn columns with the icon above the text; false
     * gives a one-column list with the icon beside the text.
     */
    var showGridInMore = true
    var moreShowIcon = true
    var moreShowText = true
    /**
     * The More page treats values below 1 as 1.
     */
    var gridColumn = 2
    var tileShape = TileShape.Circle
    var moreBottomMenu: AMSBottomMenuList? = null
    var moreSelectedIconColor: AMSColorItem? = null
    var moreSelectedTextColor: AMSColorItem? = null
    /**
     * Used for the selected tile only when it has at least one stop.
     */
    var moreSelectedTileBackgroundColor: AMSColorModel? = null
    var moreSelectedTileBorderColor: AMSColorItem? = null

    /** Collects the bar's settings; build() hands them out and starts afresh. */
    object Builder {
        private var value = AMSBottomBarValue()
        fun setBottomMenuList(list: ArrayList<AMSBottomMenuList>) = apply { value.bottomMenuList = list }
        fun setTextNormalColor(color: AMSColorItem) = apply { value.textNormalColor = color }
        fun setTextSelectedColor(color: AMSColorItem) = apply { value.textSelectedColor = color }
        fun setImageNormalColor(color: AMSColorItem) = apply { value.imageNormalColor = color }
        fun setImageSelectedColor(color: AMSColorItem) = apply { value.imageSelectedColor = color }
        fun setBorderColor(color: AMSColorItem) = apply { value.borderColor = color }
        fun setShowText(show: Boolean) = apply { value.showText = show }
        fun setShowIcon(show: Boolean) = apply { value.showIcon = show }
        /**
         * Returns the instance collected so far and replaces it, so a second build with no setters
         * in between gives all defaults.
         */
        fun build(): AMSBottomBarValue = value.also { value = AMSBottomBarValue() }
    }

    /** Collects the More page's settings; build() hands them out and starts afresh. */
    object MoreBuilder {
        private var value = AMSBottomBarValue()
        fun moreBackgroundColor(color: AMSColorModel?) = apply { value.moreBackgroundColor = color }
        fun moreViewBackgroundColor(color: AMSColorModel?) = apply { value.moreViewBackgroundColor = color }
        fun moreTextColor(color: AMSColorItem) = apply { value.moreTextColor = color }
        fun moreIconColor(color: AMSColorItem) = apply { value.moreIconColor = color }
        fun moreTileBackgroundColor(color: AMSColorModel?) = apply { value.moreTileBackgroundColor = color }
        fun moreTileBorderColor(color: AMSColorItem) = apply { value.moreTileBorderColor = color }
        fun isShowGridInMore(show: Boolean) = apply { value.showGridInMore = show }
        fun isMoreShowIcon(show: Boolean) = apply { value.moreShowIcon = show }
        fun isMoreShowText(show: Boolean) = apply { value.moreShowText = show }
        /**
         * Stored as given; nothing clamps it here.
         */
        fun gridColumn(columns: Int) = apply { value.gridColumn = columns }
        fun tileShape(shape: TileShape) = apply { value.tileShape = shape }
        fun moreBottomMenu(item: AMSBottomMenuList) = apply { value.moreBottomMenu = item }
        fun moreSelectedIconColor(color: AMSColorItem) = apply { value.moreSelectedIconColor = color }
        fun moreSelectedTextColor(color: AMSColorItem) = apply { value.moreSelectedTextColor = color }
        fun moreSelectedTileBackgroundColor(color: AMSColorModel?) = apply { value.moreSelectedTileBackgroundColor = color }
        fun moreSelectedTileBorderColor(color: AMSColorItem) = apply { value.moreSelectedTileBorderColor = color }
        fun build(): AMSBottomBarValue = value.also { value = AMSBottomBarValue() }
    }
}
