package app.dorvezo.android.ui.activities

import utils.ConnectionCheck

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.compose.material.a_2
import androidx.fragment.app.Fragment

import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityHomeBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.notifications.NotificationHandler
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener

import io.sentry.android.core.SentryLogcatAdapter

import app.ui.widgets.AllCategoriesFragment
import app.ui.widgets.AllPostsFragment
import fragments.CartFragment
import app.ui.widgets.CategoryFragment
import app.ui.widgets.ChatFragment
import app.ui.widgets.CustomPageListFragment
import app.ui.widgets.HomeFragment
import app.ui.widgets.MainMenuFragment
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

class HomeActivity : BaseActivity(), AMSBottomEventListener{

    //binding variable
    lateinit var mBinding: ActivityHomeBinding
    var currentMenuId = 0
    private var currentFragment: Fragment? = null
    var defaultData: DefaultData? = null
    var customWebFragment: WebViewFragment? = null

    /**
     * This is the bottom bar tab that updateBottomBar returns to when leaving ChatFragment.
     */
    var bottomTabIndex = 0

    // Builds the fragment a notification opens; returns null when nothing should be shown
    fun createFragmentForNotification(handler: NotificationHandler): Fragment? {
        // A plain Fragment is the fallback for any branch that assigns nothing, for example
        // "taxonomy" with slug "product_tag" and an empty item_id, or "chat" when the theme or its
        // subscription add-ons are null; the caller then gets an empty Fragment rather than null.
        var navFragment: Fragment? = Fragment()
        val bundle = Bundle()
        bundle.putString(
            "postTitle",
            handler.item_title
        )
        // An empty item_id is turned into null so every later branch can use one isNullOrEmpty
        // test to choose between a list screen and a detail screen.
        val valueOfItemID: String? =
            if (handler.item_id.isNotEmpty()) {
                handler.item_id
            } else {
                null
            }
        SentryLogcatAdapter.e("valueOfItemId", "$valueOfItemID :: ${handler.item_id}")
        when (handler.item_type) {
            "home" -> {
                val headerList = ApiData.getInstance().getDashboardData(this@HomeActivity)
                if (headerList != null && headerList.isNotEmpty()) {

                    val activeHeaderList =
                        headerList.filter
                        { it.enable == 1 }
                    // The web view header is used only when some header is enabled and
                    // isWebViewLayout accepts the enabled list; otherwise, and when the header has
                    // no value, the plain HomeFragment is shown.
                    if (activeHeaderList.isNotEmpty() && isWebViewLayout(activeHeaderList)) {
                        val selectedHeader = a_2.i(1, activeHeaderList) as DashboardDataItem
                        if (selectedHeader.style.view_type == "web_view"
                            && !selectedHeader.value.isNullOrEmpty()
                        ) {
                            navFragment = WebViewFragment()
                            bundle.putString("url", selectedHeader.value[0].target_url)
                            bundle.putBoolean("fromBottom", true)
                            // Both flags follow isHeaderEnabled together: "show_home_header" and
                            // "disable_webview_header" are true when the activity header is on and
                            // false when it is off.
                            if (isHeaderEnabled) {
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
                // The item types in this group are tested one after another rather than with
                // else-if, and no two tests match the same item_type, so at most one of these
                // blocks runs.
                if (handler.item_type == "blog_list") {
                    if(valueOfItemID.isNullOrEmpty()) {
                        navFragment = AllPostsFragment()
                    } else {
                        navFragment = PostDetailFragment()
                        bundle.putString("postId", valueOfItemID)
                        bundle.putBoolean("fromPost", true)
                    }
                }
                // Exceptions while reading the chat module settings are printed and swallowed, so
                // the method still goes on to attach the bundle and return whatever navFragment
                // holds at that point.
                if (handler.item_type == "chat") {
                    try {
                        if (defaultData?.theme != null && defaultData?.theme
                                ?.subscription_add_ons != null
                        ) {
                            var isChatModuleEnabled = false
                            val module =
                                defaultData?.theme
                                    ?.subscription_add_ons?.customer_support_modules
                            val modules = module?.data

                            // The module list is read only when the container status is 1; one
                            // enabled module among its data is enough to turn chat on.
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
                                val b = Bundle()
                                b.putBoolean("fromBottom", true)
                                navFragment.setArguments(b)
                            } else {
                                // Returning null here means a chat notification opens nothing when
                                // no customer support module has module_status 1, rather than
                                // falling back to another screen.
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
                if (handler.item_type == "taxonomy"){
                    // For category taxonomies the post_type "posts" goes to the built-in post API
                    // ("custom_api" false), while any other post_type uses the custom posts
                    // endpoint with its rest_base.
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
                                // The "!!" throws a NullPointerException when the custom posts
                                // endpoint is missing from api_version_info; the same holds for
                                // the other "!!" uses of that endpoint below.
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
                        // findOrderData returns a pair whose first element is sent as "order_by"
                        // and whose second as "order".
                        val orderData = ConnectionCheck.findOrderData(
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
                            navFragment = ProductListFragment()
                            val orderData = ConnectionCheck.findOrderData(
                                ApiData.getInstance()
                                    .getSettingsData(this@HomeActivity)
                            )
                            bundle.putString("order", orderData.second)
                            bundle.putString("order_by", orderData.first)
                            bundle.putString("productListTitle", handler.item_title)
                            // This url uses the raw item_id, which is the same as valueOfItemID
                            // here since the empty case was handled just above.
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
                if (handler.item_type == "post_type"){
                    if(handler.slug == "page"){
                        if(valueOfItemID.isNullOrEmpty()){
                            navFragment = PagesFragment()
                        } else {
                            // The "!!" throws when the page web view setting is absent. For this
                            // setting the value is converted with toInt before the comparison to
                            // 1, unlike the post and product settings.
                            if (defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { it.toInt() == 1 }!!) {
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
                            // A post opens in a web view only when that interface is enabled and a
                            // web_view_url is present; otherwise the native post detail screen is
                            // used.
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
                                val orderData = ConnectionCheck.findOrderData(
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
                                    // toLong throws NumberFormatException if item_id is not
                                    // numeric, and nothing in this method catches it.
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
                                // Attachments always open in a web view, even when the post web
                                // view interface is disabled.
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
                // The cart falls back to CartFragment when the "ams_wc_cart_url" setting is
                // missing or empty. The url is put into the bundle either way, so a missing value
                // is stored as the text "null".
                if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1){
                    val finalcartObj =
                        ApiData.getInstance().getSettingsData(this@HomeActivity)
                            ?.firstOrNull { settingsObj ->
                                settingsObj.id == "ams_wc_cart_url"
                            }?.value
                    bundle.putString("url", finalcartObj.toString())
                    navFragment = if (finalcartObj == null || finalcartObj.toString().isEmpty()) {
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
                    var hasCategories = false
                    // A non-empty menu_type, or customer information being enabled, is enough to
                    // show the main menu; a null menu yields null, and so does a null menu_type,
                    // because the "!!" inside the try block throws and returns null.
                    if (defaultData?.theme?.app_settings?.menu != null) {
                        hasCategories =
                            defaultData?.theme?.app_settings?.menu?.menu_type?.let { it.length > 0 }!!
                        if (defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1) {
                            hasCategories = true
                        }
                    }
                    if (hasCategories) {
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
                // "open_in_external_browser" is compared as the text "true". When it is set, the
                // URL is handed to the system browser and null is returned, so no fragment is
                // pushed.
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
                navFragment = WebViewFragment()
                bundle.putString("url", handler.web_view_url)
            }
        }
        // The "chat" branch assigns its own argument bundle to ChatFragment, and this line then
        // replaces it with the shared bundle, so "fromBottom" from that branch does not survive
        // here; any key ChatFragment needs must go into the shared bundle instead.
        navFragment!!.arguments = bundle
        return navFragment
    }

    /**
     * This only acts while chat is in front: it restores the remembered bottom tab in both the bar
     * and the page, then refreshes currentMenuId and currentFragment from the container.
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
}
