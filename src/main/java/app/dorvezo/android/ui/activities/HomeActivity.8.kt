package app.dorvezo.android.ui.activities

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityHomeBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.defaultData.BottomMenuItems
import app.dorvezo.android.network.models.defaultData.DefaultData
import utils.ColorMapper
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter

// This file shows part of the HomeActivity class: how the bottom bar is set up from the
// default data, the header and menu checks, and the fields these share.
// Used here, declared in other parts:
//   fun isBlackIcon(items: BottomMenuItems): Boolean
//   fun createFragment(primary: Boolean, items: BottomMenuItems): Fragment?
//   fun showPage(index: Int)
class HomeActivity : BaseActivity(), AMSBottomEventListener {
    lateinit var mBinding: ActivityHomeBinding
    var defaultData: DefaultData? = null
    private val viewFragmentAdapter = AMSViewFragmentAdapter(this)
    private var defaultItemIndex: Int? = null
    private val fragmentList = ArrayList<Fragment>()

    private val bottomBarFragments = ArrayList<AMSBottomMenuList>()

    private val activeMenuItems = HashMap<Int, BottomMenuItems>()

    private val bottomMenuItemsById = HashMap<Int, BottomMenuItems>()

    private val menuItemsByPosition = HashMap<Int, BottomMenuItems>()
    private val backStackHistory = ArrayList<Fragment>()

    private var currentMenuId: Int = 0
    private var bottomTabIndex: Int = 0
    private var colorsLoaded = true
    private var cartBadgeId: Int = 0
    private var bottomBarVisible = false

