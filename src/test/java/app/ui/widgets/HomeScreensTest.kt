/*
 * Exercises HomeActivity's dashboard, side menu, page list, post search, offline page, language
 * sheet, web-view-only dashboard, custom post type list and dashboard wishlist heart. top() reads
 * the topmost sub-page of the current menu's container, and most tests click a row or tile, wait
 * for top() to become the expected fragment and check its arguments. Dashboard content comes from
 * storeLayout, which saves the server's init data into ApiData, followed by pull, which fires the
 * refresh listener. Offline cases switch the shadow ConnectivityManager's default network off and
 * back on around the steps that must run offline.
 */
package app.ui.widgets

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.webkit.GeolocationPermissions
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dorvezo.android.R
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.ui.activities.HomeActivity
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.ConnectionCheck

/** The home and navigation screens in HomeActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest : ScreenTest() {
    /**
     * Null when no sub-page is open over the current tab, which the double-tap test waits for.
     */
    private fun top() = home.mBinding.homeContainer.getTopChildFragment(home.currentMenuId)

    /**
     * runBlocking makes the suspend call finish and the layout be stored before the test pulls to
     * refresh.
     */
    private fun storeLayout() = runBlocking {
        ApiData.getInstance().setDashboardData(app, Gson().toJson(api.getInitData("en", mapOf())))
    }

    /**
     * Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh itself; this
     * runs only the listener and does not turn the spinner on, so the offline test sets
     * isRefreshing by hand.
     */
    private fun pull(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    private fun sheet(screen: String): BottomSheetFragment {
        // Waits for a resumed BottomSheetFragment whose screen matches, then returns the last
        // resumed BottomSheetFragment in the manager's order.
        waitFor { home.supportFragmentManager.fragments.any { it is BottomSheetFragment && it.isResumed && it.screen == screen } }
        return home.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().last { it.isResumed }
    }

    @Test
    fun pullToRefreshLoadsTheDashboardAndTilesOpenTheirScreens() {
        val dashboard = home.mBinding.homeContainer.getCurrentFragment(0) as HomeFragment
        // Before any layout is stored and pulled, the dashboard container is empty.
        assertEquals(0, dashboard.binding.llContainer.childCount)
        storeLayout()
        pull(dashboard.binding.swipeRefresh)
        // Done only when the News tile has appeared and the spinner has stopped, so both the load
        // and its end are seen.
        waitFor { views(dashboard.binding.llContainer).any { it is android.widget.TextView && it.text == "News" } && !dashboard.binding.swipeRefresh.isRefreshing }
        // Only the TextViews among the social icon views are taken, in their order.
        assertEquals(listOf("Facebook", "Instagram", "Contact"), views(dashboard.binding.llSocialIcons).mapNotNull { (it as? android.widget.TextView)?.text?.toString() })
        clickView(dashboard.binding.llContainer, "News")
        waitFor { top() is AllPostsFragment }
        // The News tile passes its category "1" to AllPostsFragment; Bags opens a
        // ProductListFragment whose url ends with category 3 and its title.
        assertEquals("1", top()!!.requireArguments().getString("categories"))
        clickView(dashboard.binding.llContainer, "Bags")
        waitFor { top() is ProductListFragment }
        assertTrue(top()!!.requireArguments().getString("product_url")!!.endsWith("?category=3&category_title=Bags"))
    }

    @Test
    fun sideMenuListsTheServerMenuAndWorksOfflineFromTheCache() {
        // Labels must match as drawn, including the double space and arrow in the Clothing entry.
        val names = listOf("Home", "Clothing  ▾", "About", "News", "Shipping & returns", "Contact")
        fun shown(menu: MainMenuFragment) = views(menu.binding.sideMenu).mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
        val menu = open(MainMenuFragment())
        waitFor { shown(menu).containsAll(names) }
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // With the default network inactive, a freshly opened menu must still list all the same
        // labels.
        network.setDefaultNetworkActive(false)
        val offline = open(MainMenuFragment())
        waitFor { shown(offline).containsAll(names) }
        // The network is back before About is clicked, so only the menu build ran offline.
        network.setDefaultNetworkActive(true)
        clickView(offline.binding.sideMenu, "About")
        waitFor { top() is PostDetailFragment }
        // About opens the page with id 401.
        assertEquals("401", top()!!.requireArguments().getString("pageId"))
    }

    @Test
    fun pageListOpensAPageAndSearchFindsAPost() {
        fun rows(list: PagesFragment) = views(list.binding.rvList).mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
        val pages = open(PagesFragment())
        // Waits for a row further down, then checks the list starts with "About us".
        waitFor { "Shipping & returns" in rows(pages) }
        assertEquals("About us", rows(pages).first())
        clickView(pages.binding.rvList, "Shipping & returns")
        waitFor { top() is PostDetailFragment }
        assertEquals("404", top()!!.requireArguments().getString("pageId"))

        // SearchFragment flagged to search posts; search("linen") then fills rvList with post
        // rows.
        val search = open(SearchFragment().args("fromSearch" to true, "search_post" to true))
        search.search("linen")
        waitFor { views(search.binding.rvList).any { it is android.widget.TextView } }
        clickView(search.binding.rvList, "How to care for linen")
        // The found post opens PostDetailFragment with postId 202.
        waitFor { top() is PostDetailFragment && top()!!.arguments?.getString("postId") == "202" }
    }

    @Test
    fun retryOnTheOfflinePageStoresTheDataAndStartsHomeAgain() {
        // Clearing the shared preferences leaves no offline data, as the next assertion confirms.
        app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().clear().commit()
        val page = open(BindingFragment())
        assertFalse(ConnectionCheck.hasOfflineData(app))
        // Offline, a pull only stops the spinner
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        network.setDefaultNetworkActive(false)
        // The spinner is set on first, so the assertion after the pull shows the pull turned it
        // off.
        page.binding.swipeRefresh.isRefreshing = true
        pull(page.binding.swipeRefresh)
        assertFalse(page.binding.swipeRefresh.isRefreshing)
        network.setDefaultNetworkActive(true)
        page.binding.btnRetry.performClick()
        // Retry with the network back finishes this HomeActivity and starts HomeActivity again.
        waitFor { home.isFinishing }
        assertEquals(home.javaClass.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Retry must also have stored offline data and the settings in ApiData.
        assertTrue(ConnectionCheck.hasOfflineData(app) && ApiData.getInstance().getSettingsData(app) != null)
    }

    @Test
    fun languagePopupStoresTheChoice() {
        val settings = open(SettingsFragment())
        clickView(settings.binding.rvList, "Language")
        val language = sheet("language")
        // The choice is set on the sheet's selectedLanguage directly; "Yes" then saves it as
        // selected_language_code.
        language.selectedLanguage.value = "fr"
        click(language.requireView(), "Yes")
        assertEquals("fr", app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("selected_language_code", null))
    }

    @Test
    fun aWebViewOnlyDashboardOpensTheSiteAndGetsTheLocationAnswer() {
        ApiData.getInstance().setDashboardData(app, """[{"key":"home_header","enable":1,"style":{"view_type":"home_header"},"value":[]},
            {"key":"web_view","enable":1,"style":{"view_type":"web_view"},"value":[{"target_url":"https://example.org/shop"}]}]""")
        // A new HomeActivity is built after the dashboard is stored, so its start-up reads the
        // web-view-only layout; home points to it for the rest of the test.
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val page = shown<WebViewFragment>()
        // The web page must be both tab 0's fragment and the activity's current fragment.
        assertTrue(home.mBinding.homeContainer.getCurrentFragment(0) === page && home.currentFragment === page)
        assertEquals("https://example.org/shop", page.requireArguments().getString("url"))
        // The page asks for the location: the request goes out through the activity (code 54) and its answer, a
        // refusal while the start-up request is still open, comes back to the page the same way.
        var granted: Boolean? = null
        // Calls the WebView's chrome client directly with a callback that records the allow flag.
        shadowOf(page.amsWebView.webViewMain!!).webChromeClient!!.onGeolocationPermissionsShowPrompt("https://example.org", GeolocationPermissions.Callback { _, allow, _ -> granted = allow })
        assertEquals(54, shadowOf(home).lastRequestedPermission.requestCode)
        assertEquals(false, granted)
    }

    @Test
    fun customPostTypeItemsListAndOpen() {
        val list = open(CustomPageListFragment().args("custom_api" to true, "rest_base" to "books", "post_type" to "book", "item_type" to "post_type"))
        // until rather than waitFor, since until also lays out the Compose roots that show these
        // rows.
        until { texts(list.requireView()).containsAll(listOf("The Quiet Harbour", "Stars for Beginners")) }
        click(list.requireView(), "Stars for Beginners")
        waitFor { top() is PostDetailFragment }
        // The detail must receive custom_api, the rest base and the item id 302 as arguments.
        assertEquals(listOf(true, "books", "302"), top()!!.requireArguments().run { listOf(getBoolean("custom_api"), getString("rest_base"), getString("id")) })
    }

    @Test
    fun dashboardHeartAddsToTheWishlistAndADoubleTapOnTheTabGoesBackUp() {
        val data = Gson().toJsonTree(ApiData.getInstance().getDefaultData(app)).asJsonObject
        data["theme"].asJsonObject["app_settings"].asJsonObject["product_settings"].asJsonObject.addProperty("enable_wishlist_bool", 1)
        ApiData.getInstance().setDefaultData(app, data.toString())
        signIn("bob", "secret456")
        val dashboard = home.mBinding.homeContainer.getCurrentFragment(0) as HomeFragment
        storeLayout()
        pull(dashboard.binding.swipeRefresh)
        // The heart appears only once the refreshed dashboard is laid out; until keeps laying out
        // the Compose roots meanwhile.
        until { views(dashboard.binding.llContainer).any { it.id == R.id.ivHeart } }
        val heart = views(dashboard.binding.llContainer).first { it.id == R.id.ivHeart }
        assertEquals(View.VISIBLE, heart.visibility)
        heart.performClick()
        // One click must add exactly one entry to the stored wishlist.
        waitFor { ApiData.getInstance().getWishListData(app).size == 1 }

        // Scrolled down with a sub-page open, a double tap on the tab closes it and scrolls to the top
        dashboard.binding.scrollView.scrollTo(0, 300)
        // until lets the scroll take effect before the sub-page is pushed.
        until { dashboard.binding.scrollView.scrollY > 0 }
        home.addFragment(Fragment(), true)
        waitFor { top() != null }
        // The bottom bar view with id 0 is the tab tapped twice.
        val tab = home.mBinding.amsBottomBar.findViewById<View>(0)!!
        tab.performClick(); tab.performClick()
        // Robolectric draws no frames: each wait draws one, so the smooth scroll runs.
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
        // Draws the window into a 1×1 bitmap each round; done once the sub-page is gone and the
        // scroll is back at 0.
        until { home.window.decorView.draw(frame); top() == null && dashboard.binding.scrollView.scrollY == 0 }
    }
}
