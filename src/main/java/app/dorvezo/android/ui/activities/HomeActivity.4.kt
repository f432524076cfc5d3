package app.dorvezo.android.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityHomeBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.defaultData.CustomProMenus
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.defaultData.PostTypes
import app.dorvezo.android.network.models.settings.SettingsDataItem
import app.ui.widgets.AllPostsFragment
import app.ui.widgets.AllCategoriesFragment
import fragments.CartFragment
import app.ui.widgets.CategoryFragment
import app.ui.widgets.ChatFragment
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
import fragments.TaxonomyTermsFragment
import app.ui.widgets.WebViewFragment
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import io.sentry.android.core.SentryLogcatAdapter
import utils.BooleanUtils
import utils.ConnectionCheck

/**
 * Hosts the bottom-bar screens and maps each menu entry to the fragment it opens. It also receives
 * bottom-bar events through AMSBottomEventListener.
 */
class HomeActivity : BaseActivity() , AMSBottomEventListener {

    lateinit var binding: ActivityHomeBinding

    var defaultData: DefaultData? = null

    lateinit  var viewFragmentAdapter: AMSViewFragmentAdapter
    /**
     * These are the fragments behind the bottom bar. A null return from createFragment gives the
     * caller nothing to add here for that entry.
     */
    val bottomBarFragments: ArrayList<Fragment> = java.util.ArrayList()