    fun setupBottomBar(defaultData: DefaultData) {
        val apiDefaultData = ApiData.getInstance().getDefaultData(this)
        val list = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
        val bottomMenuStyle = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
        if (!list.isNullOrEmpty()){
            for (i in list){
                if (i.status == 1){
                    // Active items are keyed by item_position, so two active items with the same
                    // position keep only the later one. The size checks below count unique
                    // positions, not raw list entries.
                    activeMenuItems[i.item_position] = i
                    // Flat icons are used only when every active item uses black icons. With more
                    // than five items, the "more" button's icon colour must also be "black".
                    if (!isBlackIcon(i)){
                        colorsLoaded = false
                    }
                }
            }
            // More than five active items means a "more" tab will be shown. Its icon colour
            // therefore joins the flat-icon decision.
            if (activeMenuItems.size>5
                && bottomMenuStyle?.bottom_menu_icon_colour_type_for_menu != "black") colorsLoaded = false
        }

        var positionCounter = 0
        var visibleItemCounter = 0
        var webViewUrl: String? = null
        var webViewPosition: Int? = null

        // Track fragment positions for index mapping
        val fragmentIndexMap = mutableListOf<Pair<Int, BottomMenuItems>>()

        // visibleItemCounter counts every active item in iteration order, including ones whose
        // fragment could not be created. positionCounter counts pager slots instead.
        for ((index, item) in activeMenuItems) {
            if (item.status == 1) {
                val bottomMenu = AMSBottomMenuList().apply {
                    setFlatIcon(colorsLoaded)
                    val setBlack = isBlackIcon(item)
                    setBlackIcon(setBlack)
                    val iconUrl = when (item.item_icon_type) {
                        "bold" -> "${defaultData.aws_url}/${defaultData.aws_directory?.icons?.bold}/${item.item_icon}"
                        "light" -> "${defaultData.aws_url}/${defaultData.aws_directory?.icons?.light}/${item.item_icon}"
                        "regular" -> "${defaultData.aws_url}/${defaultData.aws_directory?.icons?.regular}/${item.item_icon}"
                        "flaticon" -> "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/${item.item_icon}"
                        else -> "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/icons/${item.item_icon}"
                    }
                    if (item.item_type == "cart") {
                        setIconBadget(true)
                        // The cart badge index is the item's order among active items, not its
                        // pager position.
                        cartBadgeId = visibleItemCounter
                    }
                    setImageUrl(iconUrl)
                    setTextValue(item.item_name)
                    setDefault(item.is_default)
                }


                // With five or fewer active items every item gets its own tab, so positionCounter
                // equals the tab index. The counter advances even when createFragment returns
                // null, which leaves a gap in the adapter positions.
                if (activeMenuItems.size <= 5) {
                    // Case 1: 5 or fewer items - add directly to bottom bar
                    createFragment(true, item)?.let { frag ->
                        bottomBarFragments.add(bottomMenu)
                        viewFragmentAdapter.addFragment(positionCounter, frag)
                        fragmentList.add(frag)
                        bottomMenuItemsById[positionCounter] = item
                        fragmentIndexMap.add(Pair(positionCounter, item))
                    }

                    // Check for default item
                    list?.let { items ->
                        if (items[index].is_default == 1) {
                            // A default web_view item that opens in the external browser is never
                            // shown as a tab. Its URL is remembered so it can be launched later,
                            // and another tab becomes the default.
                            if (item.item_type == "web_view" && item.open_in_external_browser == true && item.web_view_url.isNotEmpty()) {
                                webViewUrl = item.web_view_url
                                webViewPosition = positionCounter
                            } else {
                                defaultItemIndex = positionCounter
                            }
                        }
                    }

                    positionCounter++

                } else {
                    // Case 2: More than 5 items - handle "more" logic
                    if (visibleItemCounter < 4) {
                        // Add first 4 items to bottom bar
                        createFragment(true, item)?.let { frag ->
                            bottomBarFragments.add(bottomMenu)
                            viewFragmentAdapter.addFragment(positionCounter, frag)
                            fragmentList.add(frag)
                            bottomMenuItemsById[positionCounter] = item
                            fragmentIndexMap.add(Pair(positionCounter, item))
                        }

                        // Check for default item
                        list?.let { items ->
                            if (items[index].is_default == 1) {
                                if (item.item_type == "web_view" && item.open_in_external_browser == true && item.web_view_url.isNotEmpty()) {
                                    webViewUrl = item.web_view_url
                                    webViewPosition = positionCounter
                                } else {
                                    defaultItemIndex = positionCounter
                                }
                            }
                        }

                        positionCounter++

                        // Add "more" button after 4th item if more than 5 items total
                        if (visibleItemCounter == 3 && activeMenuItems.size > 5) {
                            mBinding.amsBottomBar.moreFragment.let { moreFrag ->
                                bottomMenuStyle?.let { style ->
                                    val bottomMenuList = AMSBottomMenuList().apply {
                                        setFlatIcon(colorsLoaded)
                                        setBlackIcon(style.bottom_menu_icon_colour_type_for_menu == "black")

                                        if (style.bottom_menu_icon_for_menu != null) {
                                            // The "more" icon path is always built from the
                                            // flaticon directory, whatever icon type the items
                                            // use.
                                            setImageUrl("${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/${style.bottom_menu_icon_for_menu}")
                                        }
                                        if (style.bottom_menu_text_for_menu != null) {
                                            setTextValue(style.bottom_menu_text_for_menu)
                                        }
                                    }

                                    bottomBarFragments.add(bottomMenuList)
                                    viewFragmentAdapter.addFragment(positionCounter, moreFrag)
                                    positionCounter++
                                }
                            }
                        }
                    } else {
                        // Remaining items go to back stack for "more" page
                        createFragment(false, item)?.let { frag ->
                             bottomBarFragments.add(bottomMenu)
                             // Items beyond the fourth are kept only in backStackHistory. Their
                             // menuItemsByPosition key is their index in that list (0, 1, 2 …),
                             // not a pager position.
                             backStackHistory.add(frag)
                             menuItemsByPosition[backStackHistory.size-1] = item

                            // Handle default items in "more" section
                            if (item.is_default == 1) {
                                if (item.item_type == "web_view" && item.open_in_external_browser == true && item.web_view_url.isNotEmpty()) {
                                    webViewUrl = item.web_view_url
                                } else {
                                    // A default item from the "more" page also gets a pager slot
                                    // after the "more" tab, so it can be shown on start. That slot
                                    // index becomes defaultItemIndex.
                                    createFragment(true, item)?.let { activeFrag ->
                                        defaultItemIndex = positionCounter
                                        viewFragmentAdapter.addFragment(positionCounter, activeFrag)
                                        bottomMenuItemsById[positionCounter] = item
                                    }
                                }
                            }
                        }
                    }
                }
                visibleItemCounter++
            }
        }

        // Open an external web view default item in the browser and pick another default tab
        webViewUrl?.let { url ->
            if (activeMenuItems.size <= 5 && webViewPosition != null) {
                // Find next active item after web view position
                var found = false
                // With five or fewer items, the replacement is the first tab after the web view's
                // position that is not itself an external web view. If there is none, tab 0 is
                // used.
                for ((pos, items) in fragmentIndexMap) {
                    if (pos > webViewPosition && items.status == 1 &&
                        (items.item_type != "web_view" || items.open_in_external_browser != true)) {
                        defaultItemIndex = pos
                        found = true
                        break
                    }
                }
                if (!found) {
                    defaultItemIndex = 0
                }
            } else if (activeMenuItems.size > 5) {
                // Find first active non-web-view item in visible items
                var found = false
                // With more than five items, the search is limited to the four visible item tabs
                // (positions below 4). webViewPosition may be null here, because the web view item
                // can sit in the "more" section.
                for ((pos, items) in fragmentIndexMap) {
                    if (pos < 4 && items.status == 1 &&
                        (items.item_type != "web_view" || items.open_in_external_browser != true)) {
                        defaultItemIndex = pos
                        found = true
                        break
                    }
                }
                if (!found) {
                    defaultItemIndex = 0
                }
            } else {
                defaultItemIndex = 0
            }

            // A null or -1 defaultItemIndex falls back to tab 0.
            currentMenuId = defaultItemIndex.takeIf { it != -1 } ?: 0
            bottomTabIndex = defaultItemIndex.takeIf { it != -1 } ?: 0

            var processedUrl = url.trim()
            if (!processedUrl.startsWith("http://") && !processedUrl.startsWith("https://")) {
                processedUrl = "https://$processedUrl"
            }

            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(processedUrl)))
        }

       // The adapter is attached and the default page is shown before the bar itself is configured
       // below.
       mBinding.homeContainer.setViewAdapter(viewFragmentAdapter)
        bottomTabIndex = defaultItemIndex.takeIf { it != -1 } ?: 0
        currentMenuId = defaultItemIndex.takeIf { it != -1 } ?: 0
        showPage(defaultItemIndex.takeIf { it != -1 } ?: 0)
        var normal: String? = null
        var select: String? = null
        var normal1: String? = null
        var select1: String? = null
        var bk: String? = null
        var alpha: Float? = null

        // If any ColorMapper call throws, the values not yet read stay null and the AMSColorItems
        // get a null hex.
        try {
            normal = ColorMapper.bottomTextNormalHex()
            select = ColorMapper.bottomTextSelectedHex()
            normal1 = ColorMapper.bottomIconNormalHex()
            select1 = ColorMapper.bottomIconSelectedHex()
            bk = ColorMapper.bottomBorderHex()
            alpha = ColorMapper.bottomBorderAlpha()

        }
        catch (ex: Exception) {
            CommonUtils.showException(ex)
        }

            // Text and icons are shown only when the flag is exactly 1. A missing style counts as
            // off.
            val showText = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_text==1
            val showIcon = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_icon==1

            val strokeColor2 = AMSColorItem().apply { setHex(normal) }
            val strokeColors = AMSColorItem().apply { setHex(select) }
            val bottomNormalColor = AMSColorItem().apply { setHex(normal1) }
            val bottomSelectedColor = AMSColorItem().apply { setHex(select1) }

            val borderColor = AMSColorItem().apply { setHex(bk); setAlpha(alpha) }

        val value = AMSBottomBarValue.Builder
                .setBottomMenuList(bottomBarFragments)  // menu list
                .setTextNormalColor(strokeColor2)
                .setTextSelectedColor(strokeColors)
                .setImageNormalColor(bottomNormalColor)
                .setImageSelectedColor(bottomSelectedColor)
                .setBorderColor(borderColor)
                .setShowText(showText)
                .setShowIcon_2(showIcon)
                .build()
             // The haptics flag is read from ApiData's default data, not from the defaultData
             // argument.
             val hapticTouch = apiDefaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch
        value.enableHaptics = hapticTouch == 1
        // This throws if the theme has no bottom_menu_style, and it is outside both try blocks, so
        // the exception leaves setupBottomBar.
        bottomMenuStyle!!.let { style->

            val isShowGrid = style.bottom_menu_show_grid_view == 1

            val textColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_icon_text_color_object?.app_data)
            val iconColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_icon_color_object?.app_data)

            val tileBackgroundColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_tile_background_color_object?.app_data)

            val tileBorderColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_tile_border_color_object?.app_data)

            val bgColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_bg_color_object?.app_data)

            // The grid page background defaults to solid #EEEEEE with alpha "1" unless the theme
            // supplies its own object.
            var viewBackgroundColor: AMSColorModel? = ColorMapper.solidColorModel("#EEEEEE","1")
            if (style.bottom_menu_grid_page_bg_color_object != null) {
                viewBackgroundColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_page_bg_color_object?.app_data)
            }

            val isShowIcon = style.bottom_menu_grid_view_show_icon == 1
            val isShowText = style.bottom_menu_grid_view_show_text == 1

            val isShowGridInMore = isShowGrid
            // The "more" grid uses 2 columns when the theme gives no column count.
            val gridColumn = style.bottom_menu_grid_view_column ?: 2

            var tileShape = AMSBottomBarValue.TileShape.Circle
            // Any unrecognised shape string keeps the Circle default.
            style.bottom_menu_grid_view_tile_shape?.let { shape->
                tileShape = when (shape) {
                    "circle" -> AMSBottomBarValue.TileShape.Circle
                    "square" ->  AMSBottomBarValue.TileShape.RoundCornerSquare
                    "reactangular" ->  AMSBottomBarValue.TileShape.Square
                     else ->  tileShape


                }
            }

            var selectedIconColor: AMSColorModel? = null
            var selectedTextColor: AMSColorModel? = null
            var selectedTileBackgroundColor: AMSColorModel? = null
            var selectedTileBorderColor: AMSColorModel? = null
            selectedIconColor = style.bottom_menu_grid_view_selected_icon_color_object
                ?.app_data?.let { ColorMapper.colorModel(it) }
            selectedTextColor = style.bottom_menu_grid_view_selected_icon_text_color_object
                ?.app_data?.let { ColorMapper.colorModel(it) }
            // Unlike the other selected colours, a missing selected tile background becomes an
            // empty AMSColorModel instead of null.
            selectedTileBackgroundColor = style.bottom_menu_grid_view_selected_tile_background_color_object
                ?.app_data?.let { ColorMapper.colorModel(it)
            }?: AMSColorModel()
            selectedTileBorderColor = style.bottom_menu_grid_view_selected_tile_border_color_object
                ?.app_data?.let { ColorMapper.colorModel(it) }

        val moreBottomMenuList = AMSBottomMenuList().apply {
            style.let { menu ->
                if (menu.bottom_menu_icon_for_menu != null) {
                    // Here the raw icon value is passed, unlike the full flaticon URL used for the
                    // "more" tab built above.
                    setImageUrl(menu.bottom_menu_icon_for_menu)
                }
                if (menu.bottom_menu_text_for_menu != null) {
                    setTextValue(menu.bottom_menu_text_for_menu)
                }
            }
        }
        try {
                // Create the more bottom bar value
                    val iconNM = textColor.colorList?.firstOrNull() ?: AMSColorItem()
                val textNM = iconColor.colorList?.firstOrNull() ?: AMSColorItem()
                val borderNM = tileBorderColor.colorList?.firstOrNull() ?: AMSColorItem()
                val iconSM = selectedIconColor?.colorList?.firstOrNull() ?: AMSColorItem()
                val textSM  = selectedTextColor?.colorList?.firstOrNull() ?: AMSColorItem()
                val borderSM  = selectedTileBorderColor?.colorList?.firstOrNull() ?: AMSColorItem()
                val builder = AMSBottomBarValue.MoreBuilder
                    .moreBackgroundColor(bgColor)

                    .moreViewBackgroundColor(viewBackgroundColor!!)
                    .moreTextColor(iconNM)
                    .moreIconColor(textNM)
                    .moreTileBackgroundColor(tileBackgroundColor)
                    .moreTileBorderColor(borderNM)

                    .isShowGridInMore(isShowGridInMore)
                    .isMoreShowIcon(isShowIcon)
                    .isMoreShowText(isShowText)

                    .gridColumn(gridColumn)
                    .tileShape(tileShape)
                    .moreBottomMenu(moreBottomMenuList)
                      .moreSelectedIconColor(iconSM)
                    .moreSelectedTextColor(textSM)

                    .moreSelectedTileBackgroundColor(selectedTileBackgroundColor)
                    .moreSelectedTileBorderColor(borderSM)
             val moreBottomMenuConfig = builder.build()
                    val hapticTouch = apiDefaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch
                moreBottomMenuConfig.enableHaptics = hapticTouch == 1

                val bottomColor = ColorMapper.bottomBackgroundColor()
                // The inner catch keeps a failure in bottom bar setup from reaching the outer
                // handler. Steps already applied to the bar stay in place.
                try {
                    val bottomBar = mBinding.amsBottomBar
                    bottomBar.setBottomBarEvent(this@HomeActivity)
                    bottomBar.setBottomMenuConfig(value)
                    if (bottomColor != null) {
                        bottomBar.setBottomBackgroundColor(bottomColor)
                    }
                    bottomBar.setMoreBottomMenuConfig(moreBottomMenuConfig)
                    // The bar is made visible and built only after both configs and the background
                    // colour are set, then the default tab is highlighted.
                    bottomBar.showBottom(true)
                    bottomBar.createBottomBar()
                    bottomBar.updateButtonUI(defaultItemIndex.takeIf { it != -1 } ?: 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
      }

    }
    fun isHeaderEnabled(): Boolean {
        // The header is enabled when the theme flag is missing. Any value other than 1 disables
        // it.
        val headerPosition = defaultData?.theme?.dashboard_screen?.is_enable_header

        return  if (headerPosition != null){
                    headerPosition == 1
                }else{
                    true
                }
        }
    fun isMenuEnabled(): Boolean {
        // The menu is enabled when the flag is missing. Only 1 enables it when the flag is
        // present.
        val headerPosition = defaultData?.theme?.app_settings?.menu?.enable_menu

        return  if (headerPosition != null){
            headerPosition == 1
        }else{
            true
        }
    }
}
