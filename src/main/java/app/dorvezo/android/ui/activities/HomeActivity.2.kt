package app.dorvezo.android.ui.activities

import android.os.Bundle
import androidx.compose.material.a_2
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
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
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityHomeBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.defaultData.BottomMenuItems
import app.dorvezo.android.network.models.defaultData.DataCustomerSupportModules
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.settings.SettingsDataItem
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import io.sentry.android.core.SentryLogcatAdapter
import utils.BooleanUtils
import utils.ConnectionCheck

@StabilityInferred(parameters = 0)
class HomeActivity : BaseActivity(), AMSBottomEventListener {

    lateinit var mBinding: ActivityHomeBinding

    var defaultData: DefaultData? = null

    lateinit var viewFragmentAdapter: AMSViewFragmentAdapter
    var bottomTabIndex = 0
    var currentFragment: Fragment? = null


    // Builds the fragment for a bottom menu item; null when the item must not be shown.
    fun createFragment(fromBottom: Boolean, items: BottomMenuItems): Fragment? {
        var fragment: Fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", fromBottom)
        bundle.putString("postTitle", items.item_name)

        // An empty id is turned into null so every branch below can test with isNullOrEmpty.
        var individualSelectedItemId: String? =
            if (items.invidual_selected_item_id.isNotEmpty()) {
                items.invidual_selected_item_id
            } else {
                null
            }
        // Logged at error level on every call so the chosen item type shows up in Sentry
        // breadcrumbs.
        SentryLogcatAdapter.e(
            HomeActivity::class.java.name,
            "itemType = ${items.item_type}, " +
                    "slug = ${items.slug}, " +
                    "rest base = ${items.rest_base}, " +
                    "individual_id = $individualSelectedItemId, " +
                    "post type = ${items.post_type}"
        )


        when (items.item_type) {
            "home" -> {
                val dashboardItems = ApiData.getInstance().getDashboardData(this)
                fragment = HomeFragment()
                if (BooleanUtils.g(dashboardItems)) {
                    // Only dashboard items with enable equal to 1 take part in the web view layout
                    // check.
                    val tempList = dashboardItems!!.filterTo(ArrayList()) { items ->
                        items.enable.equals(1)
                    }
                    if (tempList.isNotEmpty() && isWebViewLayout(tempList)) {
                        // The helper is called with index 1 and the filtered list; the result is
                        // cast to DashboardDataItem, so a different element type throws
                        // ClassCastException.
                        val dashboardItem = a_2.i(1, tempList) as DashboardDataItem
                        if (dashboardItem.style.view_type == "web_view") {
                            // A web_view item with no values keeps the plain HomeFragment.
                            if (dashboardItem.value?.isNotEmpty() == true) {
                                fragment = WebViewFragment()
                                bundle.putString("url", dashboardItem.value[0].target_url)
                                bundle.putBoolean("fromBottom", true)
                                // The two flags are set together: a shown home header goes with a
                                // disabled web view header, and the reverse, so only one header
                                // appears.
                                if (isHeaderEnabled()) {
                                    bundle.putBoolean("show_home_header", true)
                                    bundle.putBoolean("disable_webview_header", true)
                                } else {
                                    bundle.putBoolean("show_home_header", false)
                                    bundle.putBoolean("disable_webview_header", false)
                                }

                                // fromBottom is forced to true for the home web view even when the
                                // caller passed false.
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
                if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
                    val items1 =
                        ApiData.getInstance()?.getSettingsData(this@HomeActivity)
                    var url: Any? = null
                    if (items1 != null) {
                        val tempList: ArrayList<SettingsDataItem> = ArrayList()
                        for (item in items1) {
                            if (item.id == "ams_wc_cart_url") {
                                tempList.add(item)
                            }
                        }
                        // tempList[0] throws IndexOutOfBoundsException when no setting has the id
                        // "ams_wc_cart_url"; nothing in this branch catches it.
                        url = tempList[0]?.value
                    }
                    // When url is null this stores the text "null"; the check below still falls
                    // back to CartFragment in that case.
                    bundle.putString("url", url.toString())

                    // Only a non-null, non-empty cart URL switches the tab to a web view;
                    // otherwise the native cart is used.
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
                when (items.slug) {
                    "product" -> {
                        // Service value 4 searches through the custom REST base instead of the
                        // product search.
                        if (defaultData?.service == 4) {
                            fragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", items.rest_base)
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
                        bundle.putString("rest_base", items.rest_base)
                    }

                    else -> {
                        fragment = SearchFragment()
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base", items.rest_base)
                    }
                }
            }

            "page_list" -> {
                if (!individualSelectedItemId.isNullOrEmpty()) {
                    fragment = PostDetailFragment()
                    bundle.putString("pageId", individualSelectedItemId)
                } else {
                    fragment = PagesFragment()
                }
            }

            "pages" -> {
                fragment = PagesFragment()
                bundle.putString("postTitle", items.item_name)
            }

            "post_categories" -> {
                fragment = PostCategoriesFragment()
                bundle.putBoolean("custom_api", false)
                bundle.putString("postTitle", items.item_name)
            }

            "chat" -> {
                try {
                    var accessChat = false
                    val subscriptionAddOns = defaultData?.theme?.subscription_add_ons
                    if (subscriptionAddOns != null) {
                        val customerSupportModules = subscriptionAddOns.customer_support_modules
                        if (customerSupportModules != null) {
                            val status: Int? = customerSupportModules.status
                            val dataList: ArrayList<DataCustomerSupportModules>? =
                                customerSupportModules.data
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
                            // This inner bundle shadows the outer one and is attached to the
                            // placeholder Fragment, which is then replaced; the returned
                            // ChatFragment gets the outer bundle at the end of the method, not
                            // this one.
                            val bundle = Bundle()
                            bundle.putBoolean("fromBottom", true)
                            fragment.arguments = bundle
                            fragment = ChatFragment()
                        } else {
                            // Returns null only when the customer support add-on data exists but
                            // no module is enabled; when subscription_add_ons or its modules are
                            // null, control falls through and a plain Fragment is returned.
                            return null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            "web_view" -> {
                fragment = WebViewFragment()
                bundle.putString("url", items.web_view_url)
            }

            "orders" -> {
                fragment = MyOrdersFragment()
            }

            "taxonomy" -> {
                when (items.slug) {
                    "product_cat" -> {
                        if (defaultData?.service == 4) {
                            // With service 4, an empty id lists the custom categories; "id" is
                            // then stored as null.
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = PostCategoriesFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", individualSelectedItemId)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("slug", items.slug)
                                bundle.putString("title", items.item_title)
                            } else {
                                fragment = CategoryFragment()
                                bundle.putString("slug", items.slug)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + items.post_type + "?" + items.rest_base + "=" + individualSelectedItemId + "&taxonomy_title=" + items.item_title
                                )
                            }
                        } else {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = AllCategoriesFragment()
                                bundle.putString(
                                    "category_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                                )
                                bundle.putString("category_title", items.item_name)
                            } else {
                                fragment = ProductListFragment()

                                val settingsData = ApiData.getInstance()?.getSettingsData(this)
                                // The pair is stored as order_by first and order second; swapping
                                // them would reverse the sort settings.
                                val (first, second) = ConnectionCheck.f(settingsData)
                                bundle.putString("order", second)
                                bundle.putString("order_by", first)

                                bundle.putString("productListTitle", items.item_name ?: "")
                                bundle.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + items.invidual_selected_item_id + "&category_title=" + (items.item_name ?: "")
                                )

                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + items.invidual_selected_item_id
                                )

                            }
                        }
                    }

                    "category" -> {
                        if (items.post_type == "posts") {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = CustomPageListFragment()
                                bundle.putBoolean("custom_api", false)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("slug", items.slug)
                            } else {
                                fragment = AllPostsFragment()
                                bundle.putString("categories", individualSelectedItemId)
                                bundle.putString("category_title", items.item_title)
                                bundle.putBoolean("allPost", true)
                                bundle.putString("rest_base", items.rest_base)
                            }
                        } else {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = CustomPageListFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("item_type", items.item_type)
                                bundle.putString("slug", items.slug)
                            } else {
                                fragment = CategoryFragment()
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("id", individualSelectedItemId)
                                bundle.putString("category_title", items.item_title)
                                bundle.putString("slug", items.slug)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + items.post_type + "?" + items.rest_base + "=" + individualSelectedItemId
                                )
                            }
                        }
                    }

                    else -> {
                        if (individualSelectedItemId.isNullOrEmpty()) {
                            fragment = CustomPageListFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", items.rest_base)
                            bundle.putString("post_type", items.post_type)
                            bundle.putString("item_type", items.item_type)
                            bundle.putString("slug", items.slug)
                        } else {
                            if (items.slug == "product_tag") {
                                fragment = ProductListFragment()

                                val settingsData = ApiData.getInstance()?.getSettingsData(this)

                                val (first, second) = ConnectionCheck.f(settingsData)
                                bundle.putString("order", second)
                                bundle.putString("order_by", first)
                                bundle.putString("productListTitle", items.item_name ?: "")
                                bundle.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title=" + (items.item_name ?: "")
                                )

                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "category="
                                )
                            } else {
                                fragment = CategoryFragment()
                                bundle.putString("slug", items.slug)
                                bundle.putString("id", individualSelectedItemId)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("category_title", items.item_title)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + items.post_type + "?" + items.rest_base + "=" + individualSelectedItemId
                                )
                            }
                        }
                    }
                }
            }

            "main_menu" -> {
                try {
                    var isAccessMenu = false
                    if (defaultData?.theme != null) {
                        if (defaultData!!.theme!!.app_settings?.menu != null) {
                            // The trailing !! throws when menu_type is null; the surrounding catch
                            // then leaves isAccessMenu false only if the throw happens before the
                            // customer information check, so a null menu_type yields the
                            // placeholder Fragment rather than null.
                            isAccessMenu =
                                defaultData!!.theme!!.app_settings?.menu?.menu_type?.let { it.length > 0 }!!
                            var customerInfo = false
                            if (defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1) {
                                customerInfo = true
                            }
                            // Enabled customer information grants menu access even when menu_type
                            // is empty.
                            if (customerInfo) {
                                isAccessMenu = true
                            }
                        }
                    }
                    if (isAccessMenu) {
                        fragment = MainMenuFragment()
                    } else {
                        // A null result tells the caller to leave the main menu tab out of the
                        // bottom bar.
                        return null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "post_type" -> {
                when (items.slug) {
                    "post" -> {
                        if (individualSelectedItemId.isNullOrEmpty()) {
                            fragment = AllPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            // The !! throws when post_settings or its flag is missing, so a post
                            // item with an id needs that setting present.
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.i(it) }!!) {
                                fragment = WebViewFragment()
                                bundle.putString("url", items.web_view_url)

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
                            // The cms flag goes through toInt() before BooleanUtils.i, unlike the
                            // post and product flags.
                            if (defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { BooleanUtils.i(it.toInt()) }!!) {
                                fragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", items.web_view_url)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", individualSelectedItemId)
                                bundle.putString("pageId", individualSelectedItemId)
                                bundle.putString("pageTitle", items.item_title)
                            } else {
                                fragment = PostDetailFragment()
                                bundle.putString("pageId", individualSelectedItemId)
                            }
                        }
                    }

                    "product" -> {
                        if (defaultData?.service == 4) {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = CategoryFragment()
                                bundle.putString("slug", items.slug)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + items.slug
                                )
                            } else {
                                fragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", items.web_view_url)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", individualSelectedItemId)
                            }
                        } else {
                            if (individualSelectedItemId.isNullOrEmpty()) {
                                fragment = ProductListFragment()

                                val settingsData =
                                    ApiData.getInstance()?.getSettingsData(this)
                                val (first, second) = ConnectionCheck.f(settingsData)
                                bundle.putString("order", second)
                                bundle.putString("order_by", first)

                                bundle.putString("productListTitle", items.item_name ?: "")
                                bundle.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title="
                                )

                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category="
                                )
                            } else {
                                // A product web view gets no "url" argument, only rest_base and
                                // id.
                                if (defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { BooleanUtils.i(it) }!!) {
                                    fragment = WebViewFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", items.rest_base)
                                    bundle.putString("id", individualSelectedItemId)

                                } else {
                                    fragment = ProductDetailsFragment()
                                    // toLong() throws NumberFormatException when the selected id
                                    // is not numeric.
                                    bundle.putLong("product_id", individualSelectedItemId.toLong())
                                }
                            }
                        }
                    }

                    else -> {
                        if (individualSelectedItemId.isNullOrEmpty()) {
                            fragment = CategoryFragment()
                            bundle.putString("slug", items.slug)
                            bundle.putString("rest_base", items.rest_base)
                            bundle.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + items.rest_base
                            )
                        } else {
                            // The post settings flag decides web view for every other post type,
                            // even though it is named for posts.
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { BooleanUtils.i(it) }!!) {
                                fragment = WebViewFragment()
                                bundle.putString("url", items.web_view_url)

                            } else {
                                // Attachments always open as a web view; other custom post types
                                // use the detail screen.
                                if (items.slug == "attachment") {
                                    fragment = WebViewFragment()
                                    bundle.putString("url", items.web_view_url)
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", items.rest_base)
                                    bundle.putString("id", individualSelectedItemId)
                                } else {
                                    fragment = PostDetailFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", items.rest_base)
                                    bundle.putString("id", individualSelectedItemId)
                                }
                            }

                        }
                    }
                }
            }

            "product_categories" -> {
                fragment = AllCategoriesFragment()
                bundle.putString(
                    "category_url",
                    defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                )
                bundle.putString("category_title", items.item_name)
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
                bundle.putString("url", items.web_view_url)
            }
        }
        // Arguments are attached once, after the branch, so every branch only fills the shared
        // bundle; a branch that returns early gets no arguments.
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Shows the fragment at position and records it as currentFragment so later calls act on the
     * visible tab.
     */
    fun showPage(position: Int) {
        SentryLogcatAdapter.e("ViewPager position ", "$position")
        mBinding.homeContainer.showViewFragment(position)
        currentFragment = (mBinding.homeContainer.getCurrentFragment(position))
    }

    /**
     * The bottom bar is updated before the page switch, and any nested sub-fragments at that
     * position are cleared afterwards so the tab reopens at its root.
     */
    fun selectPage(position: Int) {
        mBinding.amsBottomBar.updateButtonUI(position)
        showPage(position)
        // Clearing after showPage means currentFragment still points at the tab's root fragment.
        mBinding.homeContainer.removeAllSubViewFragment(position)
    }


}
