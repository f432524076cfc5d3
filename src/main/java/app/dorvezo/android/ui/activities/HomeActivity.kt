/*
 * Runs the app's main screen. It reads the cached DefaultData and either builds a bottom bar of
 * tabs or a single first page, then maps bottom menu items, custom menus and push notifications to
 * fragments carrying argument bundles. onCreate works in a fixed order: system bars, push setup,
 * language, icon base URLs, pages, permissions, chat launchers and network observers, with later
 * steps reading state from earlier ones. Pager positions in viewFragmentAdapter,
 * bottomMenuItemsById, currentMenuId and defaultItemIndex all come from the same counter in
 * setupBottomBar. onBottomBarClick, selectPage and showPage move between those pages, while
 * addFragment and removeFragment stack sub-pages on the current tab, and onStart finally clamps
 * defaultItemIndex and may open the default menu item.
 */
package app.dorvezo.android.ui.activities

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.base.ui.BackPressedCallback
import app.base.ui.BottomBarHost
import app.dorvezo.android.R
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityHomeBinding
import app.dorvezo.android.interfaces.Scrollable
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.defaultData.BottomMenuItems
import app.dorvezo.android.network.models.defaultData.CustomProMenus
import app.dorvezo.android.network.models.defaultData.DataCustomerSupportModules
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.defaultData.PostTypes
import app.dorvezo.android.network.models.notifications.NotificationHandler
import app.dorvezo.android.network.models.settings.SettingsDataItem
import app.dorvezo.android.network.models.userProfile.UserProfileData
import app.ui.widgets.AllCategoriesFragment
import app.ui.widgets.AllPostsFragment
import app.ui.widgets.BindingFragment
import app.ui.widgets.BottomSheetFragment
import app.ui.widgets.CartFragment
import app.ui.widgets.CategoryFragment
import app.ui.widgets.ChatFragment
import app.ui.widgets.CustomPageListFragment
import app.ui.widgets.HomeFragment
import app.ui.widgets.MainMenuFragment
import app.ui.widgets.MyAppsFragment
import app.ui.widgets.MyOrdersFragment
import app.ui.widgets.PagesFragment
import app.ui.widgets.PostCategoriesFragment
import app.ui.widgets.PostDetailFragment
import app.ui.widgets.ProductDetailsFragment
import app.ui.widgets.ProductListFragment
import app.ui.widgets.ProfileFragment
import app.ui.widgets.SearchFragment
import app.ui.widgets.SettingsFragment
import app.ui.widgets.WebViewFragment
import colorutils.AlphaUtils
import app.dorvezo.android.base.ConfigurableCallbackHandler
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import com.obvomex.chatlibrary.AMSChatUtils
import com.obvomex.chatlibrary.AMSChatValue
import com.obvomex.chatlibrary.AMSChatView
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.onesignal.OneSignal
import config.AppFlags
import connectivity.NetworkMonitor
import helpers.HomeActivityAction
import helpers.HomeActivityCallback
import helpers.HomeActivityTask
import helpers.HomeActivityViewModelFactory
import helpers.HomeActivityViewModelStore
import helpers.NotificationClickHandler
import helpers.PermissionRequestCoroutine
import io.sentry.android.core.SentryLogcatAdapter
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.BooleanUtils
import utils.ColorMapper
import utils.ConnectionCheck

/**
 * The bottom bar calls onBottomBarClick, onBottomBarDoubleClick, onMoreFragmentClick and
 * onErrorReceived through AMSBottomEventListener, and BottomBarHost supplies hideBottomBar. Most
 * fields below are filled in onCreate and setupBottomBar and then read by the click, notification
 * and lifecycle handlers, so their values depend on onCreate having finished.
 */
@StabilityInferred(parameters = 0)
class HomeActivity : BaseActivity(), AMSBottomEventListener, BottomBarHost {

    /**
     * Holds the tab that was selected before the last bar tap, because onBottomBarClick copies
     * currentMenuId here before changing it. updateBottomBar switches back to this tab when the
     * page on screen is a ChatFragment.
     */
    var bottomTabIndex: Int = 0
    //binding variable
    lateinit var mBinding: ActivityHomeBinding
    /**
     * Loaded from ApiData in onCreate and read by almost every method here. updateStatusBarStyle
     * reloads it if it is still null, but many branches dereference parts of it with !!, so it
     * must be loaded before they run.
     */
    var defaultData: DefaultData? = null
    /**
     * Root fragment of the tab on screen, set by showPage and by the click handlers.
     * reloadCurrentTab, updateBottomBar and the location branch of onRequestPermissionsResult all
     * act on this value.
     */
    var currentFragment: Fragment? = null
    /**
     * Pager position of the selected tab. onBottomBarClick compares it with the tapped view's id
     * to tell a switch to another tab from a second tap on the same one.
     */
    var currentMenuId: Int = 0
    /**
     * Read only in onBottomBarClick: while true, a repeat tap on a HomeFragment tab refreshes
     * homeWebViewFragment.
     */
    var isFirstLoad = false
    var customWebFragment: WebViewFragment? = null
    var bottomBarHelper: BindingFragment? = null
    /**
     * Holds the tab root fragments keyed by pager position. homeContainer is pointed at it with
     * setViewAdapter only after all pages have been added.
     */
    val viewFragmentAdapter = AMSViewFragmentAdapter(this)
    /**
     * Tab root fragments in the order they were added. refreshWebViews walks this list, so
     * fragments pushed with addFragment and those in moreFragments are not reached.
     */
    val fragmentList = ArrayList<Fragment>()
    /**
     * Pager position of the default tab, with -1 meaning none chosen yet. setupBottomBar or the
     * single-page path in onCreate sets it, and onStart turns -1 into 0 and caps larger values at
     * 4.
     */
    var defaultItemIndex: Int? = -1
    /**
     * These are the bottom bar's menu entries. A null return from createFragment gives the
     * caller nothing to add here for that entry.
     */
    val bottomMenuEntries = ArrayList<AMSBottomMenuList>()
    /**
     * Active bottom menu items keyed by item_position, filled by setupBottomBar. Two items with
     * the same item_position keep only the later one. handleNotification and findMenuItemIndex
     * count entries in the map's iteration order to get a tab index.
     */
    val activeMenuItems = HashMap<Int, BottomMenuItems>()
    /**
     * Maps a pager position to its menu item. onBottomBarClick looks it up with the tapped view's
     * id, and onStart searches it for a tab that opens in the app.
     */
    val bottomMenuItemsById = HashMap<Int, BottomMenuItems>()
    /**
     * Menu items reached only from the more page, keyed by their index in moreFragments, so key 0
     * is the first item past the visible tabs. onMoreFragmentClick looks up the tapped position
     * here.
     */
    val menuItemsByPosition = HashMap<Int, BottomMenuItems>()
    /**
     * Fragments for items past the fourth visible tab when there are more than five active items.
     * onMoreFragmentClick pushes them as sub-pages, and refreshWebViews does not reach them.
     */
    val moreFragments = ArrayList<Fragment>()
    /**
     * Starts true. setupBottomBar clears it when any active item is not a black flaticon, or when
     * there are more than five items and the more button's colour type is not black. The final
     * value is applied to every bar entry.
     */
    var useFlatIcons = true
    /**
     * Index in bottomMenuEntries of the cart entry, or -1 when the bar has no cart.
     * updateCartBadge returns at once on -1.
     */
    var cartBadgeId: Int = -1
    /**
     * Style of the floating chat button. onCreate rebuilds it from the chat settings once it finds
     * a module with module_status 1.
     */
    var floatingChatModel = AMSFloatingModel()

    /**
     * Created on first access of value. The two HomeActivityViewModelStore objects, with 0 and 1,
     * supply the store and the creation extras, and HomeActivityViewModelFactory supplies the
     * factory. onCreate first reads it when it creates NetworkMonitor.
     */
    val networkViewModel: ViewModelLazy<NetworkViewModel> =
        ViewModelLazy(
            NetworkViewModel::class,
            HomeActivityViewModelStore(this, 0) as () -> ViewModelStore,
            HomeActivityViewModelFactory(this),
            HomeActivityViewModelStore(this, 1) as () -> CreationExtras)

    /**
     * Read once, when the activity object is constructed; later changes to AppFlags.enabled do not
     * reach this field.
     */
    var appFlagEnabled = AppFlags.enabled

    /**
     * A lateinit property: onBottomBarClick reads it on a repeat HomeFragment tap once isFirstLoad
     * is true, so it must be assigned before that flag is set.
     */
    private lateinit var homeWebViewFragment: WebViewFragment
    /**
     * refreshOverlay checks isInitialized on this before refreshing web views, so nothing is
     * refreshed until it has been assigned.
     */
    private lateinit var bindingFragment: BindingFragment
    val itemList = ArrayList<Any>()
    var isReady = false
    /**
     * Set true at the end of setupBottomBar once the bar is created, and set false on the
     * single-page path when a default menu exists. onStart opens the default menu only while it is
     * true and then always clears it, so that step runs at most once.
     */
    var bottomBarVisible: Boolean = false
    var fragmentChanged = false
    var webViewFragment: WebViewFragment? = null

