package app.ui.widgets

import android.content.Context
import android.net.ConnectivityManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dorvezo.android.network.ApiData
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.ConnectionCheck

/** The home and navigation screens (issue 10) in HomeActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest : ScreenTest() {
    private fun top() = home.mBinding.homeContainer.getTopChildFragment(home.currentMenuId)

    private fun storeLayout() = runBlocking {
        ApiData.getInstance().setDashboardData(app, Gson().toJson(api.getInitData("en", mapOf())))
    }

    private fun pull(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    private fun sheet(screen: String): BottomSheetFragment {
        waitFor { home.supportFragmentManager.fragments.any { it is BottomSheetFragment && it.isResumed && it.screen == screen } }
        return home.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().last { it.isResumed }
    }

    @Test
    fun pullToRefreshLoadsTheDashboardAndTilesOpenTheirScreens() {
        val dashboard = home.mBinding.homeContainer.getCurrentFragment(0) as HomeFragment
        assertEquals(0, dashboard.binding.llContainer.childCount)
        storeLayout()
        pull(dashboard.binding.swipeRefresh)
        waitFor { views(dashboard.binding.llContainer).any { it is android.widget.TextView && it.text == "News" } && !dashboard.binding.swipeRefresh.isRefreshing }
        assertEquals(listOf("Facebook", "Instagram", "Contact"), views(dashboard.binding.llSocialIcons).mapNotNull { (it as? android.widget.TextView)?.text?.toString() })
        clickView(dashboard.binding.llContainer, "News")
        waitFor { top() is AllPostsFragment }
        assertEquals("1", top()!!.requireArguments().getString("categories"))
        clickView(dashboard.binding.llContainer, "Bags")
        waitFor { top() is ProductListFragment }
        assertTrue(top()!!.requireArguments().getString("product_url")!!.endsWith("?category=3&category_title=Bags"))
    }

    @Test
    fun sideMenuListsTheServerMenuAndWorksOfflineFromTheCache() {
        val names = listOf("Home", "Clothing  ▾", "About", "News", "Shipping & returns", "Contact")
        fun shown(menu: MainMenuFragment) = views(menu.binding.sideMenu).mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
        val menu = open(MainMenuFragment())
        waitFor { shown(menu).containsAll(names) }
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        network.setDefaultNetworkActive(false)
        val offline = open(MainMenuFragment())
        waitFor { shown(offline).containsAll(names) }
        network.setDefaultNetworkActive(true)
        clickView(offline.binding.sideMenu, "About")
        waitFor { top() is PostDetailFragment }
        assertEquals("401", top()!!.requireArguments().getString("pageId"))
    }

    @Test
    fun pageListOpensAPageAndSearchFindsAPost() {
        fun rows(list: PagesFragment) = views(list.binding.rvList).mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
        val pages = open(PagesFragment())
        waitFor { "Shipping & returns" in rows(pages) }
        assertEquals("About us", rows(pages).first())
        clickView(pages.binding.rvList, "Shipping & returns")
        waitFor { top() is PostDetailFragment }
        assertEquals("404", top()!!.requireArguments().getString("pageId"))

        val search = open(SearchFragment().args("fromSearch" to true, "search_post" to true))
        search.search("linen")
        waitFor { views(search.binding.rvList).any { it is android.widget.TextView } }
        clickView(search.binding.rvList, "How to care for linen")
        waitFor { top() is PostDetailFragment && top()!!.arguments?.getString("postId") == "202" }
    }

    @Test
    fun retryOnTheOfflinePageStoresTheDataAndStartsHomeAgain() {
        app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().clear().commit()
        val page = open(BindingFragment())
        assertFalse(ConnectionCheck.hasOfflineData(app))
        page.binding.btnRetry.performClick()
        waitFor { home.isFinishing }
        assertEquals(home.javaClass.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(ConnectionCheck.hasOfflineData(app) && ApiData.getInstance().getSettingsData(app) != null)
    }

    @Test
    fun languagePopupStoresTheChoice() {
        val settings = open(SettingsFragment())
        clickView(settings.binding.rvList, "Language")
        val language = sheet("language")
        language.selectedLanguage.value = "fr"
        click(language.requireView(), "Yes")
        assertEquals("fr", app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("selected_language_code", null))
    }
}
