package app.dorvezo.android.ui.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import app.ui.widgets.WebViewFragment
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityHomeBinding
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.defaultData.BottomMenuItems
import app.dorvezo.android.network.models.defaultData.CustomProMenus
import app.dorvezo.android.network.models.defaultData.DefaultData
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.CommonUtils
import io.sentry.android.core.SentryLogcatAdapter
import colorutils.AlphaUtils
import utils.ColorMapper
import utils.ConnectionCheck

// This file shows part of the HomeActivity class: the bottom bar and menu handling,
// the chat float and status bar appearance, and the permission and lifecycle callbacks.
// Members declared in other parts of the class and used here:
//   fun createFragment(menus: CustomProMenus, z: Boolean): Fragment?
//   fun handleNotification(handler: NotificationHandler)
//   fun addFragment(fragment: Fragment, z: Boolean)
//   fun styleAllAppsIcon(imgAllApps: AMSFloatingView)
class HomeActivity : BaseActivity(),
    AMSBottomEventListener {
    lateinit var mBinding: ActivityHomeBinding
    var defaultData: DefaultData? = null
    var currentFragment: Fragment? = null
    var fragmentChanged = false
    var webViewFragment: WebViewFragment? = null
    var defaultItemIndex: Int? = null

    val activeMenuItems = HashMap<Int, BottomMenuItems>()
    val bottomMenuItemsById = HashMap<Int, BottomMenuItems>()
    val menuItemsByPosition = HashMap<Int, BottomMenuItems>()

    val backStackHistory = ArrayList<Fragment>()

    var colorsLoaded = false
    var cartBadgeId = 0
    var floatingChatModel: AMSFloatingModel? = null
    var bottomBarVisible: Boolean = false

    override fun onErrorReceived(msg: String) {
        SentryLogcatAdapter.e("BottomBar", msg)
    }

    override fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) {
        super.onMoreFragmentClick(item, position)
        val menuItem = menuItemsByPosition[position]

        // Handle web_view menu item with external browser
        if (menuItem != null && menuItem.item_type == "web_view") {
            val openInExternalBrowser = menuItem.open_in_external_browser ?: false
            val webUrl = menuItem.web_view_url

            if (openInExternalBrowser && webUrl.isNotEmpty()) {
                val urlString = webUrl.trim().let { url ->
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        url
                    } else {
                        "https://$url"
                    }
                }
                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlString))
                // Returns after launching the browser so the kept fragment is not also shown.
                startActivity(intent)
                return
            }
        }

        // Otherwise show the fragment kept for this position
        if (backStackHistory.size > position) {
            addFragment(backStackHistory[position], true)
        }
    }

    fun hideChatFloat() {
        mBinding.imgChatFloat.visibility = View.GONE
    }

    fun hideBottomBar() {
        mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Location result for the web view; it is passed on only when the current fragment is
            // a WebViewFragment, and errors are logged instead of thrown.
            54 -> {
                SentryLogcatAdapter.e(javaClass.getName(), "Geo Location 54")
                try {
                    if (currentFragment is WebViewFragment)
                        (currentFragment as WebViewFragment).viewBinding().customWebview.locationCallback(
                            requestCode, permissions, grantResults
                        )
                } catch (e: java.lang.Exception) {
                    CommonUtils.showException(e)
                }
            }

            // Push notifications count as enabled only if a result exists and the first one is
            // granted; an empty result, as on a cancelled request, counts as denied.
            111 -> {
                API.setPushNotificationActivated(
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        styleAllAppsIcon(mBinding.imgAllApps)

        // Billing and shipping data kept locally are removed each time the activity resumes.
        getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).edit().remove("local_billing_data").apply()

        getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).edit().remove("local_shipping_data").apply()


        // The flag is cleared only after the pending notification is handled, so it is handled
        // once.
        if (ConnectionCheck.hasPendingNotification) {
            handleNotification(ConnectionCheck.pendingNotification)
            ConnectionCheck.hasPendingNotification = false
        }
    }

    override fun onStart() {
        super.onStart()
        val defaultButton =
            defaultData?.theme?.app_settings?.menu?.default_menu

        // When no tab is selected, open the default menu item: in the external browser
        // if it is a web_view set up that way, otherwise as a fragment
        if (defaultItemIndex == -1 && bottomBarVisible && defaultButton != null) {
            // Cleared before branching so the default item opens only once per time the flag is
            // set.
            bottomBarVisible = false
            val isExternalBrowser = defaultButton.open_in_external_browser ?: false
            val isWebView = defaultButton.item_type == "web_view"
            val hasUrl = defaultButton.web_view_url.isNotEmpty()

            // A default item that opens in the external browser cannot be the shown tab, so
            // another active item that stays in the app is selected and the link opens outside.
            if (isWebView && isExternalBrowser && hasUrl) {
                // Find an active bottom menu item that does not open in the external browser
                val bottomMenuItems = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
                var alternativeHomeIndex: Int? = null

                if (bottomMenuItems != null) {
                    // Picks the first active entry in HashMap iteration order that stays in the
                    // app, not necessarily the lowest id; with none found the index falls back to
                    // 0.
                    val index = bottomMenuItemsById.entries.find {
                        val item = it.value
                        item.status == 1 &&
                            !(item.item_type == "web_view" && item.open_in_external_browser == true)
                    }?.key
                    if (index != null) {
                        alternativeHomeIndex = index
                    }
                }

                // Set the alternative home index or fallback to 0
                defaultItemIndex = alternativeHomeIndex ?: 0
                mBinding.amsBottomBar.updateButtonUI(defaultItemIndex ?: 0)

                // Open web URL in external browser instead of returning to home
                val webUrl = defaultButton.web_view_url.trim()
                val urlString = if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
                    webUrl
                } else {
                    "https://$webUrl"
                }
                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlString))
                startActivity(intent)
            } else {
                // Normal flow - create fragment for the default menu item
                val fragment =
                    createFragment(defaultButton, true)
                // A default item that yields no fragment leaves the index at -1, and the check
                // below then resets it to 0.
                if (fragment != null) {
                    defaultItemIndex = 0
                    mBinding.amsBottomBar.updateButtonUI(0)
                    addFragment(fragment, true)
                }
            }
        }

        // Keep the selected index within the bottom bar's range
        if (defaultItemIndex == -1) {
            defaultItemIndex = 0
            mBinding.amsBottomBar.updateButtonUI(0)
        }
        // Clamps to 4 when the index is 5 or more, e.g. 7 becomes 4. The !! relies on the index
        // being set by this point, since null would throw here.
        if (defaultItemIndex!! >= 5) {
            defaultItemIndex = 4
            mBinding.amsBottomBar.updateButtonUI(4)
        }

        // Reset on every start, so the default item is opened again only if the flag is set once
        // more.
        bottomBarVisible = false
        ColorMapper.resetColors = false
    }

    fun setChatFloatVisible(visible: Boolean) {
        val chatFloat = mBinding.imgChatFloat
        val chatSettingShow = if (visible) defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon else null
        
        // Shown only when asked for and the chat setting is exactly 1; a null setting hides it.
        if (!visible || chatSettingShow != 1) {
            chatFloat.visibility = View.GONE
        } else {
            chatFloat.visibility = View.VISIBLE
        }
    }

    fun setStatusBarIconsLight(isDark: Boolean) {
        val controller = androidx.core.view.WindowCompat.getInsetsController(window, window.decorView)
        // Dark backgrounds need light icons, so the appearance-light flag is the opposite of
        // isDark.
        controller.isAppearanceLightStatusBars = !isDark
    }

    fun refreshChatFloatForTab(navigatedPosition: Int) {
        try {
            // The first tab can only show the icon, and only if a module is active and the setting
            // is 1; otherwise its visibility stays as it was. Other tabs always hide it.
            if (navigatedPosition == 0) {
                // On the first tab, check if chat should show
                val chatModulesData = defaultData?.theme?.subscription_add_ons?.customer_support_modules?.data
                if (chatModulesData != null && chatModulesData.size > 0) {
                    val activeModule = chatModulesData.find { it.module_status == 1 }
                    if (activeModule != null) {
                        val chatSetting = defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting
                        val showFloatingChatIcon = chatSetting?.showFloatingChatIcon
                        if (showFloatingChatIcon != null && showFloatingChatIcon == 1) {
                            mBinding.imgChatFloat.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                // On other tabs, hide the chat icon
                mBinding.imgChatFloat.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun findMenuItemIndex(
        type: String,
        existingMenu: CustomProMenus?
    ): Int {
        var resultIndex = -1
        var index = -1

        // Counts entries in HashMap iteration order, so index is the item's place in that order,
        // not its id; only the first four positions can match, and a match at 4 or later stops the
        // search.
        for ((_, menu) in activeMenuItems) {
            ++index
            if (menu.item_type != type) {
                continue
            }

            if (index >= 4) {
                break
            }

            // With no menu to compare, the first entry of the requested type wins.
            if (existingMenu == null) {
                return index
            }

            // Fixed-screen types stop at the first entry of that type, returning its index only
            // when the names match; web_view does the same on url and name; content types keep
            // scanning until one matches on post type, slug, selected item id and name; any other
            // type returns -1.
            when (menu.item_type) {
                "home", "orders", "cart", "profile", "chat", "settings" -> {
                    if (menu.item_name == existingMenu.item_name) {
                        resultIndex = index
                    }
                    break
                }

                "web_view" -> {
                    if (menu.web_view_url == existingMenu.web_view_url &&
                        menu.item_name == existingMenu.item_name
                    ) {
                        return index
                    }
                    break
                }

                "search", "taxonomy", "pages", "post_search",
                "page_list", "blog_list", "post_categories", "post_type" -> {
                    if (menu.post_type == existingMenu.post_type &&
                        menu.slug == existingMenu.slug &&
                        existingMenu.individual_selected_item_id == menu.invidual_selected_item_id &&
                        menu.item_name == existingMenu.item_name
                    ) {
                        return index
                    }
                    continue
                }

                else -> {
                    return -1
                }
            }
        }

        return resultIndex
    }

    fun updateStatusBarStyle() {
        // Dark mode leaves the status bar icons unchanged.
        if (ColorMapper.colorMode == AMSColorUtils.ColorMode.DARK) {
            return
        }

        val colorModel = ColorMapper.currentColorModel()
        if (defaultData == null) {
            defaultData = ApiData.getInstance()
                .getDefaultData(this)
        }

        var hasDarkColors = false

        if (colorModel != null && colorModel.colorList != null && colorModel.colorList!!.isNotEmpty()) {
            val colors: List<AMSColorItem> = colorModel.colorList ?: listOf(AMSColorItem())
            val colorList: MutableList<androidx.compose.ui.graphics.Color> =
                java.util.ArrayList<androidx.compose.ui.graphics.Color>()
            for (i in colors.indices) {
                // Entries without hex are skipped, so the ratio below counts only parsed colors; a
                // missing alpha means fully opaque. A malformed hex makes parseColor throw.
                if (colors[i].hex != null) {
                    val hexCode = if (colors[i].hex != null) colors[i].hex else "#000000"
                    val alpha = if (colors[i].alpha != null) colors[i].alpha else 1f
                    val pureColor =
                        ColorUtils.setAlphaComponent(
                            android.graphics.Color.parseColor(hexCode),
                            AlphaUtils.ToAlpha(alpha!!)
                        )
                    colorList.add(androidx.compose.ui.graphics.Color(pureColor))
                }
            }

            val isDarkList: MutableList<Boolean> = java.util.ArrayList()
            for (color in colorList) {
                isDarkList.add(AMSComposeViewUtils.isColorDark(color))
            }

            var darkCount = 0
            for (isDark in isDarkList) {
                if (isDark) {
                    darkCount++
                }
            }

            // Light icons are used when at least half the colors are dark, e.g. 2 of 4 gives 0.5.
            // If every entry is skipped the division is 0/0, NaN, which fails the check, so icons
            // stay dark.
            val darkPercentage = darkCount.toDouble() / isDarkList.size
            hasDarkColors = darkPercentage >= 0.5

            CommonUtils.showLogsError("--------Status----------Dark--------- $hasDarkColors")
        }

        setStatusBarIconsLight(hasDarkColors)
    }
}