    companion object {
        const val DEFAULT_TAB_INDEX = 0

        /**
         * Treats the dashboard as a plain web page only when the enabled items are exactly one
         * web_view block, or a home_header followed by a web_view. Any other count, zero included,
         * gives false. For example, [home_header, web_view] gives true and [web_view, home_header]
         * gives false.
         */
        @JvmStatic
        fun isWebViewLayout(layoutItems: List<DashboardDataItem>): Boolean {
            return when (layoutItems.size) {
                1 -> layoutItems.get(0).style.view_type == "web_view"
                2 -> {
                    layoutItems.get(0).style.view_type == "home_header" && layoutItems.get(1).style.view_type == "web_view"
                }
                else -> false
            }
        }

        /**
         * Checks if the menu item's icon color is explicitly set to black
         * @param menuItem The menu item to check
         * @return true if the icon color is black, false otherwise
         */
        @JvmStatic
        fun isBlackIcon(menuItem: BottomMenuItems?): Boolean {
            // Only the exact string "black" gives true; null, "" or "Black" give false, and the
            // catch returns false for any exception.
            return try {
                menuItem?.item_icon_flaticon_color != null && menuItem.item_icon_flaticon_color != ""
                        && menuItem.item_icon_flaticon_color == "black"
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    }

    /**
     * Handles a title bar's left button. BACK pops the given fragment from the container. MENU
     * selects the main_menu tab when one is among the first four counted active items, and
     * otherwise pushes a new MainMenuFragment as a sub-page. Other button types do nothing, and
     * exceptions are printed rather than thrown.
     */
    fun handleLeftButton(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        try {
            when (leftButton) {
                AMSTitleBar.LeftButtonType.BACK -> {
                    removeFragment(fragment)
                }
                AMSTitleBar.LeftButtonType.MENU -> {
                    val index: Int = findMenuItemIndex("main_menu", null)
                    if (index == -1) {
                        val mainMenuFragment = MainMenuFragment()
                        addFragment(mainMenuFragment, false)
                    } else {
                        selectPage(index)
                    }
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Builds the fragment for a bottom menu item; null when the item must not be shown.
    fun createFragment(fromBottom: Boolean, item: BottomMenuItems): Fragment? {
        // A placeholder so that the single arguments assignment at the end covers every branch. It
        // stays a plain Fragment only if no branch replaces it, for example when the chat or
        // main_menu branch catches an exception.
        var fragment: Fragment = Fragment()
        val bundle = Bundle()
        // fromBottom and postTitle go into every bundle. Later branches only add keys or overwrite
        // these two with the same kind of value.
        bundle.putBoolean("fromBottom", fromBottom)
        bundle.putString("postTitle", item.item_name)

        // An empty invidual_selected_item_id becomes null so the branches can test isNullOrEmpty.
        // A value means the item points at one page, post, product or category, and it is passed
        // on as pageId, postId, id or product_id.
        var individualSelectedItemId: String? =
            if (item.invidual_selected_item_id.isNotEmpty()) {
                item.invidual_selected_item_id
            } else {
                null
            }
        // Logs the item's routing fields at error level through SentryLogcatAdapter on every call,
        // whichever branch is taken.
        SentryLogcatAdapter.e(
            HomeActivity::class.java.name,
            "itemType = ${item.item_type}, " +
                    "slug = ${item.slug}, " +
                    "rest base = ${item.rest_base}, " +
                    "individual_id = $individualSelectedItemId, " +
                    "post type = ${item.post_type}"
        )


        // Routes on item_type; each branch picks the fragment class and adds its keys to the
        // shared bundle. Unknown types reach the final else and load web_view_url.
        when (item.item_type) {
            "home" -> {
                // The home item starts as a HomeFragment. It becomes a WebViewFragment only when
                // the enabled dashboard items form a web-view layout and the web_view block has at
                // least one value, in which case the first value's target_url is loaded.
                val dashboardItems = ApiData.getInstance().getDashboardData(this)
                fragment = HomeFragment()
                if (BooleanUtils.hasItems(dashboardItems)) {
                    // Keeps items whose enable equals 1 and copies them into a new ArrayList, so
                    // the list returned by getDashboardData is left as it was.
                    val enabledItems = dashboardItems!!.filterTo(ArrayList()) { dataItem ->
                        dataItem.enable.equals(1)
                    }
                    if (enabledItems.isNotEmpty() && isWebViewLayout(enabledItems)) {
                        // The last enabled item is the web_view block that isWebViewLayout accepted.
                        val dashboardItem = enabledItems.last()
                        if (dashboardItem.style.view_type == "web_view") {
                            if (dashboardItem.value?.isNotEmpty() == true) {
                                fragment = WebViewFragment()
                                bundle.putString("url", dashboardItem.value[0].target_url)
                                bundle.putBoolean("fromBottom", true)
                                // isHeaderEnabled() returns true when the theme has no
                                // is_enable_header, so a missing flag shows the native home header
                                // and turns off the page's own header.
                                if (isHeaderEnabled()) {
                                    bundle.putBoolean("show_home_header", true)
                                    bundle.putBoolean("disable_webview_header", true)
                                } else {
                                    bundle.putBoolean("show_home_header", false)
                                    bundle.putBoolean("disable_webview_header", false)
                                }

                                bundle.putBoolean("fromBottom", true)
                            }
                        }
                    }
                }
            }

            "profile" -> {
                fragment = ProfileFragment()
            }

            "cart" -> {
                // A web cart is used only when product_settings.enable_web_view_interface_bool is
                // exactly 1 and the settings data holds a non-empty "ams_wc_cart_url". Null
                // settings data, a missing setting or an empty value keep the native CartFragment.
                if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
                    val settingsItems =
                        ApiData.getInstance()?.getSettingsData(this@HomeActivity)
                    var url: Any? = null
                    if (settingsItems != null) {
                        val cartUrlItems: ArrayList<SettingsDataItem> = ArrayList()
                        for (setting in settingsItems) {
                            if (setting.id == "ams_wc_cart_url") {
                                cartUrlItems.add(setting)
                            }
                        }
                        // No setting with the id "ams_wc_cart_url" leaves url null.
                        url = cartUrlItems.firstOrNull()?.value
                    }
                    // For a null url, Kotlin's Any?.toString() stores the text "null" under "url".
                    // Only a non-null, non-empty value selects WebViewFragment below; the
                    // CartFragment path still receives the key.
                    bundle.putString("url", url.toString())

                    if (url != null && url.toString().isNotEmpty()) {
                        fragment = WebViewFragment()
                    } else {
                        fragment = CartFragment()
                    }
                } else {
                    fragment = CartFragment()
                }
            }

            "search" -> {
                // The slug picks the search flags. Products search a custom endpoint named by
                // rest_base when service is 4 and use search_product otherwise. "post" searches
                // posts, "page" uses search_page plus search_custom with rest_base, and any other
                // slug uses search_custom with rest_base.
                when (item.slug) {
                    "product" -> {
                        if (defaultData?.service == 4) {
                            fragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", item.rest_base)
                        } else {
                            fragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_product", true)
                        }
                    }

                    "post" -> {
                        fragment = SearchFragment()
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_post", true)
                    }

                    "page" -> {
                        fragment = SearchFragment()
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_page", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base", item.rest_base)
                    }

                    else -> {
                        fragment = SearchFragment()
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base", item.rest_base)
                    }
                }
            }

            "page_list" -> {
                // With a selected id this opens that page's detail through pageId; without one it
                // opens the page list.
                if (!individualSelectedItemId.isNullOrEmpty()) {
                    fragment = PostDetailFragment()
                    bundle.putString("pageId", individualSelectedItemId)
                } else {
                    fragment = PagesFragment()
                }
            }

            "pages" -> {
                fragment = PagesFragment()
                bundle.putString("postTitle", item.item_name)
            }

            "post_categories" -> {
                // custom_api false marks the built-in post categories, unlike the service 4
                // taxonomy branch, which sets it true and adds rest_base, post_type and slug.
                fragment = PostCategoriesFragment()
                bundle.putBoolean("custom_api", false)
                bundle.putString("postTitle", item.item_name)
            }

            "chat" -> {
                // The whole chat check is in a try; an exception leaves the plain Fragment
                // placeholder, which is then returned with the bundle.
                try {
                    var accessChat = false
                    val subscriptionAddOns = defaultData?.theme?.subscription_add_ons ?: return null
                    if (subscriptionAddOns != null) {
                        val customerSupportModules = subscriptionAddOns.customer_support_modules
                        if (customerSupportModules != null) {
                            val status: Int? = customerSupportModules.status
                            val dataList: ArrayList<DataCustomerSupportModules>? =
                                customerSupportModules.data
                            // status and module_status must both be exactly 1. A null status, a
                            // null or empty data list, or no enabled module leaves accessChat
                            // false, and the loop does not stop at the first match.
                            if (status != null && status == 1) {
                                if (dataList != null && dataList.size > 0) {
                                    for (chat in dataList) {
                                        val moduleStatus = chat.module_status
                                        if (moduleStatus != null && moduleStatus == 1) {
                                            accessChat = true
                                        }
                                    }
                                }
                            }
                        }
                        if (accessChat) {
                            // The returned ChatFragment gets the shared bundle at the end of the
                            // method.
                            bundle.putBoolean("fromBottom", true)
                            fragment.arguments = bundle
                            fragment = ChatFragment()
                        } else {
                            // Returns null when no module is enabled; null add-ons return null
                            // above.
                            return null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            "web_view" -> {
                // Loads web_view_url inside the app. External-browser bar items are caught in
                // onBottomBarClick before this page is shown, although this fragment is still
                // built for them.
                fragment = WebViewFragment()
                bundle.putString("url", item.web_view_url)
            }

            "orders" -> {
                fragment = MyOrdersFragment()
            }

            "taxonomy" -> {
                // Without a selected id each slug opens a list of terms; with an id it opens the
                // items filtered by that term. product_cat and category get their own rules, and
                // every other slug, product_tag included, falls to the final else.
                when (item.slug) {
                    "product_cat" -> {
                        // When service is 4, product categories use the custom posts API. With an
                        // id, the CategoryFragment URL has the form <custom posts
                        // apiUrl>/<post_type>?<rest_base>=<id>&taxonomy_title=<title>, for example
                        // …/product?product_cat=12&taxonomy_title=Shoes. The !! throws when the
                        // custom posts endpoint is missing.
                        if (defaultData?.service == 4) {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = PostCategoriesFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", item.rest_base)
                                // id is null or empty on this path, because this branch runs only
                                // without a selected id.
                                bundle.putString("id", individualSelectedItemId)
                                bundle.putString("post_type", item.post_type)
                                bundle.putString("slug", item.slug)
                                bundle.putString("title", item.item_title)
                            } else {
                                fragment = CategoryFragment()
                                bundle.putString("slug", item.slug)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + item.post_type + "?" + item.rest_base + "=" + individualSelectedItemId + "&taxonomy_title=" + item.item_title
                                )
                            }
                        } else {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = AllCategoriesFragment()
                                bundle.putString(
                                    "category_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                                )
                                bundle.putString("category_title", item.item_name)
                            } else {
                                fragment = ProductListFragment()

                                // getSortOrder's pair is destructured as (orderBy, order), so its
                                // first component goes to "order_by" and its second to "order".
                                val settingsData = ApiData.getInstance()?.getSettingsData(this)
                                val (orderBy, order) = ConnectionCheck.getSortOrder(settingsData)
                                bundle.putString("order", order)
                                bundle.putString("order_by", orderBy)

                                bundle.putString("productListTitle", item.item_name)
                                // Example: with apiUrl …/products, id 7 and name Shoes,
                                // product_url becomes …/products?category=7&category_title=Shoes.
                                // A null apiUrl is concatenated as the text "null", and the name
                                // is appended without URL encoding.
                                bundle.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + item.invidual_selected_item_id + "&category_title=" + item.item_name
                                )

                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + item.invidual_selected_item_id
                                )

                            }
                        }
                    }

                    "category" -> {
                        // post_type "posts" uses the built-in post lists, with custom_api false
                        // and AllPostsFragment filtered by categories. Any other post type uses
                        // custom_api true, or a CategoryFragment reading <custom posts
                        // apiUrl>/<post_type>?<rest_base>=<id>.
                        if (item.post_type == "posts") {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = CustomPageListFragment()
                                bundle.putBoolean("custom_api", false)
                                bundle.putString("rest_base", item.rest_base)
                                bundle.putString("post_type", item.post_type)
                                bundle.putString("slug", item.slug)
                            } else {
                                fragment = AllPostsFragment()
                                bundle.putString("categories", individualSelectedItemId)
                                bundle.putString("category_title", item.item_title)
                                bundle.putBoolean("allPost", true)
                                bundle.putString("rest_base", item.rest_base)
                            }
                        } else {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = CustomPageListFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", item.rest_base)
                                bundle.putString("post_type", item.post_type)
                                bundle.putString("item_type", item.item_type)
                                bundle.putString("slug", item.slug)
                            } else {
                                fragment = CategoryFragment()
                                bundle.putString("post_type", item.post_type)
                                bundle.putString("id", individualSelectedItemId)
                                bundle.putString("category_title", item.item_title)
                                bundle.putString("slug", item.slug)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + item.post_type + "?" + item.rest_base + "=" + individualSelectedItemId
                                )
                            }
                        }
                    }

                    else -> {
                        // Other slugs without an id open a CustomPageListFragment of terms for
                        // rest_base and post_type. With an id, product_tag opens a product list
                        // whose URLs carry an empty category and no id, and any other slug opens a
                        // CategoryFragment for that term.
                        if (individualSelectedItemId.isNullOrEmpty()) {
                            fragment = CustomPageListFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", item.rest_base)
                            bundle.putString("post_type", item.post_type)
                            bundle.putString("item_type", item.item_type)
                            bundle.putString("slug", item.slug)
                        } else {
                            if (item.slug == "product_tag") {
                                fragment = ProductListFragment()

                                val settingsData = ApiData.getInstance()?.getSettingsData(this)

                                val (orderBy, order) = ConnectionCheck.getSortOrder(settingsData)
                                bundle.putString("order", order)
                                bundle.putString("order_by", orderBy)
                                bundle.putString("productListTitle", item.item_name)
                                bundle.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title=" + item.item_name
                                )

                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category="
                                )
                            } else {
                                fragment = CategoryFragment()
                                bundle.putString("slug", item.slug)
                                bundle.putString("id", individualSelectedItemId)
                                bundle.putString("post_type", item.post_type)
                                bundle.putString("category_title", item.item_title)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + item.post_type + "?" + item.rest_base + "=" + individualSelectedItemId
                                )
                            }
                        }
                    }
                }
            }

