package com.obvomex.baselibrary.model

/** Look of the bottom bar (Builder) and of its "More" page (MoreBuilder). */
class AMSBottomBarValue {
    enum class TileShape { Circle, RoundCornerSquare, Square }

    var enableHaptics = false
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
    var showGridInMore = true
    var moreShowIcon = true
    var moreShowText = true
    var gridColumn = 2
    var tileShape = TileShape.Circle
    var moreBottomMenu: AMSBottomMenuList? = null
    var moreSelectedIconColor: AMSColorItem? = null
    var moreSelectedTextColor: AMSColorItem? = null
    var moreSelectedTileBackgroundColor: AMSColorModel? = null
    var moreSelectedTileBorderColor: AMSColorItem? = null

    /** Collects the bar's settings; build() hands them out and starts afresh. */
    object Builder {
        private var v = AMSBottomBarValue()
        fun setBottomMenuList(list: ArrayList<AMSBottomMenuList>) = apply { v.bottomMenuList = list }
        fun setTextNormalColor(c: AMSColorItem) = apply { v.textNormalColor = c }
        fun setTextSelectedColor(c: AMSColorItem) = apply { v.textSelectedColor = c }
        fun setImageNormalColor(c: AMSColorItem) = apply { v.imageNormalColor = c }
        fun setImageSelectedColor(c: AMSColorItem) = apply { v.imageSelectedColor = c }
        fun setBorderColor(c: AMSColorItem) = apply { v.borderColor = c }
        fun setShowText(show: Boolean) = apply { v.showText = show }
        fun setShowIcon(show: Boolean) = apply { v.showIcon = show }
        fun build(): AMSBottomBarValue = v.also { v = AMSBottomBarValue() }
    }

    /** Collects the More page's settings; build() hands them out and starts afresh. */
    object MoreBuilder {
        private var v = AMSBottomBarValue()
        fun moreBackgroundColor(c: AMSColorModel?) = apply { v.moreBackgroundColor = c }
        fun moreViewBackgroundColor(c: AMSColorModel?) = apply { v.moreViewBackgroundColor = c }
        fun moreTextColor(c: AMSColorItem) = apply { v.moreTextColor = c }
        fun moreIconColor(c: AMSColorItem) = apply { v.moreIconColor = c }
        fun moreTileBackgroundColor(c: AMSColorModel?) = apply { v.moreTileBackgroundColor = c }
        fun moreTileBorderColor(c: AMSColorItem) = apply { v.moreTileBorderColor = c }
        fun isShowGridInMore(show: Boolean) = apply { v.showGridInMore = show }
        fun isMoreShowIcon(show: Boolean) = apply { v.moreShowIcon = show }
        fun isMoreShowText(show: Boolean) = apply { v.moreShowText = show }
        fun gridColumn(n: Int) = apply { v.gridColumn = n }
        fun tileShape(shape: TileShape) = apply { v.tileShape = shape }
        fun moreBottomMenu(item: AMSBottomMenuList) = apply { v.moreBottomMenu = item }
        fun moreSelectedIconColor(c: AMSColorItem) = apply { v.moreSelectedIconColor = c }
        fun moreSelectedTextColor(c: AMSColorItem) = apply { v.moreSelectedTextColor = c }
        fun moreSelectedTileBackgroundColor(c: AMSColorModel?) = apply { v.moreSelectedTileBackgroundColor = c }
        fun moreSelectedTileBorderColor(c: AMSColorItem) = apply { v.moreSelectedTileBorderColor = c }
        fun build(): AMSBottomBarValue = v.also { v = AMSBottomBarValue() }
    }
}