    // Builds the fragment that a menu entry opens, with its arguments; null where the entry is hidden.
    fun createFragment(
        menus: CustomProMenus,
        fromBottom: Boolean
    ): Fragment? {
        // The starting value is a bare Fragment, so any branch that assigns nothing still returns
        // a non-null fragment with the bundle attached. An example is a non-custom entry with an
        // empty web_view_url.
        var resultFragment: Fragment = Fragment()

        val bundle = Bundle()
        // Every fragment gets fromBottom and postTitle, whichever branch runs. Later branches may
        // overwrite postTitle but never remove it.
        bundle.putBoolean("fromBottom",fromBottom)

        bundle.putString("postTitle", menus.item_name)

        // An empty individual_selected_item_id becomes null here. The isNullOrEmpty checks below
        // therefore treat "no item picked" the same as "no id", and the entry opens a list rather
        // than a single item.
        var individualId: String? = null
        if(menus.individual_selected_item_id.isNotEmpty()){
            individualId = menus.individual_selected_item_id
        }

        // This logs the routing inputs at error level through the Sentry logcat adapter on every
        // call. It runs before any branch, so a crash inside the when still leaves the inputs in
        // the log.
        SentryLogcatAdapter.e(
            HomeActivity::class.java.name,
            "itemType = ${menus.item_type}, " +
                    "slug = ${menus.slug}, " +
                    "rest base = ${menus.rest_base}, " +
                    "individual_id = $individualId, " +
                    "post type = ${menus.post_type}, " +
                    "object = ${menus.`object`}"
        )

        // Custom menus route on item_type and then on slug. Other menus route on `object` and read
        // objectId instead of individualId.
        if (menus.isCustomProMenu) {

            when(menus.item_type){
                "search"->{
                    when(menus.slug){
                        "product"-> {

                            // Service 4 sends product search through the custom search path with
                            // rest_base. Every other service uses the product search flag.
                            if (defaultData?.service == 4) {
                                resultFragment = SearchFragment()
                                bundle.putBoolean("fromSearch", true)
                                bundle.putBoolean("search_custom", true)
                                bundle.putString("rest_base", menus.rest_base)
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
                            bundle.putString("rest_base", menus.rest_base)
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
                            bundle.putString("rest_base", menus.rest_base)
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
                    // This repeats the postTitle value already put in at the top, so the stored
                    // value does not change.
                    bundle.putString("postTitle", menus.item_name
                )}

                "page_list"->{

                    // With an id, the entry opens that single page. Without one, it opens the page
                    // list.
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
                    bundle.putString("postTitle", menus.item_name)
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
                    when(menus.slug){
                        "product_cat"->{
                            // For service 4, product categories are served by the custom-posts
                            // API. The `!!` on its apiUrl throws if defaultData or that API entry
                            // is missing.
                            if (defaultData?.service == 4) {
                                if (!individualId.isNullOrEmpty()) {
                                    resultFragment = CategoryFragment()
                                    bundle.putString("slug", menus.slug)
                                    bundle.putString("rest_base", menus.rest_base)
                                    bundle.putString("categories", individualId)
                                    bundle.putString("category_title", menus.item_title)
                                    // An example of the result is
                                    // "<customPostsUrl>/<post_type>?<rest_base>=12&taxonomy_title=<item_title>".
                                    // The values are joined without URL encoding, so a title with
                                    // "&" or spaces is sent as it is.
                                    bundle.putString(
                                        "url",
                                        defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" +
                                                menus.post_type + "?" + menus.rest_base + "=" + individualId + "&taxonomy_title=" + menus.item_title
                                    )
                                } else {
                                    resultFragment = PostCategoriesFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", menus.rest_base)
                                    bundle.putString("id", individualId)
                                    bundle.putString("post_type", menus.post_type)
                                    bundle.putString("slug", menus.slug)
                                    bundle.putString("title", menus.item_title)
                                }
                            } else {
                                if (!individualId.isNullOrEmpty()) {
                                    resultFragment = ProductListFragment()
                                    // The sort order comes from the stored settings data. The
                                    // pair's first value is the order_by field, and its second
                                    // value is the direction.
                                    val categoryObject = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(this))
                                    val orderBy = categoryObject.first
                                    val order = categoryObject.second
                                    bundle.putString("order", order)
                                    bundle.putString("order_by", orderBy)
                                    bundle.putString("productListTitle", menus.item_name ?: "")
                                    // A null apiUrl is turned into the text "null" by string
                                    // concatenation, so this key never holds null. For example,
                                    // with id 12 and name "Hair" the value is
                                    // "<searchUrl>?category=12&category_title=Hair".
                                    bundle.putString("product_url", defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl +
                                            "?"+"category=" + individualId + "&category_title=" + (menus.item_name ?: ""))
                                    bundle.putString("filter_url", defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl +
                                            "?"+"category=" + individualId)

                                }else {
                                    resultFragment = AllCategoriesFragment()
                                    // The value ends at "category=" with no id, so the fragment
                                    // receives the full category list URL.
                                    bundle.putString("category_url",
                                        defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl +
                                                "?"+"category=")
                                    bundle.putString("category_title", menus.item_name)
                                }
                            }
                        }

                        "category"->{
                            // Categories of the "posts" type use the posts fragments. Any other
                            // post type uses the custom-posts API.
                            if (menus.post_type == "posts") {
                                if (!individualId.isNullOrEmpty()) {
                                    resultFragment = AllPostsFragment()
                                    bundle.putString("categories", individualId)
                                    bundle.putString("category_title", menus.item_title)
                                    bundle.putBoolean("allPost", true)
                                    bundle.putString("rest_base", menus.rest_base)
                                } else {
                                    resultFragment = TaxonomyTermsFragment()
                                    bundle.putBoolean("custom_api", false)
                                    bundle.putString("post_type", menus.post_type)
                                    bundle.putString("slug", menus.slug)
                                }
                            } else {
                                if (!individualId.isNullOrEmpty()) {
                                    resultFragment = CategoryFragment()
                                    bundle.putString("post_type", menus.post_type)
                                    bundle.putString("id", individualId)
                                    bundle.putString("category_title", menus.item_title)
                                    bundle.putString("slug", menus.slug)
                                    bundle.putString(
                                        "url",
                                        defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.post_type + "?" +
                                                menus.rest_base + "=" + individualId
                                    )
                                } else {
                                    resultFragment = TaxonomyTermsFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", menus.rest_base)
                                    bundle.putString("post_type", menus.post_type)
                                    bundle.putString("item_type", menus.item_type)
                                    bundle.putString("slug", menus.slug)
                                }
                            }
                        }

                        "product_tag"->{
                            if (!individualId.isNullOrEmpty()) {
                                resultFragment = ProductListFragment()

                                val categoryObject = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(this))
                                val orderBy = categoryObject.first
                                val order = categoryObject.second
                                bundle.putString("order", order)
                                bundle.putString("order_by", orderBy)
                                bundle.putString("productListTitle", menus.item_name ?: "")
                                // In this branch the tag id is never put into either URL. Both
                                // URLs end with an empty category, whatever tag was selected.
                                bundle.putString("product_url", defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl +
                                        "?"+"category=" + "&category_title=" )
                                bundle.putString("filter_url", defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl +
                                        "?"+"category=" )
                            } else {
                                resultFragment = TaxonomyTermsFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("post_type", menus.post_type)
                                bundle.putString("item_type", menus.item_type)
                                bundle.putString("slug", menus.slug)
                            }
                        }

                        else->{
                            if (individualId.isNullOrEmpty()) {
                                resultFragment = TaxonomyTermsFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("post_type", menus.post_type)
                                bundle.putString("item_type", menus.item_type)
                                bundle.putString("slug", menus.slug)
                            } else {
                                resultFragment = CategoryFragment()
                                bundle.putString("slug", menus.slug)
                                bundle.putString("id", individualId)
                                bundle.putString("post_type", menus.post_type)
                                bundle.putString("category_title", menus.item_title)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.post_type + "?" +
                                            menus.rest_base + "=" + individualId
                                )
                            }
                        }
                    }
                }

                "main_menu"-> {
                    try {
                        var isLogin = false
                        if (defaultData?.theme != null) {
                            if (defaultData!!.theme!!.app_settings?.menu != null) {
                                // The `!!` throws if menu_type is null. The try below catches that
                                // and leaves resultFragment as the bare Fragment instead of
                                // returning null.
                                val menuType =
                                    defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty()!!

                                /*=========================== Customer Information ===============================*/
                                isLogin = menuType
                                // Customer information being enabled shows the main menu even when
                                // menu_type is empty.
                                if (defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1)
                                    isLogin = true
                            }
                        }
                        // Returning null hides the menu entry entirely, and the bundle is
                        // discarded.
                        if (isLogin)
                            resultFragment = MainMenuFragment()
                        else
                            return null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "web_view"->{
                    resultFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                }

                "settings"->{
                    resultFragment = SettingsFragment()
                }

                "cart"-> {
                    if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
                        val objectData = ApiData.getInstance().getSettingsData(this)
                        // url stays null when there are no settings or no "ams_wc_cart_url" item.
                        // toString() then stores the text "null" under "url", but the check below
                        // still falls back to CartFragment.
                        var url: Any? = null
                        if (objectData != null) {
                            val list = objectData.filter {
                                it.id == "ams_wc_cart_url"
                            }

                            val data: SettingsDataItem? = list.firstOrNull()
                            url = data?.value
                        }

                        bundle.putString("url", url.toString())

                        // The web cart is used only when the URL is non-null and non-empty.
                        // Otherwise the native cart is used, even though the web-view flag is on.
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
                        // module_status 1. If theme or subscription_add_ons is null, this block is
                        // skipped and the bare Fragment is returned rather than null.
                        if (defaultData?.theme != null && defaultData?.theme?.subscription_add_ons != null) {
                            val customerSupport =
                                defaultData?.theme?.subscription_add_ons?.customer_support_modules
                            if (defaultData?.theme?.subscription_add_ons?.customer_support_modules?.status == 1
                                && customerSupport?.data?.isNotEmpty() == true) {

                                for (i in 0 until customerSupport.data.size)
                                    if (customerSupport.data[i].module_status == 1)
                                        showChat = true
                            }

                            if (!showChat)
                                // Returning null here hides the chat entry.
                                return null
                            resultFragment = ChatFragment()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "post_type"->{
                    if (menus.slug == "page") {
                        if (!individualId.isNullOrEmpty()) {
                            // The cms flag goes through toInt() before BooleanUtils, unlike the
                            // post and product flags. The trailing `!!` throws if any part of the
                            // chain is null, and nothing in this branch catches it.
                            if (defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it.toInt()) }!!) {
                                resultFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", menus.web_view_url)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", individualId)
                                bundle.putString("pageId", individualId)
                                bundle.putString("pageTitle", menus.item_title)
                            } else {
                                resultFragment = PostDetailFragment()
                                bundle.putString("pageId", individualId)
                            }
                        } else {
                            resultFragment = PagesFragment()
                        }
                    } else if (menus.slug == "post") {
                        if (!individualId.isNullOrEmpty()) {
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                                resultFragment = WebViewFragment()
                                bundle.putString("url", menus.web_view_url)
                            } else {
                                resultFragment = PostDetailFragment()
                                bundle.putString("postId", individualId)
                                bundle.putBoolean("fromPost", true)
                            }
                        } else {
                            resultFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        }
                    } else if (menus.slug == "product") {
                        // For service 4, a single product opens in a web view, and a product list
                        // uses the custom-posts API. The list branch puts a null "categories"
                        // value because individualId is empty there.
                        if (defaultData?.service == 4) {
                            if (!individualId.isNullOrEmpty()) {
                                resultFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", menus.web_view_url)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", individualId)
                            } else {
                                resultFragment = CategoryFragment()
                                bundle.putString("slug", menus.slug)
                                bundle.putString("categories", individualId)
                                bundle.putString("category_title", menus.item_title)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.slug
                                )
                            }
                        } else if (!individualId.isNullOrEmpty()) {
                            if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                                resultFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", individualId)
                            } else {
                                resultFragment = ProductDetailsFragment()
                                // toLong throws NumberFormatException when the id is not numeric.
                                bundle.putLong("product_id", individualId.toLong())
                            }
                        } else {
                            resultFragment = ProductListFragment()
                            val categoryObject = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(this))
                            val orderBy = categoryObject.first
                            val order = categoryObject.second
                            bundle.putString("order", order)
                            bundle.putString("order_by", orderBy)
                            bundle.putString("productListTitle", menus.item_name ?: "")
                            bundle.putString("product_url", defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl +
                                    "?"+"category=" + "&category_title=" )
                            bundle.putString("filter_url", defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl +
                                    "?"+"category=" )
                        }
                    } else if (!individualId.isNullOrEmpty()) {
                        // For other post types, the post web-view flag is checked before the
                        // attachment test. When that flag is on, attachments follow the plain
                        // web-view path without the custom_api arguments.
                        if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                            resultFragment = WebViewFragment()
                            bundle.putString("url", menus.web_view_url)
                        } else if (menus.slug == "attachment") {
                            resultFragment = WebViewFragment()
                            bundle.putString("url", menus.web_view_url)
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", menus.rest_base)
                            bundle.putString("id", individualId)
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", menus.rest_base)
                            bundle.putString("id", individualId)
                        }
                    } else {
                        resultFragment = CategoryFragment()
                        bundle.putString("slug", menus.slug)
                        bundle.putString("id", individualId)
                        bundle.putString("post_type", menus.post_type)
                        bundle.putString("category_title", menus.item_title)
                        bundle.putString("rest_base", menus.rest_base)
                        bundle.putString(
                            "url",
                            defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.rest_base
                        )
                    }
                }

                else->{
                    // Items that are not custom are checked in this order: category, page,
                    // post_type, post. The first match wins, and anything left over opens
                    // web_view_url.
                    if (menus.`object` == "category") {
                        if (individualId.isNullOrEmpty()) {
                            resultFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putString("postId", individualId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menus.`object` == "page") {
                        if (individualId.isNullOrEmpty()) {
                            resultFragment = PagesFragment()
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putString("pageId", individualId)
                        }
                    } else if (menus.type == "post_type") {
                        if (individualId.isNullOrEmpty()) {
                            resultFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putString("postId", individualId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menus.`object` == "post") {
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
                        bundle.putString("url", menus.web_view_url)
                    }
                }
            }
        }
        else {
            // Service 4 shows every product-related non-custom item in a web view.
            if(defaultData?.service == 4 && (menus.`object` == "product_cat" || menus.`object` == "product" || menus.`object` == "product_tag")){
                resultFragment = WebViewFragment()
                bundle.putString("url", menus.web_view_url)
            }
            else {

                if (menus.`object` == "product_cat") {

                    resultFragment = ProductListFragment()
                    val categoryObject = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(this))
                    val orderBy = categoryObject.first
                    val order = categoryObject.second
                    // An empty item_title falls back to item_name for the list title.
                    if (menus.item_title.isEmpty()) {
                        bundle.putString("productListTitle", menus.item_name)
                    } else {
                        bundle.putString("productListTitle", menus.item_title)
                    }
                    bundle.putString("order", order)
                    bundle.putString("order_by", orderBy)

                    bundle.putString("product_url", defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl +
                            "?"+"category=" + menus.objectId + "&category_title=" + menus.item_title)
                    bundle.putString("filter_url", defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl +
                            "?"+"category=" + menus.objectId)

                } else if (menus.`object` == "product") {

                    // An empty objectId leaves product_id at 0. A non-numeric one makes toLong
                    // throw.
                    var product_id: Long = 0
                    if (menus.objectId.isNotEmpty())
                        product_id = menus.objectId.toLong()

                    // A missing web-view flag means the native product screen. Only a present flag
                    // is passed to BooleanUtils.
                    if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
                        resultFragment =  ProductDetailsFragment()
                        bundle.putLong("product_id", product_id)
                    } else {
                        if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                            resultFragment = WebViewFragment()
                            bundle.putString("url", menus.web_view_url)
                        } else {
                            resultFragment =  ProductDetailsFragment()
                            bundle.putLong("product_id", product_id)
                        }
                    }

                } else if (menus.`object` == "category") {
                    // The test uses individualId, but the detail screen receives objectId.
                    if (individualId.isNullOrEmpty()) {
                        resultFragment = AllPostsFragment()
                        bundle.putBoolean("allPost", true)
                    } else {
                        resultFragment = PostDetailFragment()
                        bundle.putString("postId", menus.objectId)
                        bundle.putBoolean("fromPost", true)
                    }

                } else if (menus.`object` == "page") {
                    if (defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it.toInt()) }!!) {
                        resultFragment = WebViewFragment()
                        bundle.putString("url", menus.web_view_url)
                        bundle.putString("pageId", individualId)
                        bundle.putString("pageTitle", menus.item_title)
                    } else if (menus.objectId.isEmpty()) {
                        resultFragment = PagesFragment()
                    } else {
                        resultFragment = PostDetailFragment()
                        bundle.putString("pageId", menus.objectId)
                    }

                } else if (menus.item_type == "post_type") {
                    if (BooleanUtils.toBoolean(defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool)) {
                        resultFragment = WebViewFragment()
                        bundle.putString("url", menus.web_view_url)
                    } else {
                        resultFragment = PostDetailFragment()
                        bundle.putBoolean("custom_api", true)
                        bundle.putString("rest_base", menus.`object`)
                        bundle.putString("id", menus.objectId)
                    }

                } else if (menus.item_type == "taxonomy") {
                    var apiUrl: String
                    // The rest_base comes from the first post type whose taxonomies include this
                    // object. With no match, the URL leaves out the "/rest_base" part. An example
                    // is "<customPostsUrl>/books?genre=7".
                    val post_type: List<PostTypes> = defaultData?.post_types?.filter {
                        it.taxonomies?.any { it1 ->
                            it1 == menus.`object`
                        } == true
                    }.orEmpty()

                    var rest_base = ""
                    if (post_type.isNotEmpty()) {
                        rest_base = post_type.first().rest_base
                    }
                    apiUrl = if (rest_base.isNotEmpty()) {
                        "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${rest_base}" + "?" + "${menus.`object`}" + "=" + "${menus.objectId}"
                    }else{
                        "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}" + "?" + "${menus.`object`}" + "=" + "${menus.objectId}"
                    }

                    resultFragment = CategoryFragment()
                    bundle.putString("slug", menus.slug)
                    bundle.putString("id", individualId)
                    bundle.putString("post_type", menus.post_type)
                    bundle.putString("category_title", menus.item_title)
                    bundle.putString("url", apiUrl)

                } else if (menus.`object` == "post") {
                    if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.toBoolean(it) }!!) {
                        resultFragment = WebViewFragment()
                        bundle.putString("url", menus.web_view_url)
                    } else {
                        if (menus.objectId.isEmpty()) {
                            resultFragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            resultFragment = PostDetailFragment()
                            bundle.putString("postId", menus.objectId)
                            bundle.putBoolean("fromPost", true)
                        }
                    }

                } else {
                    // With an empty web_view_url, nothing is assigned here, and the bare Fragment
                    // is returned.
                    if (menus.web_view_url.isNotEmpty()) {
                        resultFragment = WebViewFragment()
                        bundle.putString("url", menus.web_view_url)
                    }
                }
            }
        }

        // The bundle is attached last so that every branch's arguments reach the fragment before
        // it is returned.
        resultFragment.arguments = bundle
        return resultFragment
    }
}