            "main_menu" -> {
                // The menu is shown when menu_type is non-empty or customer information is
                // enabled. Both tests sit inside the menu != null check, so a missing menu returns
                // null even when customer information is on.
                try {
                    var isAccessMenu = false
                    if (defaultData?.theme != null) {
                        if (defaultData!!.theme!!.app_settings?.menu != null) {
                            // A null menu_type counts as empty.
                            isAccessMenu =
                                defaultData!!.theme!!.app_settings?.menu?.menu_type?.let { it.length > 0 } == true
                            var customerInfo = false
                            if (defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1) {
                                customerInfo = true
                            }
                            if (customerInfo) {
                                isAccessMenu = true
                            }
                        }
                    }
                    if (isAccessMenu) {
                        fragment = MainMenuFragment()
                    } else {
                        return null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "post_type" -> {
                // The slug picks post, page, product or, in else, any custom post type. Once an id
                // is present, the matching enable_web_view_interface_bool is read with !!, so a
                // theme without that settings block throws here.
                when (item.slug) {
                    "post" -> {
                        if (individualSelectedItemId.isNullOrEmpty()) {
                            fragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                                fragment = WebViewFragment()
                                bundle.putString("url", item.web_view_url)

                            } else {
                                fragment = PostDetailFragment()
                                bundle.putString("postId", individualSelectedItemId)
                                bundle.putBoolean("fromPost", true)
                            }
                        }
                    }

                    "page" -> {
                        if (individualSelectedItemId.isNullOrEmpty()) {
                            fragment = PagesFragment()
                        } else {
                            if (defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                                fragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", item.web_view_url)
                                bundle.putString("rest_base", item.rest_base)
                                bundle.putString("id", individualSelectedItemId)
                                bundle.putString("pageId", individualSelectedItemId)
                                bundle.putString("pageTitle", item.item_title)
                            } else {
                                fragment = PostDetailFragment()
                                bundle.putString("pageId", individualSelectedItemId)
                            }
                        }
                    }

                    "product" -> {
                        // When service is 4, products come from the custom posts API: with no id a
                        // CategoryFragment reads <apiUrl>/<slug>, and with an id a web view opens
                        // the product. Otherwise no id gives the full product list with empty
                        // category filters, and an id gives details unless product web view is on.
                        if (defaultData?.service == 4) {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = CategoryFragment()
                                bundle.putString("slug", item.slug)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + item.slug
                                )
                            } else {
                                fragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", item.web_view_url)
                                bundle.putString("rest_base", item.rest_base)
                                bundle.putString("id", individualSelectedItemId)
                            }
                        } else {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = ProductListFragment()

                                val settingsData =
                                    ApiData.getInstance()?.getSettingsData(this)
                                val (orderBy, order) = ConnectionCheck.getSortOrder(settingsData)
                                bundle.putString("order", order)
                                bundle.putString("order_by", orderBy)

                                bundle.putString("productListTitle", item.item_name)
                                bundle.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title="
                                )

                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category="
                                )
                            } else {
                                if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                                    fragment = WebViewFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", item.rest_base)
                                    bundle.putString("id", individualSelectedItemId)

                                } else {
                                    fragment = ProductDetailsFragment()
                                    // toLong() turns "42" into 42L and throws
                                    // NumberFormatException for non-numeric text such as "abc".
                                    bundle.putLong("product_id", individualSelectedItemId.toLong())
                                }
                            }
                        }
                    }

                    else -> {
                        // Custom post types without an id list <custom posts apiUrl>/<rest_base>.
                        // With an id, post web view on opens web_view_url; otherwise attachments
                        // open in a web view and other types open PostDetailFragment, fed by
                        // custom_api, rest_base and id.
                        if (individualSelectedItemId.isNullOrEmpty()) {
                            fragment = CategoryFragment()
                            bundle.putString("slug", item.slug)
                            bundle.putString("rest_base", item.rest_base)
                            bundle.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + item.rest_base
                            )
                        } else {
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                                fragment = WebViewFragment()
                                bundle.putString("url", item.web_view_url)

                            } else {
                                if (item.slug == "attachment") {
                                    fragment = WebViewFragment()
                                    bundle.putString("url", item.web_view_url)
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", item.rest_base)
                                    bundle.putString("id", individualSelectedItemId)
                                } else {
                                    fragment = PostDetailFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", item.rest_base)
                                    bundle.putString("id", individualSelectedItemId)
                                }
                            }

                        }
                    }
                }
            }

            "product_categories" -> {
                // category_url ends in "?category=" with no value, matching the taxonomy
                // product_cat branch when there is no id.
                fragment = AllCategoriesFragment()
                bundle.putString(
                    "category_url",
                    defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                )
                bundle.putString("category_title", item.item_name)
            }

            "blog_list" -> {
                if (!individualSelectedItemId.isNullOrEmpty()) {
                    fragment = PostDetailFragment()
                    bundle.putString("postId", individualSelectedItemId)
                    bundle.putBoolean("fromPost", true)

                } else {
                    fragment = AllPostsFragment()
                }
            }

            "post_search" -> {
                fragment = SearchFragment()
                bundle.putBoolean("fromSearch", true)
                bundle.putBoolean("search_post", true)
            }

            "settings" -> {
                fragment = SettingsFragment()
            }

            // Unknown item types open their web view URL.
            else -> {
                fragment = WebViewFragment()
                bundle.putString("url", item.web_view_url)
            }
        }
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Switches the pager and records the tab's root as currentFragment. It does not change the bar
     * highlight or the tab's sub-page stack; selectPage and the click handlers do that.
     */
    fun showPage(position: Int) {
        SentryLogcatAdapter.e("ViewPager position ", "$position")
        mBinding.homeContainer.showViewFragment(position)
        currentFragment = (mBinding.homeContainer.getCurrentFragment(position))
    }

    /**
     * A full tab switch: it highlights the button, shows the page, then clears that tab's
     * sub-pages so its root is on screen. handleLeftButton and handleNotification call it with
     * indices counted over activeMenuItems.
     */
    fun selectPage(position: Int) {
        mBinding.amsBottomBar.updateButtonUI(position)
        showPage(position)
        mBinding.homeContainer.removeAllSubViewFragment(position)
    }



    // Builds the fragment a notification opens; returns null when nothing should be shown
    fun createFragmentForNotification(handler: NotificationHandler): Fragment? {
        // A plain Fragment is the fallback for any branch that assigns nothing, for example
        // "taxonomy" with slug "product_tag" and an empty item_id; the caller then gets an empty
        // Fragment rather than null.
        var navFragment: Fragment? = Fragment()
        val bundle = Bundle()
        bundle.putString(
            "postTitle",
            handler.item_title
        )
        // Empty item_id becomes null so the branches can test isNullOrEmpty. The product_cat list
        // branch builds its URLs from handler.item_id directly, which holds the same text whenever
        // that branch runs.
        val valueOfItemID: String? =
            if (handler.item_id.isNotEmpty()) {
                handler.item_id
            } else {
                null
            }
        SentryLogcatAdapter.e("valueOfItemId", "$valueOfItemID :: ${handler.item_id}")
        // Routes like createFragment(fromBottom, item) but reads NotificationHandler fields, uses
        // item_title as the title, and may itself start an external browser for web_view.
        when (handler.item_type) {
            "home" -> {
                // Any failed step of the web-view test falls back to HomeFragment. When the test
                // passes, the url is the first value's target_url of the last enabled item.
                val headerList = ApiData.getInstance().getDashboardData(this@HomeActivity)
                if (headerList != null && headerList.isNotEmpty()) {

                    val activeHeaderList =
                        headerList.filter { it.enable == 1 }
                    if (activeHeaderList.isNotEmpty() && isWebViewLayout(activeHeaderList)) {
                        val selectedHeader = activeHeaderList.last()
                        if (selectedHeader.style.view_type == "web_view"
                            && !selectedHeader.value.isNullOrEmpty()
                        ) {
                            navFragment = WebViewFragment()
                            bundle.putString("url", selectedHeader.value[0].target_url)
                            bundle.putBoolean("fromBottom", true)
                            if (isHeaderEnabled()) {
                                bundle.putBoolean("show_home_header", true)
                                bundle.putBoolean("disable_webview_header", true)
                            } else {
                                bundle.putBoolean("show_home_header", false)
                                bundle.putBoolean("disable_webview_header", false)
                            }
                        } else {
                            navFragment = HomeFragment()
                        }
                    } else {
                        navFragment = HomeFragment()
                    }
                } else {
                    navFragment = HomeFragment()
                }
            }
            "chat","blog_list","page_list","post_type","taxonomy","pages","post_categories" -> {
                // These seven types share one branch and are split by separate if tests on
                // item_type. Since item_type has a single value, at most one test matches, and its
                // fragment and keys are what reach the end of the method.
                if (handler.item_type == "blog_list") {
                    if(valueOfItemID.isNullOrEmpty()) {
                        navFragment = AllPostsFragment()
                    } else {
                        navFragment = PostDetailFragment()
                        bundle.putString("postId", valueOfItemID)
                        bundle.putBoolean("fromPost", true)
                    }
                }
                if (handler.item_type == "chat") {
                    try {
                        // Missing subscription add-ons return null, so handleNotification adds no
                        // page.
                        if (defaultData?.theme?.subscription_add_ons == null) return null
                        if (defaultData?.theme != null && defaultData?.theme
                                ?.subscription_add_ons != null
                        ) {
                            var isChatModuleEnabled = false
                            val module =
                                defaultData?.theme
                                    ?.subscription_add_ons?.customer_support_modules
                            val modules = module?.data

                            // Chat needs status 1 and at least one module with module_status 1,
                            // the same rule as both createFragment methods; otherwise the method
                            // returns null.
                            if (module?.status == 1 && modules != null &&
                                modules.size > 0){
                                for (data in modules){
                                    if (data.module_status == 1){
                                        isChatModuleEnabled  = true
                                    }
                                }
                            }
                            if (isChatModuleEnabled) {
                                navFragment = ChatFragment()
                                bundle.putBoolean("fromBottom", true)
                                navFragment.setArguments(bundle)
                            } else {
                                return null
                            }
                        }
                    }
                    catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                if (handler.item_type == "page_list"){
                    if(valueOfItemID.isNullOrEmpty()) {
                        navFragment = PagesFragment()
                    } else {
                        navFragment = PostDetailFragment()
                        bundle.putString("pageId", valueOfItemID)
                    }
                }
                // Slug tests run in order: category; product_tag with an id; product_cat when
                // service is 4; product_cat otherwise; any slug without an id; any slug with an
                // id. A product_tag without an id reaches the no-id test and gets a
                // CustomPageListFragment.
                if (handler.item_type == "taxonomy"){
                    if (handler.slug == "category"){
                        if (handler.post_type == "posts"){
                            if (valueOfItemID.isNullOrEmpty()) {
                                navFragment = CustomPageListFragment()
                                bundle.putBoolean("custom_api", false)
                                bundle.putString("post_type", handler.post_type)
                                bundle.putString("slug", handler.slug)
                            } else {
                                navFragment = AllPostsFragment()
                                bundle.putString("categories",valueOfItemID)
                                bundle.putString("category_title",handler.item_title)
                                bundle.putBoolean("allPost", true)
                                bundle.putString("rest_base",handler.rest_base)
                            }
                        }
                        else{
                            if (valueOfItemID.isNullOrEmpty()) {
                                navFragment = CustomPageListFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", handler.rest_base)
                                bundle.putString("post_type", handler.post_type)
                                bundle.putString("item_type", handler.item_type)
                                bundle.putString("slug", handler.slug)
                            } else {
                                navFragment = CategoryFragment()
                                bundle.putString("post_type", handler.post_type)
                                bundle.putString("id", valueOfItemID)
                                bundle.putString("post_type", handler.post_type)
                                bundle.putString("category_title", handler.item_title)
                                bundle.putString("slug", handler.slug)
                                // The URL has the form <custom posts
                                // apiUrl>/<post_type>?<rest_base>=<id>, for example
                                // …/books?genre=5, and the !! throws when the custom posts
                                // endpoint is missing.
                                bundle.putString(
                                    "url",
                                    "${
                                        defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                                    }/${handler.post_type}?${handler.rest_base}=$valueOfItemID"
                                )
                            }
                        }
                    }

                    else if (handler.slug == "product_tag" && !valueOfItemID.isNullOrEmpty()){
                        navFragment = ProductListFragment()
                        // getSortOrder returns a pair whose first element is sent as "order_by"
                        // and whose second as "order".
                        val orderData = ConnectionCheck.getSortOrder(
                            ApiData.getInstance()
                                .getSettingsData(this@HomeActivity)
                        )
                        bundle.putString("order", orderData.second)
                        bundle.putString("order_by", orderData.first)
                        bundle.putString("productListTitle", handler.item_title)
                        bundle.putString(
                            "product_url",
                            "${
                                defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                            }?category=&category_title=${
                                handler.item_title
                            }"
                        )
                        bundle.putString(
                            "filter_url",
                            "${
                                defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                            }?category="
                        )

                    }
                    else if(handler.slug == "product_cat" && defaultData?.service == 4){
                        if(valueOfItemID.isNullOrEmpty()){
                            navFragment = PostCategoriesFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", handler.rest_base)
                            bundle.putString("id", valueOfItemID)
                            bundle.putString("post_type", handler.post_type)
                            bundle.putString("slug", handler.slug)
                            bundle.putString("title", handler.item_title)
                        } else{
                            navFragment = CategoryFragment()
                            bundle.putString("slug", handler.slug)
                            bundle.putString("id", valueOfItemID)
                            bundle.putString("post_type", handler.post_type)
                            bundle.putString("category_title", handler.item_title)
                            bundle.putString(
                                "url",
                                "${
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                                }/${handler.post_type}?${handler.rest_base}=$valueOfItemID&taxonomy_title=${
                                    handler.item_title
                                }"
                            )
                        }
                    }
                    else if(handler.slug == "product_cat"){
                        // Without an id this lists all product categories, as the bottom-bar
                        // builder does for product_cat outside service 4.
                        if(valueOfItemID.isNullOrEmpty()){
                            navFragment = AllCategoriesFragment()
                            bundle.putString(
                                "category_url",
                                "${
                                    defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl
                                }?category="
                            )
                            bundle.putString("category_title", handler.item_title)
                        } else{
                            // The product and filter URLs send handler.item_id as the category.
                            // Example: item_id 9 and title Hats give
                            // …?category=9&category_title=Hats.
                            navFragment = ProductListFragment()
                            val orderData = ConnectionCheck.getSortOrder(
                                ApiData.getInstance()
                                    .getSettingsData(this@HomeActivity)
                            )
                            bundle.putString("order", orderData.second)
                            bundle.putString("order_by", orderData.first)
                            bundle.putString("productListTitle", handler.item_title)
                            bundle.putString(
                                "product_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${
                                    handler.item_id
                                }&category_title=${handler.item_title}"
                            )
                            bundle.putString(
                                "filter_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category=${
                                    handler.item_id
                                }"
                            )
                        }
                    }
                    else if(valueOfItemID.isNullOrEmpty()){
                        navFragment = CustomPageListFragment()
                        bundle.putBoolean("custom_api", true)
                        bundle.putString("rest_base", handler.rest_base)
                        bundle.putString("post_type", handler.post_type)
                        bundle.putString("item_type", handler.item_type)
                        bundle.putString("slug", handler.slug)
                    }
                    else{
                        navFragment = CategoryFragment()
                        bundle.putString("slug", handler.slug)
                        bundle.putString("id", valueOfItemID)
                        bundle.putString("post_type", handler.post_type)
                        bundle.putString("category_title", handler.item_title)
                        bundle.putString(
                            "url",
                            "${
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                            }/${handler.post_type}?${handler.rest_base}=$valueOfItemID"
                        )
                    }
                }
                if (handler.item_type == "pages"){
                    navFragment = PagesFragment()
                    bundle.putString(
                        "postTitle",
                        handler.item_title
                    )
                }
                // This follows createFragment's post_type routing, except that the post web view
                // also needs a non-empty web_view_url and passes id and title.
                if (handler.item_type == "post_type"){
                    if(handler.slug == "page"){
                        if(valueOfItemID.isNullOrEmpty()){
                            navFragment = PagesFragment()
                        } else {
                            // The "!!" throws when the page web view setting is absent.
                            if (defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { it == 1 }!!) {
                                navFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", handler.web_view_url)
                                bundle.putString("rest_base", handler.rest_base)
                                bundle.putString("id", valueOfItemID)
                            } else {
                                navFragment = PostDetailFragment()
                                bundle.putString("pageId", valueOfItemID)
                            }
                        }
                    } else if(handler.slug == "post"){
                        if(valueOfItemID.isNullOrEmpty()){
                            navFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { it == 1 }!!
                                && handler.web_view_url.isNotEmpty()) {
                                navFragment = WebViewFragment()
                                bundle.putString("url", handler.web_view_url)
                                bundle.putString("id", handler.item_id)
                                bundle.putString("title", handler.item_title)
                            } else {
                                navFragment = PostDetailFragment()
                                bundle.putString("postId", valueOfItemID)
                                bundle.putBoolean("fromPost", true)
                            }
                        }
                    } else if(handler.slug == "product"){
                        // When service is 4, a product without an id lists <custom posts
                        // apiUrl>/<slug>, and one with an id opens its web view with custom_api,
                        // rest_base and id.
                        if(defaultData?.service == 4){
                            if(valueOfItemID.isNullOrEmpty()){
                                navFragment = CategoryFragment()
                                bundle.putString("slug", handler.slug)
                                bundle.putString("id", valueOfItemID)
                                bundle.putString("post_type", handler.post_type)
                                bundle.putString("category_title", handler.item_title)
                                bundle.putString(
                                    "url",
                                    "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${handler.slug}"
                                )
                            } else{
                                navFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", handler.web_view_url)
                                bundle.putString("rest_base", handler.rest_base)
                                bundle.putString("id", valueOfItemID)
                            }
                        }
                        else {
                            if(valueOfItemID.isNullOrEmpty()){
                                navFragment = ProductListFragment()
                                val orderData = ConnectionCheck.getSortOrder(
                                    ApiData.getInstance()
                                        .getSettingsData(this@HomeActivity)
                                )
                                bundle.putString("order", orderData.second)
                                bundle.putString("order_by", orderData.first)
                                bundle.putString("productListTitle", handler.item_title)
                                bundle.putString(
                                    "product_url",
                                    "${
                                        defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                                    }?category=&category_title="
                                )
                                bundle.putString(
                                    "filter_url",
                                    "${
                                        defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                                    }?category="
                                )
                            } else {
                                if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { it == 1 }!!) {
                                    navFragment = WebViewFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", handler.rest_base)
                                    bundle.putString("id", valueOfItemID)
                                } else{
                                    navFragment = ProductDetailsFragment()
                                    SentryLogcatAdapter.e("ValueOfItemId", valueOfItemID)
                                    // valueOfItemID is non-null here, so toLong() fails only on
                                    // non-numeric text.
                                    bundle.putLong("product_id", valueOfItemID.toLong())
                                }
                            }
                        }
                    } else{
                        if(valueOfItemID.isNullOrEmpty()){
                            navFragment = CategoryFragment()
                            bundle.putString("slug", handler.slug)
                            bundle.putString("id", valueOfItemID)
                            bundle.putString("category_title", handler.item_title)
                            bundle.putString("rest_base",handler.rest_base)
                            bundle.putString(
                                "url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${handler.rest_base}"
                            )
                        } else {
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { it == 1 }!!) {
                                navFragment = WebViewFragment()
                                bundle.putString("url", handler.web_view_url)
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", handler.rest_base)
                                bundle.putString("id", valueOfItemID)
                            } else{
                                if(handler.slug == "attachment"){
                                    navFragment = WebViewFragment()
                                    bundle.putString("url", handler.web_view_url)
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", handler.rest_base)
                                    bundle.putString("id", valueOfItemID)
                                }
                                else {
                                    navFragment = PostDetailFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", handler.rest_base)
                                    bundle.putString("id", valueOfItemID)
                                }

                            }
                        }
                    }
                }
                if (handler.item_type == "post_categories"){
                    navFragment = PostCategoriesFragment()
                    bundle.putBoolean("custom_api", false)
                    bundle.putString("postTitle", handler.item_title)
                }
            }
            "cart" ->{
                // Takes the first "ams_wc_cart_url" setting. Null settings data, a missing setting
                // or an empty value keep the native CartFragment.
                if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1){
                    val cartUrl =
                        ApiData.getInstance().getSettingsData(this@HomeActivity)
                            ?.firstOrNull { setting ->
                                setting.id == "ams_wc_cart_url"
                            }?.value
                    // A missing cart URL is written as the text "null", because Any?.toString() on
                    // null gives that; the fragment class, not this key, decides which cart
                    // appears.
                    bundle.putString("url", cartUrl.toString())
                    navFragment = if (cartUrl == null || cartUrl.toString().isEmpty()) {
                        CartFragment()
                    } else {
                        WebViewFragment()
                    }
                }else{
                    navFragment = CartFragment() }
            }
            "orders" -> {
                navFragment = MyOrdersFragment()
            }
            "profile" -> {
                navFragment = ProfileFragment()
            }
            "main_menu" -> {
                try {
                    var showMenu = false
                    // A non-empty menu_type, or customer information being enabled, is enough to
                    // show the main menu; a null menu or menu_type yields null.
                    if (defaultData?.theme?.app_settings?.menu != null) {
                        showMenu =
                            defaultData?.theme?.app_settings?.menu?.menu_type?.let { it.length > 0 } == true
                        if (defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1) {
                            showMenu = true
                        }
                    }
                    if (showMenu) {
                        navFragment = MainMenuFragment()
                    } else {
                        return null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "settings" -> {
                navFragment = SettingsFragment()
            }
            "search" -> {
                // fromSearch is set once, and the slug then adds only the search flags. The
                // mapping matches the search branch of createFragment(fromBottom, item).
                navFragment = SearchFragment()
                bundle.putBoolean("fromSearch", true)
                when(handler.slug){
                    "page" -> {
                        bundle.putBoolean("search_page", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base",handler.rest_base)
                    }
                    "post" -> bundle.putBoolean("search_post", true)
                    "product" -> {
                        if(defaultData?.service == 4){
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base",handler.rest_base)
                        }else{
                            bundle.putBoolean("search_product", true)
                        }
                    }
                    else -> {
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base",handler.rest_base)
                    }
                }
            }
            "post_search" -> {
                navFragment = SearchFragment()
                bundle.putBoolean("fromSearch", true)
                bundle.putBoolean("search_post", true)
            }
            "web_view" -> {
                if (handler.open_in_external_browser == "true" && handler.web_view_url.isNotEmpty()) {
                    var webUrl = handler.web_view_url.trim()
                    if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
                        webUrl = "https://$webUrl"
                    }
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
                    return null
                }
                navFragment = WebViewFragment()
                bundle.putString("url", handler.web_view_url)
            }
            else -> {
                // Unknown item types load web_view_url in a WebViewFragment; an empty URL still
                // builds the fragment.
                navFragment = WebViewFragment()
                bundle.putString("url", handler.web_view_url)
            }
        }
        // The "chat" branch puts its "fromBottom" into the shared bundle, which is attached here.
        navFragment!!.arguments = bundle
        return navFragment
    }

    /**
     * Acts only while a ChatFragment is on screen. It moves the bar and pager back to
     * bottomTabIndex, the tab selected before the last tap, makes that tab current, and re-reads
     * its root fragment; any other page is left as it is.
     */
    fun updateBottomBar() {
        if (currentFragment is ChatFragment) {

            mBinding.amsBottomBar.updateButtonUI(bottomTabIndex)
            showPage(bottomTabIndex)
            this@HomeActivity.currentMenuId = bottomTabIndex
            this@HomeActivity.currentFragment =
                mBinding.homeContainer.getCurrentFragment(currentMenuId)
        }

    }
    // Builds the fragment that a menu entry opens, with its arguments; null where the entry is hidden.
    fun createFragment(
        menu: CustomProMenus,
        fromBottom: Boolean
    ): Fragment? {
        // Stays a plain Fragment when no branch assigns one, for example a non-custom menu with an
        // unmatched object and an empty web_view_url. That blank fragment still gets the bundle
        // and is returned, not null.
        var resultFragment: Fragment = Fragment()

        val bundle = Bundle()
        bundle.putBoolean("fromBottom",fromBottom)

        bundle.putString("postTitle", menu.item_name)

        // Stays null for an empty individual_selected_item_id, so the isNullOrEmpty tests below
        // treat it as "no single item".
        var individualId: String? = null
        if(menu.individual_selected_item_id.isNotEmpty()){
            individualId = menu.individual_selected_item_id
        }

        SentryLogcatAdapter.e(
            HomeActivity::class.java.name,
            "itemType = ${menu.item_type}, " +
                    "slug = ${menu.slug}, " +
                    "rest base = ${menu.rest_base}, " +
                    "individual_id = $individualId, " +
                    "post type = ${menu.post_type}, " +
                    "object = ${menu.`object`}"
        )

        // Custom menus route on item_type, much like bottom bar items. Other menus route on object
        // and objectId in the else block at the end.
        if (menu.isCustomProMenu) {

            when(menu.item_type){
                "search"->{
                    when(menu.slug){
                        "product"-> {

                            if (defaultData?.service == 4) {
                                resultFragment = SearchFragment()
                                bundle.putBoolean("fromSearch", true)
                                bundle.putBoolean("search_custom", true)
                                bundle.putString("rest_base", menu.rest_base)
                            } else {
                                resultFragment = SearchFragment()
                                bundle.putBoolean("fromSearch", true)
                                bundle.putBoolean("search_product", true)
                            }
                        }

                        "page"-> {
                            resultFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_page", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", menu.rest_base)
                        }

                        "post"-> {
                            resultFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_post", true)
                        }

                        else->{
                            resultFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", menu.rest_base)
                        }
                    }
                }

                "profile"->resultFragment = ProfileFragment()

                "orders"-> resultFragment = MyOrdersFragment()

                "home"->resultFragment = HomeFragment()

                "post_search"->{
                    resultFragment = SearchFragment()
                    bundle.putBoolean("fromSearch", true)
                    bundle.putBoolean("search_post", true)
                }

                "pages"->{
                    resultFragment = PagesFragment()
                    bundle.putString("postTitle", menu.item_name
                )}

                "page_list"->{

                    if (!individualId.isNullOrEmpty()) {
                        resultFragment = PostDetailFragment()
                        bundle.putString("pageId", individualId)
                    } else {
                        resultFragment = PagesFragment()
                    }
                }

                "post_categories"->{
                    resultFragment = PostCategoriesFragment()
                    bundle.putBoolean("custom_api", false)
                    bundle.putString("postTitle", menu.item_name)
                }

                "blog_list"->{
                    if (!individualId.isNullOrEmpty()) {
                        resultFragment = PostDetailFragment()
                        bundle.putString("postId", individualId)
                        bundle.putBoolean("fromPost", true)
                    } else {
                        resultFragment = AllPostsFragment()
                    }
                }

                "taxonomy"->{
                    // Unlike the bottom-bar builder, the service 4 product_cat branch tests for an
                    // id first and sends it under "categories" with rest_base, not under "id".
                    when(menu.slug){
                        "product_cat"->{
                            if (defaultData?.service == 4) {
                                if (!individualId.isNullOrEmpty()) {
                                    resultFragment = CategoryFragment()
                                    bundle.putString("slug", menu.slug)
                                    bundle.putString("rest_base", menu.rest_base)
                                    bundle.putString("categories", individualId)
                                    bundle.putString("category_title", menu.item_title)
                                    bundle.putString(
                                        "url",
                                        defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" +
                                                menu.post_type + "?" + menu.rest_base + "=" + individualId + "&taxonomy_title=" + menu.item_title
                                    )
                                } else {
                                    resultFragment = PostCategoriesFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", menu.rest_base)
                                    bundle.putString("id", individualId)
                                    bundle.putString("post_type", menu.post_type)
                                    bundle.putString("slug", menu.slug)
                                    bundle.putString("title", menu.item_title)
                                }
                            } else {
                                if (!individualId.isNullOrEmpty()) {
                                    resultFragment = ProductListFragment()
                                    val sortOrder = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(this))
                                    val orderBy = sortOrder.first
                                    val order = sortOrder.second
                                    bundle.putString("order", order)
                                    bundle.putString("order_by", orderBy)
                                    // The elvis turns a null item_name into an empty title, and
                                    // the same guard keeps "null" out of the category_title
                                    // parameter.
                                    bundle.putString("productListTitle", menu.item_name ?: "")
                                    bundle.putString("product_url", defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl +
                                            "?"+"category=" + individualId + "&category_title=" + (menu.item_name ?: ""))
                                    bundle.putString("filter_url", defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl +
                                            "?"+"category=" + individualId)

                                }else {
                                    resultFragment = AllCategoriesFragment()
                                    bundle.putString("category_url",
                                        defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl +
                                                "?"+"category=")
                                    bundle.putString("category_title", menu.item_name)
                                }
                            }
                        }

                        "category"->{
                            if (menu.post_type == "posts") {
                                if (!individualId.isNullOrEmpty()) {
                                    resultFragment = AllPostsFragment()
                                    bundle.putString("categories", individualId)
                                    bundle.putString("category_title", menu.item_title)
                                    bundle.putBoolean("allPost", true)
                                    bundle.putString("rest_base", menu.rest_base)
                                } else {
                                    resultFragment = CustomPageListFragment()
                                    bundle.putBoolean("custom_api", false)
                                    bundle.putString("post_type", menu.post_type)
                                    bundle.putString("slug", menu.slug)
                                }
                            } else {
                                if (!individualId.isNullOrEmpty()) {
                                    resultFragment = CategoryFragment()
                                    bundle.putString("post_type", menu.post_type)
                                    bundle.putString("id", individualId)
                                    bundle.putString("category_title", menu.item_title)
                                    bundle.putString("slug", menu.slug)
                                    bundle.putString(
                                        "url",
                                        defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menu.post_type + "?" +
                                                menu.rest_base + "=" + individualId
                                    )
                                } else {
                                    resultFragment = CustomPageListFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", menu.rest_base)
                                    bundle.putString("post_type", menu.post_type)
                                    bundle.putString("item_type", menu.item_type)
                                    bundle.putString("slug", menu.slug)
                                }
                            }
                        }

                        "product_tag"->{
                            // A tag with an id opens the full product list: product_url and
                            // filter_url carry an empty category and do not include the id.
                            if (!individualId.isNullOrEmpty()) {
                                resultFragment = ProductListFragment()

                                val sortOrder = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(this))
                                val orderBy = sortOrder.first
                                val order = sortOrder.second
                                bundle.putString("order", order)
                                bundle.putString("order_by", orderBy)
                                bundle.putString("productListTitle", menu.item_name ?: "")
                                bundle.putString("product_url", defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl +
                                        "?"+"category=" + "&category_title=" )
                                bundle.putString("filter_url", defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl +
                                        "?"+"category=" )
                            } else {
                                resultFragment = CustomPageListFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menu.rest_base)
                                bundle.putString("post_type", menu.post_type)
                                bundle.putString("item_type", menu.item_type)
                                bundle.putString("slug", menu.slug)
                            }
                        }

                        else->{
                            if (individualId.isNullOrEmpty()) {
                                resultFragment = CustomPageListFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menu.rest_base)
                                bundle.putString("post_type", menu.post_type)
                                bundle.putString("item_type", menu.item_type)
                                bundle.putString("slug", menu.slug)
                            } else {
                                resultFragment = CategoryFragment()
                                bundle.putString("slug", menu.slug)
                                bundle.putString("id", individualId)
                                bundle.putString("post_type", menu.post_type)
                                bundle.putString("category_title", menu.item_title)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menu.post_type + "?" +
                                            menu.rest_base + "=" + individualId
                                )
                            }
                        }
                    }
                }

                "main_menu"-> {
                    try {
                        var showMenu = false
                        if (defaultData?.theme != null) {
                            if (defaultData!!.theme!!.app_settings?.menu != null) {
                                // A null menu_type counts as empty.
                                val hasMenuType =
                                    defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty() == true

                                /*=========================== Customer Information ===============================*/
                                showMenu = hasMenuType
                                if (defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1)
                                    showMenu = true
                            }
                        }
                        if (showMenu)
                            resultFragment = MainMenuFragment()
                        else
                            return null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "web_view"->{
                    resultFragment = WebViewFragment()
                    bundle.putString("url", menu.web_view_url)
                }

                "settings"->{
                    resultFragment = SettingsFragment()
                }

                "cart"-> {
                    if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
                        val settingsData = ApiData.getInstance().getSettingsData(this)
                        var url: Any? = null
                        if (settingsData != null) {
                            val cartUrlItems = settingsData.filter {
                                it.id == "ams_wc_cart_url"
                            }

                            val cartUrlSetting: SettingsDataItem? = cartUrlItems.firstOrNull()
                            url = cartUrlSetting?.value
                        }

                        bundle.putString("url", url.toString())

                        resultFragment = if (url != null && url.toString().isNotEmpty()) {
                            WebViewFragment()
                        } else {
                            CartFragment()
                        }
                    } else {
                        resultFragment = CartFragment()
                    }
                }

                "chat"-> {
                    try {
                        var showChat = false
                        // Chat appears only if the add-on status is 1 and at least one module has
                        // module_status 1. If theme or subscription_add_ons is null, the entry is
                        // hidden too.
                        if (defaultData?.theme?.subscription_add_ons == null) return null
                        if (defaultData?.theme != null && defaultData?.theme?.subscription_add_ons != null) {
                            val customerSupport =
                                defaultData?.theme?.subscription_add_ons?.customer_support_modules
                            if (defaultData?.theme?.subscription_add_ons?.customer_support_modules?.status == 1
                                && customerSupport?.data?.isNotEmpty() == true) {

                                // Checks every module without stopping at a match; any module with
                                // module_status 1 turns showChat on.
                                for (i in 0 until customerSupport.data.size)
                                    if (customerSupport.data[i].module_status == 1)
                                        showChat = true
                            }

                            if (!showChat)
                                return null
                            // Unlike the bottom-bar builder, this keeps the caller's fromBottom
                            // value instead of forcing it to true.
                            resultFragment = ChatFragment()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "post_type"->{
                    // Uses the same slug routing as the bottom-bar builder, but each slug tests
                    // for a present id first. The service 4 product list without an id adds
                    // category_title and rest_base.
                    if (menu.slug == "page") {
                        if (!individualId.isNullOrEmpty()) {
                            // The trailing `!!` throws if any part of the chain is null, and
                            // nothing in this branch catches it.
                            if (defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                                resultFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", menu.web_view_url)
                                bundle.putString("rest_base", menu.rest_base)
                                bundle.putString("id", individualId)
                                bundle.putString("pageId", individualId)
                                bundle.putString("pageTitle", menu.item_title)
                            } else {
                                resultFragment = PostDetailFragment()
                                bundle.putString("pageId", individualId)
                            }
                        } else {
                            resultFragment = PagesFragment()
                        }
                    } else if (menu.slug == "post") {
                        if (!individualId.isNullOrEmpty()) {
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                                resultFragment = WebViewFragment()
                                bundle.putString("url", menu.web_view_url)
                            } else {
                                resultFragment = PostDetailFragment()
                                bundle.putString("postId", individualId)
                                bundle.putBoolean("fromPost", true)
                            }
                        } else {
                            resultFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        }
                    } else if (menu.slug == "product") {
                        if (defaultData?.service == 4) {
                            if (!individualId.isNullOrEmpty()) {
                                resultFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", menu.web_view_url)
                                bundle.putString("rest_base", menu.rest_base)
                                bundle.putString("id", individualId)
                            } else {
                                resultFragment = CategoryFragment()
                                bundle.putString("slug", menu.slug)
                                bundle.putString("categories", individualId)
                                bundle.putString("category_title", menu.item_title)
                                bundle.putString("rest_base", menu.rest_base)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menu.slug
                                )
                            }
                        } else if (!individualId.isNullOrEmpty()) {
                            if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                                resultFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menu.rest_base)
                                bundle.putString("id", individualId)
                            } else {
                                resultFragment = ProductDetailsFragment()
                                // toLong() throws NumberFormatException for a non-numeric
                                // individual id.
                                bundle.putLong("product_id", individualId.toLong())
                            }
                        } else {
                            resultFragment = ProductListFragment()
                            val sortOrder = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(this))
                            val orderBy = sortOrder.first
                            val order = sortOrder.second
                            bundle.putString("order", order)
                            bundle.putString("order_by", orderBy)
                            bundle.putString("productListTitle", menu.item_name ?: "")
                            bundle.putString("product_url", defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl +
                                    "?"+"category=" + "&category_title=" )
                            bundle.putString("filter_url", defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl +
                                    "?"+"category=" )
                        }
                    } else if (!individualId.isNullOrEmpty()) {
                        if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                            resultFragment = WebViewFragment()
                            bundle.putString("url", menu.web_view_url)
                        } else if (menu.slug == "attachment") {
                            resultFragment = WebViewFragment()
                            bundle.putString("url", menu.web_view_url)
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", menu.rest_base)
                            bundle.putString("id", individualId)
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", menu.rest_base)
                            bundle.putString("id", individualId)
                        }
                    } else {
                        resultFragment = CategoryFragment()
                        bundle.putString("slug", menu.slug)
                        bundle.putString("id", individualId)
                        bundle.putString("post_type", menu.post_type)
                        bundle.putString("category_title", menu.item_title)
                        bundle.putString("rest_base", menu.rest_base)
                        bundle.putString(
                            "url",
                            defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menu.rest_base
                        )
                    }
                }

                else->{
                    // Unknown custom item types fall back on the menu's object. category and post
                    // open all posts or one post by id, page opens the page list or one page, a
                    // type of post_type acts like post, and anything else loads web_view_url.
                    if (menu.`object` == "category") {
                        if (individualId.isNullOrEmpty()) {
                            resultFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putString("postId", individualId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menu.`object` == "page") {
                        if (individualId.isNullOrEmpty()) {
                            resultFragment = PagesFragment()
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putString("pageId", individualId)
                        }
                    } else if (menu.type == "post_type") {
                        if (individualId.isNullOrEmpty()) {
                            resultFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putString("postId", individualId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menu.`object` == "post") {
                        if (individualId.isNullOrEmpty()) {
                            resultFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putString("postId", individualId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else {
                        resultFragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    }
                }
            }
        }
        else {
            // For non-custom menus when service is 4, product categories, products and product
            // tags all open web_view_url in a web view.
            if(defaultData?.service == 4 && (menu.`object` == "product_cat" || menu.`object` == "product" || menu.`object` == "product_tag")){
                resultFragment = WebViewFragment()
                bundle.putString("url", menu.web_view_url)
            }
            else {

                // A product category opens its product list. The title is item_title, or item_name
                // when item_title is empty, and objectId fills the category parameter; for
                // example, objectId 15 gives …?category=15&category_title=<item_title>.
                if (menu.`object` == "product_cat") {

                    resultFragment = ProductListFragment()
                    val sortOrder = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(this))
                    val orderBy = sortOrder.first
                    val order = sortOrder.second
                    if (menu.item_title.isEmpty()) {
                        bundle.putString("productListTitle", menu.item_name)
                    } else {
                        bundle.putString("productListTitle", menu.item_title)
                    }
                    bundle.putString("order", order)
                    bundle.putString("order_by", orderBy)

                    bundle.putString("product_url", defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl +
                            "?"+"category=" + menu.objectId + "&category_title=" + menu.item_title)
                    bundle.putString("filter_url", defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl +
                            "?"+"category=" + menu.objectId)

                } else if (menu.`object` == "product") {

                    // An empty objectId leaves productId at 0. A non-numeric one makes toLong
                    // throw.
                    var productId: Long = 0
                    if (menu.objectId.isNotEmpty())
                        productId = menu.objectId.toLong()

                    // A null product web-view flag means the native ProductDetailsFragment.
                    // Otherwise the flag, through BooleanUtils.toBoolean, chooses between
                    // web_view_url and native details.
                    if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
                        resultFragment =  ProductDetailsFragment()
                        bundle.putLong("product_id", productId)
                    } else {
                        if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                            resultFragment = WebViewFragment()
                            bundle.putString("url", menu.web_view_url)
                        } else {
                            resultFragment =  ProductDetailsFragment()
                            bundle.putLong("product_id", productId)
                        }
                    }

                } else if (menu.`object` == "category") {
                    // A category opens the posts of that category.
                    if (menu.objectId.isEmpty()) {
                        // Both branches open AllPostsFragment with allPost; only a non-empty
                        // objectId adds a categories filter.
                        resultFragment = AllPostsFragment()
                        bundle.putBoolean("allPost", true)
                    } else {
                        resultFragment = AllPostsFragment()
                        bundle.putString("categories", menu.objectId)
                        bundle.putBoolean("allPost", true)
                    }

                } else if (menu.`object` == "page") {
                    // The page web-view flag is checked before objectId, so with it on even an
                    // empty objectId opens web_view_url. The !! throws when cms_settings or its
                    // flag is missing.
                    if (defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                        resultFragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                        bundle.putString("pageId", menu.objectId)
                        bundle.putString("pageTitle", menu.item_title)
                    } else if (menu.objectId.isEmpty()) {
                        resultFragment = PagesFragment()
                    } else {
                        resultFragment = PostDetailFragment()
                        bundle.putString("pageId", menu.objectId)
                    }

                } else if (menu.item_type == "post_type") {
                    // Here BooleanUtils.toBoolean receives the flag itself, which may be null,
                    // with no !! on the chain.
                    if (BooleanUtils.toBoolean(defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool)) {
                        resultFragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    } else {
                        resultFragment = PostDetailFragment()
                        bundle.putBoolean("custom_api", true)
                        // The menu's object is used as rest_base and objectId as id for
                        // PostDetailFragment.
                        bundle.putString("rest_base", menu.`object`)
                        bundle.putString("id", menu.objectId)
                    }

                } else if (menu.item_type == "taxonomy") {
                    // Uses the first post type whose taxonomies include menu.object to build the
                    // URL. Example: object genre, objectId 5 and a matching rest_base books give
                    // <apiUrl>/books?genre=5; with no match it is <apiUrl>?genre=5. The !! throws
                    // if the custom posts endpoint is missing.
                    var apiUrl: String
                    // orEmpty turns a null post_types list into an empty one, and a post type
                    // whose taxonomies is null never matches.
                    val matchingPostTypes: List<PostTypes> = defaultData?.post_types?.filter {
                        it.taxonomies?.any { taxonomy ->
                            taxonomy == menu.`object`
                        } == true
                    }.orEmpty()

                    var restBase = ""
                    if (matchingPostTypes.isNotEmpty()) {
                        restBase = matchingPostTypes.first().rest_base
                    }
                    apiUrl = if (restBase.isNotEmpty()) {
                        "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${restBase}" + "?" + "${menu.`object`}" + "=" + "${menu.objectId}"
                    }else{
                        "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}" + "?" + "${menu.`object`}" + "=" + "${menu.objectId}"
                    }

                    resultFragment = CategoryFragment()
                    bundle.putString("slug", menu.slug)
                    bundle.putString("id", menu.objectId)
                    bundle.putString("post_type", menu.post_type)
                    bundle.putString("category_title", menu.item_title)
                    bundle.putString("url", apiUrl)

                } else if (menu.`object` == "post") {
                    if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                        resultFragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    } else {
                        if (menu.objectId.isEmpty()) {
                            resultFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putString("postId", menu.objectId)
                            bundle.putBoolean("fromPost", true)
                        }
                    }

                } else {
                    // With an empty web_view_url, resultFragment stays the placeholder Fragment
                    // set at the top.
                    if (menu.web_view_url.isNotEmpty()) {
                        resultFragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    }
                }
            }
        }

        resultFragment.arguments = bundle
        return resultFragment
    }

    /**
     * Clears cookies before reloading each WebViewFragment tab root in fragmentList. A null
     * amsWebView is skipped, and sub-pages are not in the list.
     */
    fun refreshWebViews() {
        fragmentList.filterIsInstance<WebViewFragment>()
            .forEach { it.amsWebView?.clearCookies()
                it.amsWebView?.onRefresh() }
    }


    /**
     * Remove given fragment from parent
     */
    fun removeFragment(fragment: Fragment) {
        try {
            mBinding.homeContainer.removeSubFragment(fragment)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recreates the activity on the UI thread only while ColorMapper.colorsLoaded is false;
     * otherwise it does nothing.
     */
    override fun refreshContent() {
        if (ColorMapper.colorsLoaded == false) {
            runOnUiThread { recreate() }
        }
    }

    /**
     * Before bindingFragment is assigned nothing is refreshed; afterwards every tab web view is
     * refreshed on the UI thread.
     */
    override fun refreshOverlay() {
        if (::bindingFragment.isInitialized) {
            runOnUiThread { refreshWebViews() }
        }
    }


    /**
     * Sums quantity over every cart product and shows the total on the cart button. For example,
     * quantities 2 and 3 show "5", and a total of 0 hides the badge. It does nothing when the bar
     * has no cart entry.
     */
    fun updateCartBadge() {
        if (cartBadgeId == -1) return
        var count = 0

        for (product in ApiData.getInstance().getCartProducts(this)) {
            count += product.quantity
        }

        if (count == 0) {
            mBinding.amsBottomBar.setIconBadgetCount("0", cartBadgeId, View.GONE)
        } else {
            mBinding.amsBottomBar.setIconBadgetCount("$count", cartBadgeId, View.VISIBLE)
        }
    }

    /**
     * Opens the page a notification points to
     */
    fun handleNotification(notificationHandler: NotificationHandler) {
        // A non-empty web_view_url takes priority over every other field. It opens either the
        // system browser or an in-app WebViewFragment sub-page, and the bar selection does not
        // change.
        if (notificationHandler.web_view_url.isNotEmpty()) {


            if (notificationHandler.open_in_external_browser == "true") {

                var url = notificationHandler.web_view_url.trim()
                // Ensure URL has a valid scheme
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://$url"
                }



                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                startActivity(browserIntent)

            } else {
                val fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", notificationHandler.web_view_url)
                fragment.arguments = bundle

                addFragment(fragment, true)
            }


        } else {
            // Looks for a bar tab matching the notification. index counts activeMenuItems entries
            // in the map's iteration order, including entries of other types, and is later passed
            // to selectPage.
            var index: Int = -1
            var found = false


            for ((_, menuItems) in activeMenuItems) {
                index++
                if (menuItems.item_type == notificationHandler.item_type) {

                    // A match at index 4 or later stops the search, and the notification then
                    // opens as a sub-page.
                    if (index >= 4) {
                        break
                    }

                    // web_view compares URL and title; list types compare post_type, slug, item_id
                    // and title and keep searching after a mismatch. Single-screen types compare
                    // only the title. For web_view and single-screen types the first entry of that
                    // type decides, because a mismatch ends the loop.
                    when (menuItems.item_type) {
                        "web_view" -> {
                            if (menuItems.web_view_url == notificationHandler.web_view_url && menuItems.item_name == notificationHandler.item_title) {

                                found = true
                            }
                            break
                        }

                        "search", "taxonomy", "pages", "post_search",
                        "page_list", "blog_list", "post_categories", "post_type" -> {


                            if (menuItems.post_type == notificationHandler.post_type &&
                                menuItems.slug == notificationHandler.slug &&
                                notificationHandler.item_id == menuItems.invidual_selected_item_id &&
                                menuItems.item_name == notificationHandler.item_title
                            ) {
                                found = true
                                break
                            }

                        }

                        "orders", "profile", "cart", "chat", "home", "settings" -> {
                            if (menuItems.item_name == notificationHandler.item_title) {
                                found = true
                            }
                            break
                        }




                        else -> break
                    }
                }

            }
            // Without a match, index is reset to -1 even though the loop counted past other
            // entries.
            if (!found) {
                index = -1
            }
            if (index == -1) {
                // Not a bottom bar page: open it as a sub-page
                val fragment = createFragmentForNotification(notificationHandler)
                fragment?.let {
                    // A notification whose routing fields are all empty has its fragment built but
                    // never added.
                    val empty = notificationHandler.web_view_url.isEmpty() &&
                        notificationHandler.item_id.isEmpty() &&
                        notificationHandler.item_title.isEmpty() &&
                        notificationHandler.item_type.isEmpty() &&
                        notificationHandler.post_type.isEmpty() &&
                        notificationHandler.slug.isEmpty() &&
                        notificationHandler.rest_base.isEmpty()
                    if (!empty) {
                        addFragment(it, true)
                    }
                }
            } else {
                selectPage(index)
            }
        }
    }

    //On bottom bar double click, clear the tab's sub-pages and scroll its page to top
    override fun onBottomBarDoubleClick(v: View): Boolean {
        // v.id is used as the pager position. The tab returns to its root, and the page scrolls
        // only if that root implements Scrollable; errors go to CommonUtils.showException.
        try {
            Log.e(HomeActivity::class.java.name, "On Double Click")
            showPage(v.id)
            mBinding.homeContainer.removeAllSubViewFragment(v.id)
            val topFragment = mBinding.homeContainer.getCurrentFragment(v.id)
            Log.e("frag1", "${topFragment}")
            (topFragment as? Scrollable)?.scrollToTop()
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }
        return false
    }

    /**
     * Draw behind the system bars and set the status bar appearance for the current color mode
     */
    private fun setupSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)

        val colorMode = ColorMapper.colorMode

        // In dark mode the status bar icons are drawn light. Otherwise updateStatusBarStyle picks
        // the icons from the theme colours.
        if (colorMode == AMSColorUtils.ColorMode.DARK) {
            insetsController.isAppearanceLightStatusBars = false
        } else {
            updateStatusBarStyle()
        }

        // The root is padded for the system bars and the title and navigation heights are kept.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.rootMain, ConfigurableCallbackHandler(11))
    }

    fun updateBottomBarVisibility() {
        // A missing theme, app_settings or menu section hides the bar.
        if (defaultData?.theme?.app_settings?.app_bottom_menu?.let { it.enable_bottom_menu == 1 } == true) {
            // Even with the menu enabled, the bar stays hidden when no entry was built, for
            // example when every createFragment call returned null.
            if (bottomMenuEntries.size > 0) {
                mBinding.amsBottomBar.setBottomBarVisibility(View.VISIBLE)
            } else {
                mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
            }


        } else {
            mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
        }
    }

    /**
     * Show bottom sheet fragment for the given screen and pass its result to the callback
     */
    fun showBottomSheet(screen:String , function: (Boolean) -> Unit) {

        val bottomSheetFragment = BottomSheetFragment()
        val bundle = Bundle()
        bundle.putString("bottom_sheet_screen", screen)
        bottomSheetFragment.arguments = bundle

            bottomSheetFragment.show(
            supportFragmentManager,
                bottomSheetFragment.getTag()
        )
            // onResult is assigned after show(). The sheet is dismissed before the caller's
            // function gets the Boolean result.
            bottomSheetFragment.onResult = { result ->
                bottomSheetFragment.dismiss()
                function(result)
            }

    }

    /**
     * Shows the floating chat button when a module with module_status 1 exists and
     * showFloatingChatIcon is 1. A null chat setting returns from the method, and this method
     * never hides the button.
     */
    private fun updateFloatingChatIcon() {
        val chatModuleData =
            defaultData?.theme?.subscription_add_ons?.customer_support_modules?.data
        if (chatModuleData != null && chatModuleData.size > 0) {
            for (module in chatModuleData) {
                if (module.module_status == 1) {
                    val chatSettings =
                        defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting
                    if ((chatSettings?.showFloatingChatIcon ?: return) == 1) {
                        mBinding.imgChatFloat.visibility = View.VISIBLE
                    }
                    break
                }
            }
        }
    }

    /**
     * With enable_prompt_on_exit set to 1 an exit bottom sheet asks first; otherwise
     * finishAffinity finishes this activity and those below it in the task at once.
     */
    fun exitApp() {
        if (defaultData?.theme?.app_settings?.general_settings?.enable_prompt_on_exit == 1) {
            // The app closes only when the sheet's answer is yes.
            showBottomSheet("exit", HomeActivityCallback(this, 3))
        } else {
            finishAffinity();
        }
    }

    /**
     * Add new fragment to child container
     * @param fragment Fragment to be added
     * @param addToBackStack Passed on to the container's addSubFragment
     */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        try {
            mBinding.homeContainer.addSubFragment(fragment, 1, addToBackStack)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Show selected page on bottom bar selection
    override fun onBottomBarClick(v: View) {

        try {
            // Keeps the previous tab for updateBottomBar, which uses it to leave a chat tab.
            bottomTabIndex = currentMenuId
            val item = bottomMenuItemsById[v.id]
            // An external-browser web_view tab never becomes selected: the highlight goes back to
            // currentMenuId, and neither currentMenuId nor the pager changes.
            if (item != null && item.item_type == "web_view" && item.open_in_external_browser == true && item.web_view_url.isNotEmpty()) {


                mBinding.amsBottomBar.updateButtonUI(currentMenuId)

                var url = item.web_view_url.trim()
                // Ensure URL has a valid scheme
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://$url"
                }



                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                startActivity(browserIntent)

            } else {


                // Switching to another tab keeps that tab's sub-page stack. refreshChatFloatForTab
                // shows the button only for 0; View.VISIBLE is 0 and View.GONE is not, so these
                // calls show or hide the floating chat button.
                if (currentMenuId != v.id) {
                    showPage(v.id)
                    val childFragment = mBinding.homeContainer.getCurrentFragment(v.id)
                    val topChildFragment = mBinding.homeContainer.getTopChildFragment(v.id)
                    currentFragment = childFragment
                    if (childFragment != null && childFragment is ChatFragment) {
                        // initChat runs only on a switch to a tab whose root is a chat, not on a
                        // repeat tap.
                        childFragment.chatView?.initChat(childFragment.requireContext(), childFragment.requireActivity())
                        refreshChatFloatForTab(View.GONE)
                    } else if (topChildFragment != null && topChildFragment is ChatFragment) {
                        refreshChatFloatForTab(View.GONE)
                    } else {
                        refreshChatFloatForTab(View.VISIBLE)
                    }
                } else {
                    showPage(v.id)
                    mBinding.homeContainer.removeAllSubViewFragment(v.id)
                    val childFragment = mBinding.homeContainer.getCurrentFragment(v.id)
                    currentFragment = childFragment
                    if (currentFragment != null) {
                        if (currentFragment is WebViewFragment) {
                            (currentFragment as WebViewFragment).amsWebView?.onRefresh()
                        } else if (currentFragment is HomeFragment) {
                            if (isFirstLoad) {
                                homeWebViewFragment.amsWebView?.onRefresh()
                            }
                        } else if (currentFragment is ChatFragment) {
                            refreshChatFloatForTab(View.GONE)
                        } else {
                            refreshChatFloatForTab(View.VISIBLE)
                        }
                    }
                }

                // bottomTabIndex is set again to the old tab before currentMenuId takes the tapped
                // id.
                bottomTabIndex = currentMenuId
                currentMenuId = v.id

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-applies the system bar setup on rotation. When the saved api_theme follows the system
     * (DEFAULT), a night-mode change that no longer matches the current colour mode resets it to
     * DEFAULT and restarts through AnimationActivity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupSystemBars()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupSystemBars()
        }
        val sharedPreferences = this.getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
        val environment = sharedPreferences.getString("api_theme", "").toString()
        if (environment == AMSColorUtils.ColorMode.DEFAULT.statusString) {
            // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits. Both
            // UI_MODE_NIGHT_YES and UI_MODE_NIGHT_UNDEFINED take the else branch.
            when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {

                Configuration.UI_MODE_NIGHT_NO -> {
                    CommonUtils.showLogsError("---- Light------ Configuration change ")
                    if (ColorMapper.colorMode == AMSColorUtils.ColorMode.DARK) {
                        ColorMapper.applyColorMode(AMSColorUtils.ColorMode.DEFAULT, this)
                        startActivity(Intent(this, AnimationActivity::class.java))
                        finish()


                    }
                }
                else -> {
                    CommonUtils.showLogsError("---- Dark------ Configuration change ")
                    if (ColorMapper.colorMode == AMSColorUtils.ColorMode.LIGHT) {
                        ColorMapper.applyColorMode(AMSColorUtils.ColorMode.DEFAULT, this)
                        startActivity(Intent(this, AnimationActivity::class.java))
                        finish()


                    }
                }
            }
        }


    }



    /**
     * Later steps read state set by earlier ones; for example, updateCartBadge needs cartBadgeId
     * from setupBottomBar. ConnectionCheck.isHomeReady is false for the whole method and becomes
     * true at its end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        // Set true before anything else. It is cleared below when offline mode is off or the
        // device starts offline.
        ColorMapper.isOfflineSyncActive = true
        setContentView(mBinding.root)
        setupSystemBars()

        ConnectionCheck.isHomeReady = false

        try {
            // getIdentifier returns 0 if the dimension is missing, and getDimensionPixelSize(0)
            // then throws; the catch absorbs this and the title height is not set. A reported
            // height of 0 is replaced by 140.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            var statusBarHeight = resources.getDimensionPixelSize(resourceId)
            if (statusBarHeight == 0) statusBarHeight = 140
            AMSColorUtils.setTitleHeight(statusBarHeight)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The rest of onCreate reads defaultData with !!, so missing default data makes this
        // method throw.
        defaultData = ApiData.getInstance().getDefaultData(this)

        if (API.isOneSignalEnable) {
            // Xiaomi devices: check a MIUI-specific app op through reflection
            if (Build.MANUFACTURER.lowercase() == "xiaomi") {
                // A MODE_ALLOWED result counts as allowed, and any reflection failure also counts
                // as allowed. The settings sheet therefore appears only when the call returns a
                // different mode.
                val isOpAllowed = try {
                    val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    val method = AppOpsManager::class.java.getMethod(
                        "checkOpNoThrow",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java
                    )
                    method.invoke(
                        appOpsManager,
                        10021,
                        android.os.Process.myUid(),
                        packageName
                    ) as Int == AppOpsManager.MODE_ALLOWED
                } catch (e: Exception) {
                    Log.d("Exception", e.toString())
                    true
                }
                if (!isOpAllowed) {
                    showBottomSheet("settings", HomeActivityCallback(this, 0))
                }
            }

            var userProfile: UserProfileData? = null

            try {
                userProfile = ApiData.getInstance().getUserProfileData(this@HomeActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (API.isOneSignalEnable) {
                try {

                    // A missing profile or email passes an empty email to addEmail.
                    var email = ""
                    if (userProfile != null && userProfile.email != null) {
                        email = userProfile.email
                    }
                    OneSignal.initWithContext(this@HomeActivity, API.ONESIGNAL_APP_ID)
                    OneSignal.Location.isShared = true
                    OneSignal.User.setLanguage(Locale.getDefault().language)
                    Log.e("ValueOfLanguage", Locale.getDefault().language)
                    OneSignal.User.addTag("X-App-Code-Ver", API.APP_CODE_VERSION)
                    OneSignal.User.addEmail(email)

                    OneSignal.Notifications.addClickListener(NotificationClickHandler(this))

                    // The permission prompt runs in a main-thread coroutine, so onCreate continues
                    // without waiting for it.
                    CoroutineScope(Dispatchers.Main).launch {
                        PermissionRequestCoroutine()()
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }



        // The saved selected_language_code is applied before the language model download starts; a
        // missing code is passed as an empty string.
        if (ApiData.getInstance().isLanguageEnabled(this)) {
            val preference = this.getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
            this.setSelectedLanguage(preference.getString("selected_language_code", "").toString())
            downloadLanguageModel(HomeActivityCallback(this, 1))
        }

        // Set root urls and folders
        ConnectionCheck.lightIconsUrl =
            "${defaultData!!.aws_url}/${defaultData!!.aws_directory?.icons?.light}/"
        // Each base URL is aws_url/<folder>/ with a trailing slash, so an icon name can be
        // appended directly; a null folder appears as the text "null". The flaticon URL also
        // includes user_id and app_id: aws_url/<user_id>/<app_id>/<flaticon folder>/.
        ConnectionCheck.boldIconsUrl =
            "${defaultData!!.aws_url}/${defaultData!!.aws_directory?.icons?.bold}/"
        ConnectionCheck.regularIconsUrl =
            "${defaultData!!.aws_url}/${defaultData!!.aws_directory?.icons?.regular}/"
        ConnectionCheck.flaticonUrl =
            "${defaultData!!.aws_url}/${defaultData!!.user_id}/${defaultData!!.app_id}/${defaultData!!.aws_directory?.icons?.flaticon}/"

        ApiData.getInstance().setImageResources(defaultData)

        //Return fragment for bottom menu
        val dashboardFragment: Fragment? =
            defaultData!!.theme?.app_settings?.app_bottom_menu?.takeIf { it.enable_bottom_menu != 1 }
                ?.bottom_menu_items
                ?.takeIf { it.isNotEmpty() }
                ?.let { menuItems ->
                    menuItems
                        .filter { it.is_default == 1 }
                        .takeIf { it.isNotEmpty() }
                        ?.let { filteredItems ->
                            createFragment(true, filteredItems[0])
                        }
                }
        // Set up the bottom bar, or else the first page
        defaultData!!.let {
            // setupBottomBar runs once, at the first item with status 1, and return@let skips the
            // single-page setup. With the menu enabled but no active item, control falls through
            // to the single page.
            if (it.theme?.app_settings?.app_bottom_menu?.enable_bottom_menu == 1) {
                it.theme?.app_settings?.app_bottom_menu?.bottom_menu_items?.forEach { menu ->
                    if (menu.status == 1) {
                        setupBottomBar(defaultData!!)
                        return@let
                    }
                }
            }
            // dashboardFragment exists only when the bottom menu is disabled but still lists an
            // is_default item. That item then becomes the only page, with the bar hidden.
            if (dashboardFragment != null) {
                viewFragmentAdapter.addFragment(0, dashboardFragment)
                fragmentList.add(dashboardFragment)
                mBinding.homeContainer.setViewAdapter(viewFragmentAdapter)
                showPage(0)
                defaultItemIndex = 0
                mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
            } else {
                mBinding.amsBottomBar.visibility = View.GONE
                //check if first item type is fragment then load first item in fragment
                val bundle = Bundle()
                bundle.putBoolean("fromBottom", true)
                val items = ApiData.getInstance().getDashboardData(this@HomeActivity)
                val fragment: Fragment
                val defaultMenu = defaultData?.theme?.app_settings?.menu?.default_menu

                // Priority order: the menu's default_menu, then a web-view dashboard, then
                // HomeFragment. A null from the default-menu builder also falls back to
                // HomeFragment, and clearing bottomBarVisible keeps onStart from opening the
                // default menu again.
                if (defaultMenu != null) {
                    bottomBarVisible = false
                    fragment = createFragment(defaultMenu, true) ?: HomeFragment()
                } else if (items != null && items.isNotEmpty()) {
                    val enabledItems = ArrayList<DashboardDataItem>()
                    items.filter { it.enable == 1 }
                        .forEach { enabledItems.add(it) }
                    if (enabledItems.isNotEmpty() && isWebViewLayout(enabledItems)) {
                        val webItem = enabledItems[enabledItems.size - 1]
                        val value = webItem.value
                        if (webItem.style.view_type == "web_view" && value != null && value.isNotEmpty()) {
                            fragment = WebViewFragment()
                            bundle.putString("url", webItem.value[0].target_url)
                            // Both flags follow isHeaderEnabled(), so only one header appears.
                            if (isHeaderEnabled()) {
                                bundle.putBoolean("show_home_header", true)
                                bundle.putBoolean("disable_webview_header", true)
                            } else {
                                bundle.putBoolean("show_home_header", false)
                                bundle.putBoolean("disable_webview_header", false)
                            }
                            fragment.arguments = bundle
                        } else {
                            fragment = HomeFragment()
                            fragment.arguments = bundle
                        }
                    } else {
                        fragment = HomeFragment()
                        fragment.arguments = bundle
                    }
                } else {
                    fragment = HomeFragment()
                    fragment.arguments = bundle
                }
                // Position 0 holds the single page, and defaultItemIndex 0 stops onStart's
                // default-menu step.
                viewFragmentAdapter.addFragment(0, fragment)
                fragmentList.add(fragment)
                mBinding.homeContainer.setViewAdapter(viewFragmentAdapter)
                showPage(0)
                defaultItemIndex = 0
            }

        }

        // Permissions
        val permissions: MutableList<String> = ArrayList()


        // Retrieve permission settings
        val appSettings = defaultData?.theme?.app_settings
        // Each permission flag counts as on only when it is exactly 1; a missing
        // android_permissions block turns them all off.
        val androidPermissions = appSettings?.android_permissions

        // Get permission status values
        val isEnableCameraPermission = androidPermissions?.is_enable_camera_permission == 1
        val isEnableContactsPermission = androidPermissions?.is_enable_contacts_permission == 1
        val isEnableMicrophonePermission = androidPermissions?.is_enable_microphone_permission == 1
        val isEnableForegroundLocationPermission = androidPermissions?.is_enable_foreground_location_permission == 1
        val isEnableBackgroundLocationPermission = androidPermissions?.is_enable_background_location_permission == 1
        val isEnablePhotosPermission = androidPermissions?.is_enable_photos_permission == 1
        val isEnableVideosPermission = androidPermissions?.is_enable_videos_permission == 1

        // Request permission
        val sdkVersion = Build.VERSION.SDK_INT

        // On Android 13 and later, the notification permission is requested when it is not granted
        // and push is enabled. In every other case, including push disabled, push is marked active
        // at once.
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && API.isPushNotificationEnable == 1
        ) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            API.pushNotificationActivated = true
        }

        // Camera permissions
        if (isEnableCameraPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.CAMERA)
            }
            // Camera also needs image access: READ_MEDIA_IMAGES on Android 13 and later, and read
            // and write external storage before that.
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }

        if (isEnablePhotosPermission) {
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        }

        if (isEnableVideosPermission) {
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        }

        // Microphone permission
        if (isEnableMicrophonePermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            // Microphone adds READ_MEDIA_AUDIO on Android 13 and later and nothing more on older
            // versions.
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                }
            }
        }

        //  Contacts permissions
        if (isEnableContactsPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.READ_CONTACTS)
            }
        }

        //Location permissions
        if (isEnableForegroundLocationPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }

        //Background Location permissions
        if (isEnableBackgroundLocationPermission) {
            // Background location exists from Android 10 (Q); older versions skip it.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            }
        }

        // All missing permissions go in one request with code 100, which
        // onRequestPermissionsResult handles.
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 100)
        }

        // Floating icon shown in demo builds
        val floatingModel = AMSFloatingModel()
        floatingModel.setImageUrl("")
        floatingModel.setViewBackgroundColor(ColorMapper.colorModelFromHex("#3064F9", "0.8"))
        if (API.IS_DEMO){
            mBinding.imgAllApps.createFloatIcon(floatingModel, R.drawable.ic_masonry_launcher_button)
            mBinding.imgAllApps.setOnIconClick(mBinding.rootMain,null,this, HomeActivityAction(this, 0))
        }

        //Check if customer support module enabled from app data
        //Intercom chat data
        try {
            // Takes the key and app id from the first enabled module that has
            // show_chat_on_all_screen 1 and whose module equals API.INTERCOM_CHAT.
            if (defaultData?.theme?.subscription_add_ons != null) {
                val customerSupportModules =
                    defaultData!!.theme!!.subscription_add_ons?.customer_support_modules

                var androidApiKey: String? = null
                var androidAppId: String? = null

                var isIntercomEnabled = false

                if (customerSupportModules?.status == 1) {
                    val customerSupportModuleDataList = customerSupportModules.data
                    if (customerSupportModuleDataList != null && customerSupportModuleDataList.size > 0) {
                        for (data in customerSupportModuleDataList) {
                            if (data.module_status == 1) {
                                if (data.module_data?.show_chat_on_all_screen == 1) {
                                    if (data.module != null && data.module.isNotEmpty() && data.module_data != null && data.module == API.INTERCOM_CHAT) {
                                        isIntercomEnabled = true
                                        val intercomModel = data.module_data
                                        androidApiKey = intercomModel?.android_api_key
                                        androidAppId = intercomModel?.android_app_id
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                // The launcher starts only when both the key and the app id are non-null.
                if (isIntercomEnabled) {
                    val chatView: AMSChatView = AMSChatViewImpl(this)
                    if (androidAppId != null && androidApiKey != null) {
                        chatView.setChatConfig(
                            AMSChatValue.Builder.setChatType(AMSChatUtils.ChatType.INTERCOM_CHAT)
                                .setChatAppId(androidAppId).setChatApiKey(androidApiKey).build()
                        )
                        // The launcher offset depends on bottomMenuEntries, so it must be read
                        // after the bottom bar setup above. 200F is used when more than one tab
                        // exists, otherwise 20F.
                        chatView.initLauncher(this, this, if (bottomMenuEntries.size > 1) 200F else 20F)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs after setupBottomBar, so cartBadgeId is already known; with no cart tab it returns
        // at once.
        updateCartBadge()

        //Show hide floating button from api data
        if (defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon != null && defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1) {
            // The button is visible as soon as showFloatingChatIcon is 1, then styled from the
            // first module with module_status 1. Its icon URL is the flaticon base plus
            // floatingChatIconName, and only the first colour of the icon colour model tints it.
            val customerSupportModules =
                defaultData?.theme?.subscription_add_ons?.customer_support_modules

            mBinding.imgChatFloat.visibility = View.VISIBLE
            if (customerSupportModules?.data != null && customerSupportModules.data.size > 0) {
                val customerSupportModuleDataList = customerSupportModules.data
                if (customerSupportModuleDataList != null && customerSupportModuleDataList.isNotEmpty()) {
                    for (data in customerSupportModuleDataList) {
                        if (data.module_status == 1) {
                            floatingChatModel = AMSFloatingModel()
                            val moduleApiIconUrl =
                                "${defaultData?.aws_url}/${defaultData?.user_id}/${defaultData?.app_id}/${defaultData?.aws_directory?.icons?.flaticon}/"

                            val finalIconUrl =
                                "$moduleApiIconUrl${customerSupportModules.chatSetting?.floatingChatIconName}"
                            floatingChatModel.setImageUrl(finalIconUrl)
                            val floatingChatIconBgColorObject =
                                customerSupportModules.chatSetting?.floatingChatIconBgColorObject?.app_data
                            floatingChatModel.setViewBackgroundColor(
                                ColorMapper.colorModelFrom(
                                    floatingChatIconBgColorObject
                                )
                            )
                            val floatingChatIconColorObject =
                                customerSupportModules.chatSetting?.floatingChatIconColorObject?.app_data
                            val iconColorModel = ColorMapper.colorModelFrom(floatingChatIconColorObject)
                            if (iconColorModel.colorList != null && iconColorModel.colorList!!.isNotEmpty()) {
                                floatingChatModel.setImageIconColor(iconColorModel.colorList!![0])
                            }
                            floatingChatModel.setFlatIcon(
                                customerSupportModules.chatSetting?.floatingChatIconType != null && customerSupportModules.chatSetting?.floatingChatIconType == "black"
                            )
                            // Passing 0 shows the button when an active module and
                            // showFloatingChatIcon 1 exist, and both were checked above.
                            refreshChatFloatForTab(0)
                            mBinding.imgChatFloat.createFloatIcon(floatingChatModel, R.drawable.ic_chat)
                            break
                        }
                    }
                }
            }
            // The click handler is attached whenever showFloatingChatIcon is 1, even when no
            // module is active.
            mBinding.imgChatFloat.setOnIconClick(mBinding.rootMain, null, this, HomeActivityAction(this, 1))
        }

        //Check offline mode enable or not
        val isOfflineModeEnable =
            defaultData?.theme?.app_settings?.general_settings?.enable_offline_mode == 1

        // With offline mode on and not an APPETIZE_BUILD, losing the connection without offline
        // data hides the bar and adds a BindingFragment page. The same check runs once now and
        // again on every connectivity change.
        if (isOfflineModeEnable && !API.APPETIZE_BUILD) {
            NetworkMonitor(this, networkViewModel.value)
            setupFloatingView(mBinding.imgAllApps)
            networkViewModel.value.networkConnection.observe(this) { isConnected ->
                if (isConnected) {
                    if (!ConnectionCheck.isLanguageModelDownloaded(this)) {
                        // When back online, a missing language model is downloaded, and a
                        // non-empty translation clears isOfflineMode.
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            getString(R.string.common_download_language)
                        ) { translated ->
                            if (translated.isNotEmpty()) ColorMapper.isOfflineMode = false
                        }
                    }
                } else {
                    ColorMapper.isOfflineSyncActive = false
                    if (!ConnectionCheck.hasOfflineData(this)) {
                        hideBottomBar()
                        addFragment(BindingFragment(), true)
                    }
                }
            }
            if (ColorMapper.isInternetConnected(this)) {
                if (!ConnectionCheck.isLanguageModelDownloaded(this)) {
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.common_download_language)) { translated ->

                        if (translated.isNotEmpty()) ColorMapper.isOfflineMode = false
                    }
                }
                ColorMapper.setNetworkAvailable(this, true)
            } else {
                ColorMapper.setNetworkAvailable(this, false)
                ColorMapper.isOfflineSyncActive = false
                if (!ConnectionCheck.hasOfflineData(this)) {
                    hideBottomBar()
                    addFragment(BindingFragment(), true)
                }
            }
        } else {
            setupFloatingView(mBinding.imgAllApps)
            ColorMapper.isOfflineMode = false
            // Without offline mode, a lost connection covers the page with the no-connection page
            // until it returns.
            NetworkMonitor(this, networkViewModel.value)
            networkViewModel.value.networkConnection.observe(this) { isConnected ->
                val shown = hasNetworkListener && networkListener.isAdded
                // The shown test stops a second no-connection page from being added while one is
                // already on screen, and removal runs only while one is shown.
                if (!isConnected && !shown) runOnUiThread(HomeActivityTask(this, 0))
                else if (isConnected && shown) runOnUiThread(HomeActivityTask(this, 1))
            }
            // Any stored offline_mode other than "false" is removed; the value "false" is kept.
            if (getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(
                    "offline_mode",
                    ""
                ).toString() != "false"
            ) {
                getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                    .remove("offline_mode").apply()
            }
            ColorMapper.isOfflineSyncActive = false
            // Even with offline mode off, a missing offline data store hides the bar and adds a
            // BindingFragment page.
            if (!ConnectionCheck.hasOfflineData(this)) {
                hideBottomBar()
                addFragment(BindingFragment(), true)
            }
        }

        val onBackPressedCallback =
            BackPressedCallback(this, 1)
        // Registered with this activity as the lifecycle owner, so the dispatcher removes the
        // callback when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        ConnectionCheck.isHomeReady = true
    }


    /**
     * Bar errors are only logged; no state changes.
     */
    override fun onErrorReceived(msg: String) {
        SentryLogcatAdapter.e("BottomBar", msg)
    }

    /**
     * position is an index in moreFragments, matching menuItemsByPosition's keys. An external
     * web_view opens in the browser, anything else pushes the stored fragment as a sub-page, and a
     * position past the list does nothing.
     */
    override fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) {
        super.onMoreFragmentClick(item, position)
        val menuItem = menuItemsByPosition[position]

        // Handle web_view menu item with external browser
        if (menuItem != null && menuItem.item_type == "web_view") {
            // A null open_in_external_browser counts as false.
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
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                startActivity(intent)
                return
            }
        }

        // Otherwise show the fragment kept for this position
        if (moreFragments.size > position) {
            addFragment(moreFragments[position], true)
        }
    }

    fun hideChatFloat() {
        mBinding.imgChatFloat.visibility = View.GONE
    }

    /**
     * Part of BottomBarHost; it only hides the bar, and updateBottomBarVisibility can show it
     * again.
     */
    override fun hideBottomBar() {
        mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
    }

    // The demo all-apps icon opens the app list, or closes it when it is on top.
    fun toggleMenu() {
        val top = mBinding.homeContainer.getTopChildFragment(currentMenuId)
        if (top is MyAppsFragment) removeFragment(top) else addFragment(MyAppsFragment(), true)
    }

    // A short pulse that draws the eye to the view.
    fun animateView(view: View) {
        // Scales to 120% over 150 ms, then back to normal over another 150 ms started from
        // withEndAction.
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
            .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(150) }
    }

    fun removeNetworkFragment(fragment: Fragment) = removeFragment(fragment)

    // Refreshes the root page of the shown tab, as a second tap on the tab does.
    fun reloadCurrentTab() {
        // Other fragment types are left as they are.
        when (val fragment = currentFragment) {
            is WebViewFragment -> fragment.amsWebView?.onRefresh()
            is HomeFragment -> fragment.refreshContent()
        }
    }

    /**
     * Code 54 passes location results to the current WebViewFragment's web view, and 111 sets the
     * push state from the first result. Other codes are not handled here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            54 -> {
                SentryLogcatAdapter.e(javaClass.getName(), "Geo Location 54")
                try {
                    if (currentFragment is WebViewFragment)
                        (currentFragment as WebViewFragment).viewBinding().customWebview.locationCallback(
                            requestCode, permissions, grantResults
                        )
                } catch (e: Exception) {
                    CommonUtils.showException(e)
                }
            }

            // An empty grantResults, as after a cancelled request, counts as not granted.
            111 -> {
                API.setPushNotificationActivated(
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                )
            }
            // The start-up request: push counts as enabled when its notification permission is granted.
            100 -> permissions.indexOf(Manifest.permission.POST_NOTIFICATIONS).takeIf { it >= 0 && it < grantResults.size }
                ?.let { API.setPushNotificationActivated(grantResults[it] == PackageManager.PERMISSION_GRANTED) }
        }
    }

    /**
     * Each resume restyles the all-apps icon and deletes the saved billing and shipping data.
     */
    override fun onResume() {
        super.onResume()
        styleAllAppsIcon(mBinding.imgAllApps)

        getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).edit().remove("local_billing_data").apply()

        getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).edit().remove("local_shipping_data").apply()


        // A notification stored while the screen was not ready opens now, and the flag is then
        // cleared so it opens only once.
        if (ConnectionCheck.hasPendingNotification) {
            handleNotification(ConnectionCheck.pendingNotification)
            ConnectionCheck.hasPendingNotification = false
        }
    }

    /**
     * The default-menu step runs only on the first onStart after setupBottomBar set
     * bottomBarVisible, and only when no default tab was chosen, that is when defaultItemIndex is
     * -1.
     */
    override fun onStart() {
        super.onStart()
        val defaultMenu =
            defaultData?.theme?.app_settings?.menu?.default_menu

        // When no tab is selected, open the default menu item: in the external browser
        // if it is a web_view set up that way, otherwise as a fragment
        if (defaultItemIndex == -1 && bottomBarVisible && defaultMenu != null) {
            bottomBarVisible = false
            val isExternalBrowser = defaultMenu.open_in_external_browser ?: false
            val isWebView = defaultMenu.item_type == "web_view"
            val hasUrl = defaultMenu.web_view_url.isNotEmpty()

            if (isWebView && isExternalBrowser && hasUrl) {
                // Find an active bottom menu item that does not open in the external browser
                val bottomMenuItems = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
                var alternativeHomeIndex: Int? = null

                if (bottomMenuItems != null) {
                    // The search runs over bottomMenuItemsById, and bottomMenuItems only gates it.
                    // The key found is a pager position, and the map's iteration order decides
                    // which of several candidates wins.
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
                val webUrl = defaultMenu.web_view_url.trim()
                val urlString = if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
                    webUrl
                } else {
                    "https://$webUrl"
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                startActivity(intent)
            } else {
                // Normal flow - create fragment for the default menu item
                val fragment =
                    createFragment(defaultMenu, true)
                // The default menu's fragment is pushed as a sub-page over tab 0; a null result
                // leaves defaultItemIndex at -1 for the clamp below.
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
        // Together with the -1 check above this keeps the index between 0 and 4: -1 becomes 0, 6
        // becomes 4, and 0 to 4 are left alone.
        if (defaultItemIndex!! >= 5) {
            defaultItemIndex = 4
            mBinding.amsBottomBar.updateButtonUI(4)
        }

        bottomBarVisible = false
        ColorMapper.resetColors = false
    }

    /**
     * The button is shown only when visible is true and showFloatingChatIcon is 1; otherwise it is
     * hidden.
     */
    fun setChatFloatVisible(visible: Boolean) {
        val chatFloat = mBinding.imgChatFloat
        val chatSettingShow = if (visible) defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon else null
        
        if (!visible || chatSettingShow != 1) {
            chatFloat.visibility = View.GONE
        } else {
            chatFloat.visibility = View.VISIBLE
        }
    }

    /**
     * isDark true sets isAppearanceLightStatusBars to false, giving light icons for a dark bar;
     * false gives dark icons.
     */
    fun setStatusBarIconsLight(isDark: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = !isDark
    }

    /**
     * Position 0 may show the button when an active module and showFloatingChatIcon 1 exist, and
     * any other value hides it. Position 0 never hides it, so the button keeps its last state when
     * those conditions fail.
     */
    fun refreshChatFloatForTab(navigatedPosition: Int) {
        try {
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

    /**
     * Returns an index counted over activeMenuItems in iteration order, or -1 when none of the
     * first four entries match. With existingMenu null, the first entry of the type wins.
     * Otherwise single-screen types compare item_name, web_view also compares the URL, list types
     * compare post_type, slug, id and name and keep looking, and any other type gives -1.
     */
    fun findMenuItemIndex(
        type: String,
        existingMenu: CustomProMenus?
    ): Int {
        var resultIndex = -1
        var index = -1

        for ((_, menu) in activeMenuItems) {
            ++index
            if (menu.item_type != type) {
                continue
            }

            if (index >= 4) {
                break
            }

            if (existingMenu == null) {
                return index
            }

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

    /**
     * When at least half the theme colours that have a hex value are dark, the status bar icons
     * turn light. Example: [dark, light] gives 0.5 and light icons; [light, light, dark] gives
     * about 0.33 and dark icons. Dark mode returns early.
     */
    fun updateStatusBarStyle() {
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
                ArrayList<androidx.compose.ui.graphics.Color>()
            for (i in colors.indices) {
                if (colors[i].hex != null) {
                    // A missing alpha means 1f, full opacity. parseColor throws
                    // IllegalArgumentException for a malformed hex string.
                    val hexCode = if (colors[i].hex != null) colors[i].hex else "#000000"
                    val alpha = if (colors[i].alpha != null) colors[i].alpha else 1f
                    val pureColor =
                        ColorUtils.setAlphaComponent(
                            android.graphics.Color.parseColor(hexCode),
                            AlphaUtils.toAlpha(alpha!!)
                        )
                    colorList.add(androidx.compose.ui.graphics.Color(pureColor))
                }
            }

            val isDarkList: MutableList<Boolean> = ArrayList()
            for (color in colorList) {
                isDarkList.add(AMSComposeViewUtils.isColorDark(color))
            }

            var darkCount = 0
            for (isDark in isDarkList) {
                if (isDark) {
                    darkCount++
                }
            }

            // If no colour has a hex value, isDarkList is empty and 0.0 / 0 gives NaN. NaN fails
            // the >= 0.5 test, so hasDarkColors stays false.
            val darkPercentage = darkCount.toDouble() / isDarkList.size
            hasDarkColors = darkPercentage >= 0.5

            CommonUtils.showLogsError("--------Status----------Dark--------- $hasDarkColors")
        }

        setStatusBarIconsLight(hasDarkColors)
    }

    /**
     * With up to five active items, each becomes a tab with its own pager page. With six or more,
     * the first four are tabs, the more button takes the next position and the rest go to
     * moreFragments. It then picks defaultItemIndex, opens an external-browser default in the
     * browser, shows the default page and styles the bar and the more page.
     */
    fun setupBottomBar(defaultData: DefaultData) {
        // Read from ApiData only for the haptics flag; everything else uses the defaultData
        // parameter.
        val apiDefaultData = ApiData.getInstance().getDefaultData(this)
        val list = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
        val bottomMenuStyle = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
        if (!list.isNullOrEmpty()){
            for (menuItem in list){
                if (menuItem.status == 1){
                    activeMenuItems[menuItem.item_position] = menuItem
                    // A single non-black active item turns flat icons off for every entry.
                    if (!isBlackIcon(menuItem)){
                        useFlatIcons = false
                    }
                }
            }
            // With more than five items, flat icons also need the more button's colour type to be
            // "black".
            if (activeMenuItems.size>5
                && bottomMenuStyle?.bottom_menu_icon_colour_type_for_menu != "black") useFlatIcons = false
        }

        var positionCounter = 0
        var visibleItemCounter = 0
        var webViewUrl: String? = null
        var webViewPosition: Int? = null

        // Track fragment positions for index mapping
        val fragmentIndexMap = mutableListOf<Pair<Int, BottomMenuItems>>()

        // Walks activeMenuItems in the map's iteration order. item.status is always 1 here,
        // because only active items were stored.
        for ((index, item) in activeMenuItems) {
            if (item.status == 1) {
                val bottomMenu = AMSBottomMenuList().apply {
                    setFlatIcon(useFlatIcons)
                    val setBlack = isBlackIcon(item)
                    setBlackIcon(setBlack)
                    // Example: icon type "bold" with item_icon home.png gives <aws_url>/<bold
                    // folder>/home.png. Flaticons and unknown types add user_id and app_id, and
                    // unknown types use a fixed "icons" folder.
                    val iconUrl = when (item.item_icon_type) {
                        "bold" -> "${defaultData.aws_url}/${defaultData.aws_directory?.icons?.bold}/${item.item_icon}"
                        "light" -> "${defaultData.aws_url}/${defaultData.aws_directory?.icons?.light}/${item.item_icon}"
                        "regular" -> "${defaultData.aws_url}/${defaultData.aws_directory?.icons?.regular}/${item.item_icon}"
                        "flaticon" -> "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/${item.item_icon}"
                        else -> "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/icons/${item.item_icon}"
                    }
                    if (item.item_type == "cart") {
                        setIconBadget(true)
                        // The cart badge index is the item's place in the bar's menu list.
                        cartBadgeId = bottomMenuEntries.size
                    }
                    setImageUrl(iconUrl)
                    setTextValue(item.item_name)
                    setDefault(item.is_default)
                }


                // positionCounter advances even when createFragment returns null, so a hidden item
                // leaves its position without a page or bar entry.
                if (activeMenuItems.size <= 5) {
                    // Case 1: 5 or fewer items - add directly to bottom bar
                    createFragment(true, item)?.let { frag ->
                        bottomMenuEntries.add(bottomMenu)
                        viewFragmentAdapter.addFragment(positionCounter, frag)
                        fragmentList.add(frag)
                        bottomMenuItemsById[positionCounter] = item
                        fragmentIndexMap.add(Pair(positionCounter, item))
                    }

                    // Check for default item
                    list?.let { items ->
                        if (item.is_default == 1) {
                            // An external-browser default cannot be a pager page, so its URL and
                            // position are kept for the replacement search after the loop.
                            if (item.item_type == "web_view" && item.open_in_external_browser == true && item.web_view_url.isNotEmpty()) {
                                webViewUrl = item.web_view_url
                                webViewPosition = positionCounter
                            } else {
                                defaultItemIndex = positionCounter
                            }
                        }
                    }

                    // Advances for every item in this case, whether or not a fragment was added.
                    positionCounter++

                } else {
                    // Case 2: More than 5 items - handle "more" logic
                    if (visibleItemCounter < 4) {
                        // Add first 4 items to bottom bar
                        createFragment(true, item)?.let { frag ->
                            bottomMenuEntries.add(bottomMenu)
                            viewFragmentAdapter.addFragment(positionCounter, frag)
                            fragmentList.add(frag)
                            bottomMenuItemsById[positionCounter] = item
                            fragmentIndexMap.add(Pair(positionCounter, item))
                        }

                        // Check for default item
                        list?.let { items ->
                            if (item.is_default == 1) {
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
                            // After the fourth item, the bar's moreFragment takes the next
                            // position. With seven items, positions 0 to 3 are tabs, position 4 is
                            // the more page, and the last three items go to moreFragments indexes
                            // 0 to 2. A null bottomMenuStyle skips the more button.
                            mBinding.amsBottomBar.moreFragment.let { moreFrag ->
                                bottomMenuStyle?.let { style ->
                                    val bottomMenuList = AMSBottomMenuList().apply {
                                        setFlatIcon(useFlatIcons)
                                        setBlackIcon(style.bottom_menu_icon_colour_type_for_menu == "black")

                                        if (style.bottom_menu_icon_for_menu != null) {
                                            setImageUrl("${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/${style.bottom_menu_icon_for_menu}")
                                        }
                                        if (style.bottom_menu_text_for_menu != null) {
                                            setTextValue(style.bottom_menu_text_for_menu)
                                        }
                                    }

                                    bottomMenuEntries.add(bottomMenuList)
                                    viewFragmentAdapter.addFragment(positionCounter, moreFrag)
                                    positionCounter++
                                }
                            }
                        }
                    } else {
                        // Remaining items go to back stack for "more" page
                        createFragment(false, item)?.let { frag ->
                             bottomMenuEntries.add(bottomMenu)
                             // Items beyond the fourth are kept only in moreFragments. Their
                             // menuItemsByPosition key is their index in that list (0, 1, 2 …),
                             // not a pager position.
                             moreFragments.add(frag)
                             menuItemsByPosition[moreFragments.size-1] = item

                            // Handle default items in "more" section
                            if (item.is_default == 1) {
                                // A default item from the more list also gets a pager page at
                                // positionCounter, built again with fromBottom true, without
                                // advancing the counter.
                                if (item.item_type == "web_view" && item.open_in_external_browser == true && item.web_view_url.isNotEmpty()) {
                                    webViewUrl = item.web_view_url
                                } else {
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
                // Counts every active item, so in the many-items case it shows how many items have
                // been placed so far.
                visibleItemCounter++
            }
        }

        // Open an external web view default item in the browser and pick another default tab
        webViewUrl?.let { url ->
            if (activeMenuItems.size <= 5 && webViewPosition != null) {
                // Find next active item after web view position
                var found = false
                // With five or fewer items, the first in-app tab after the external default
                // becomes the default, or tab 0 if there is none. Example: tab 0 is an external
                // web_view default and tab 1 is home, so the default becomes 1.
                for ((pos, menuItem) in fragmentIndexMap) {
                    if (pos > webViewPosition && menuItem.status == 1 &&
                        (menuItem.item_type != "web_view" || menuItem.open_in_external_browser != true)) {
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
                // With more items, the first of the visible four that opens in the app is chosen;
                // webViewPosition is not consulted here.
                for ((pos, menuItem) in fragmentIndexMap) {
                    if (pos < 4 && menuItem.status == 1 &&
                        (menuItem.item_type != "web_view" || menuItem.open_in_external_browser != true)) {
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

            // currentMenuId and bottomTabIndex follow the new default before the browser opens.
            currentMenuId = defaultItemIndex.takeIf { it != -1 } ?: 0
            bottomTabIndex = defaultItemIndex.takeIf { it != -1 } ?: 0

            var processedUrl = url.trim()
            if (!processedUrl.startsWith("http://") && !processedUrl.startsWith("https://")) {
                processedUrl = "https://$processedUrl"
            }

            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(processedUrl)))
        }

       // The adapter is attached only after all pages were added. The default page, or tab 0 while
       // defaultItemIndex is -1, is then shown.
       mBinding.homeContainer.setViewAdapter(viewFragmentAdapter)
        bottomTabIndex = defaultItemIndex.takeIf { it != -1 } ?: 0
        currentMenuId = defaultItemIndex.takeIf { it != -1 } ?: 0
        showPage(defaultItemIndex.takeIf { it != -1 } ?: 0)
        var textNormalHex: String? = null
        var textSelectedHex: String? = null
        var iconNormalHex: String? = null
        var iconSelectedHex: String? = null
        var borderHex: String? = null
        var borderAlpha: Float? = null

        try {
            // All six colour reads share one try. A failure leaves the remaining values null, and
            // those nulls are passed to setHex and setAlpha.
            textNormalHex = ColorMapper.bottomTextNormalHex()
            textSelectedHex = ColorMapper.bottomTextSelectedHex()
            iconNormalHex = ColorMapper.bottomIconNormalHex()
            iconSelectedHex = ColorMapper.bottomIconSelectedHex()
            borderHex = ColorMapper.bottomBorderHex()
            borderAlpha = ColorMapper.bottomBorderAlpha()

        }
        catch (ex: Exception) {
            CommonUtils.showException(ex)
        }

            // Text and icons show only when their flags are exactly 1; null counts as off.
            val showText = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_text==1
            val showIcon = defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_icon==1

            val textNormalColor = AMSColorItem().apply { setHex(textNormalHex) }
            val textSelectedColor = AMSColorItem().apply { setHex(textSelectedHex) }
            val iconNormalColor = AMSColorItem().apply { setHex(iconNormalHex) }
            val iconSelectedColor = AMSColorItem().apply { setHex(iconSelectedHex) }

            val borderColor = AMSColorItem().apply { setHex(borderHex); setAlpha(borderAlpha) }

        val bottomMenuConfig = AMSBottomBarValue.Builder
                .setBottomMenuList(bottomMenuEntries)  // menu list
                .setTextNormalColor(textNormalColor)
                .setTextSelectedColor(textSelectedColor)
                .setImageNormalColor(iconNormalColor)
                .setImageSelectedColor(iconSelectedColor)
                .setBorderColor(borderColor)
                .setShowText(showText)
                .setShowIcon(showIcon)
                .build()
             val hapticTouch = apiDefaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch
        // Haptics are on only when enable_haptic_on_touch is 1 in the data read from ApiData.
        bottomMenuConfig.enableHaptics = hapticTouch == 1
        // A theme without bottom_menu_style skips the bar configuration below.
        bottomMenuStyle?.let { style->

            val isShowGrid = style.bottom_menu_show_grid_view == 1

            val textColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_icon_text_color_object?.app_data)
            val iconColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_icon_color_object?.app_data)

            val tileBackgroundColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_tile_background_color_object?.app_data)

            val tileBorderColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_tile_border_color_object?.app_data)

            val bgColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_view_bg_color_object?.app_data)

            // #EEEEEE with "1" is the more page background unless the style has its own page
            // colour.
            var viewBackgroundColor: AMSColorModel? = ColorMapper.solidColorModel("#EEEEEE","1")
            if (style.bottom_menu_grid_page_bg_color_object != null) {
                viewBackgroundColor = ColorMapper.buttonColorModel(style.bottom_menu_grid_page_bg_color_object?.app_data)
            }

            val isShowIcon = style.bottom_menu_grid_view_show_icon == 1
            val isShowText = style.bottom_menu_grid_view_show_text == 1

            val isShowGridInMore = isShowGrid
            // The grid uses 2 columns when the style gives no column count.
            val gridColumn = style.bottom_menu_grid_view_column ?: 2

            var tileShape = AMSBottomBarValue.TileShape.Circle
            // "circle" maps to Circle, "square" to RoundCornerSquare and "reactangular" to Square;
            // any other value, or a null shape, keeps Circle.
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
            // Only the selected tile background falls back to an empty AMSColorModel. The other
            // selected colours may stay null and are replaced by empty AMSColorItem objects below.
            selectedTileBackgroundColor = style.bottom_menu_grid_view_selected_tile_background_color_object
                ?.app_data?.let { ColorMapper.colorModel(it)
            }?: AMSColorModel()
            selectedTileBorderColor = style.bottom_menu_grid_view_selected_tile_border_color_object
                ?.app_data?.let { ColorMapper.colorModel(it) }

        val moreBottomMenuList = AMSBottomMenuList().apply {
            style.let { menu ->
                if (menu.bottom_menu_icon_for_menu != null) {
                    // The full flaticon URL, as for the "more" tab built above.
                    setImageUrl("${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/${menu.bottom_menu_icon_for_menu}")
                }
                if (menu.bottom_menu_text_for_menu != null) {
                    setTextValue(menu.bottom_menu_text_for_menu)
                }
            }
        }
        try {
                // Create the more bottom bar value
                    val textItem = textColor.colorList?.firstOrNull() ?: AMSColorItem()
                // Only the first colour of each model is used, and a missing one becomes an empty
                // AMSColorItem.
                val iconItem = iconColor.colorList?.firstOrNull() ?: AMSColorItem()
                val tileBorderItem = tileBorderColor.colorList?.firstOrNull() ?: AMSColorItem()
                val selectedIconItem = selectedIconColor?.colorList?.firstOrNull() ?: AMSColorItem()
                val selectedTextItem  = selectedTextColor?.colorList?.firstOrNull() ?: AMSColorItem()
                val selectedTileBorderItem  = selectedTileBorderColor?.colorList?.firstOrNull() ?: AMSColorItem()
                val builder = AMSBottomBarValue.MoreBuilder
                    .moreBackgroundColor(bgColor)

                    .moreViewBackgroundColor(viewBackgroundColor!!)
                    .moreTextColor(textItem)
                    .moreIconColor(iconItem)
                    .moreTileBackgroundColor(tileBackgroundColor)
                    .moreTileBorderColor(tileBorderItem)

                    .isShowGridInMore(isShowGridInMore)
                    .isMoreShowIcon(isShowIcon)
                    .isMoreShowText(isShowText)

                    .gridColumn(gridColumn)
                    .tileShape(tileShape)
                    .moreBottomMenu(moreBottomMenuList)
                      .moreSelectedIconColor(selectedIconItem)
                    .moreSelectedTextColor(selectedTextItem)

                    .moreSelectedTileBackgroundColor(selectedTileBackgroundColor)
                    .moreSelectedTileBorderColor(selectedTileBorderItem)
             val moreBottomMenuConfig = builder.build()
                    val hapticTouch = apiDefaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch
                moreBottomMenuConfig.enableHaptics = hapticTouch == 1

                val bottomColor = ColorMapper.bottomBackgroundColor()
                try {
                    // The listener, both configs and the background are set before
                    // createBottomBar. bottomBarVisible turns true only once the bar exists, and
                    // the default button, or 0, is then highlighted.
                    val bottomBar = mBinding.amsBottomBar
                    bottomBar.setBottomBarEvent(this@HomeActivity)
                    bottomBar.setBottomMenuConfig(bottomMenuConfig)
                    if (bottomColor != null) {
                        bottomBar.setBottomBackgroundColor(bottomColor)
                    }
                    bottomBar.setMoreBottomMenuConfig(moreBottomMenuConfig)
                    bottomBar.showBottom(true)
                    bottomBar.createBottomBar()
                    bottomBarVisible = true
                    bottomBar.updateButtonUI(defaultItemIndex.takeIf { it != -1 } ?: 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
      }

    }
    /**
     * A missing is_enable_header counts as enabled, so null gives true, 1 gives true and any other
     * value, such as 0, gives false.
     */
    fun isHeaderEnabled(): Boolean {
        val headerFlag = defaultData?.theme?.dashboard_screen?.is_enable_header

        return  if (headerFlag != null){
                    headerFlag == 1
                }else{
                    true
                }
        }
    /**
     * Same rule for enable_menu: a null flag means the menu is on, and only values other than 1
     * turn it off.
     */
    fun isMenuEnabled(): Boolean {
        val menuFlag = defaultData?.theme?.app_settings?.menu?.enable_menu

        return  if (menuFlag != null){
            menuFlag == 1
        }else{
            true
        }
    }
}
