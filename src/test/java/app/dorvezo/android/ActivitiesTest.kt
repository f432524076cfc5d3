/*
 * Drives the app's real activities under Robolectric and checks what a user would see: start-up
 * reaching the home screen, tab switching, the cart badge, the exit prompt, push taps, the offline
 * page, resume housekeeping, onboarding and the default start tab. Before each test the value
 * returned by StandInServer.start is put in the app.server system property, and the server is
 * stopped after the test. startHome follows the launcher's chain of started activities until
 * HomeActivity shows. homeWith then builds more HomeActivity instances over edited stored data, so
 * every test that uses homeWith calls startHome first. settle lets work advance after each action,
 * and texts reads back what is visible in a view tree.
 */
package app.dorvezo.android

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.network.models.notifications.NotificationHandler
import app.dorvezo.android.ui.activities.AnimationActivity
import app.dorvezo.android.ui.activities.AuthActivity
import app.dorvezo.android.ui.activities.HomeActivity
import app.ui.widgets.BottomSheetFragment
import app.ui.widgets.GettingStartedFragment
import app.ui.widgets.LoadRequest
import app.ui.widgets.SearchFragment
import app.ui.widgets.HomeFragment
import app.ui.widgets.WebViewFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickResult
import fragments.NoInternetDialogFragment
import helpers.NotificationClickHandler
import io.sentry.Sentry
import java.lang.reflect.Proxy
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import utils.ConnectionCheck

/** Start-up, tabs, cart badge, exit prompt, push tap and the offline page, through the app's own activities. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    /**
     * A getter, so it is read on each use and names the current test's application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Set before any activity is built, so the app can read the value for the whole test.
     */
    @Before fun server() { System.setProperty("app.server", StandInServer.start()) }
    @After fun stop() = StandInServer.stop()

    private fun settle() {
        // A real pause, because work on other threads does not advance when the paused main looper
        // is idled.
        Thread.sleep(20)
        // Runs the main-looper tasks that were posted or delayed up to 100 ms of virtual time
        // ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The launcher activity, followed through the activities it starts until HomeActivity shows. */
    private fun startHome(): HomeActivity {
        // Robolectric does not launch the activities an activity starts. Each round reads the next
        // started intent and builds that class by name with the same intent.
        var activity: Activity = Robolectric.buildActivity(AnimationActivity::class.java).setup().get()
        // At most 300 rounds, which is about 6 s of real sleep at 20 ms per settle, before the
        // chain is given up.
        repeat(300) {
            settle()
            // The return leaves startHome from inside repeat, which works because repeat's lambda
            // is inline.
            if (activity is HomeActivity) return activity as HomeActivity
            // Reading nextStartedActivity removes the intent from the shadow's queue, so each
            // start is followed only once.
            shadowOf(activity).nextStartedActivity?.let { intent ->
                activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            }
        }
        // Reached only when 300 rounds pass without a HomeActivity. The message names the activity
        // the chain stopped on.
        error("HomeActivity did not show; last: $activity")
    }

    /** A new HomeActivity over the stored default data changed by [edit]. */
    private fun homeWith(edit: (JsonObject) -> Unit): HomeActivity {
        // A Gson tree of the stored model, so a test can change single keys by path without
        // building model objects.
        val data = Gson().toJsonTree(ApiData.getInstance().getDefaultData(app)).asJsonObject
        edit(data)
        // Stored back as text before the activity is built, so the new activity starts from the
        // edited data.
        ApiData.getInstance().setDefaultData(app, data.toString())
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settle() }
    }

    /**
     * A tab is looked up with its position used as the view id (0 to 4 in these tests). The !!
     * fails the test at once if no such view exists.
     */
    private fun tab(home: HomeActivity, i: Int): View = home.mBinding.amsBottomBar.findViewById<View>(i)!!

    /**
     * A depth-first list of the visible TextView texts, in child order. Hidden TextViews are
     * skipped, so a hidden badge adds nothing, while a visible empty one adds an empty string.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startUpShowsHomeWithBottomBarFromDefaultData() {
        val home = startHome()
        // The expected labels are the enabled items (status 1) of the data the activity loaded, in
        // stored order.
        val items = home.defaultData!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!
        assertEquals(View.VISIBLE, home.mBinding.amsBottomBar.visibility)
        // The visible texts of tabs 0 to 4, joined in order, must equal those names exactly. Any
        // extra visible label inside a tab would fail this check.
        assertEquals(items.filter { it.status == 1 }.map { it.item_name }, (0 until 5).flatMap { texts(tab(home, it)) })
        assertTrue(home.currentFragment is HomeFragment)
        assertTrue(AMSColorUtils.getTitleHeight() > 0)
        var tags: Map<String, String>? = null
        // The scope callback copies the tags out. Start-up must have set the client id tag on the
        // error reporter.
        Sentry.configureScope { tags = it.tags }
        assertEquals(API.AMS_CLIENT_ID, tags!!["AMSClientID"])
    }

    @Test
    fun tabsSwitchAndASecondTapReturnsToTheRoot() {
        val home = startHome()
        tab(home, 1).performClick(); settle()
        // A tap on tab 1 makes that tab's root fragment the current one.
        assertEquals(home.mBinding.homeContainer.getCurrentFragment(1), home.currentFragment)
        // A child is pushed onto tab 1 so that the second tap has something to clear.
        home.addFragment(Fragment(), true); settle()
        assertTrue(home.mBinding.homeContainer.getTopChildFragment(1) != null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350)) // past the double-tap window
        tab(home, 1).performClick(); settle()
        // A tap on the already selected tab, made outside the window, empties tab 1's child stack.
        assertNull(home.mBinding.homeContainer.getTopChildFragment(1))
    }

    @Test
    fun cartBadgeShowsTheSumOfQuantitiesAndHidesAtZero() {
        val home = startHome()
        val cart = home.cartBadgeId
        val line = { q: Int -> CartProductItem(id = 5, quantity = q) }
        // Two lines of the same product with quantities 2 and 3. The badge must show their sum, 5,
        // not the line count, 2.
        ApiData.getInstance().setCartProducts(app, arrayListOf(line(2), line(3)))
        home.updateCartBadge()
        assertTrue("5" in texts(tab(home, cart)))
        ApiData.getInstance().setCartProducts(app, arrayListOf())
        home.updateCartBadge()
        // With an empty cart, no visible text in the tab may be a number. isNotEmpty is needed
        // because all() on an empty string is true, so an empty label would otherwise count as a
        // number.
        assertFalse(texts(tab(home, cart)).any { it.isNotEmpty() && it.all(Char::isDigit) })
    }

    @Test
    fun backAsksBeforeLeavingWhenThePromptIsOn() {
        startHome()
        // No edit means the exit prompt is off, so one back press finishes the activity at once.
        val plain = homeWith { }
        plain.onBackPressedDispatcher.onBackPressed()
        assertTrue(plain.isFinishing)
        // The same data with enable_prompt_on_exit set to 1 under
        // theme.app_settings.general_settings.
        val home = homeWith { it["theme"].asJsonObject["app_settings"].asJsonObject["general_settings"].asJsonObject.addProperty("enable_prompt_on_exit", 1) }
        home.onBackPressedDispatcher.onBackPressed(); settle()
        // The first back press must show exactly one confirmation sheet.
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().single()
        // Declining the sheet keeps the activity open.
        sheet.onResult!!(false); settle()
        assertFalse(home.isFinishing)
        home.onBackPressedDispatcher.onBackPressed(); settle()
        // last() picks the newest sheet, because single() would fail if the first sheet were still
        // among the fragments. Accepting finishes the activity.
        home.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().last().onResult!!(true); settle()
        assertTrue(home.isFinishing)
    }

    /**
     * Builds a click event whose notification is a dynamic proxy. getAdditionalData returns data
     * parsed as a JSON object, or null when data is null, and every other method returns null.
     */
    private fun tap(data: String?): INotificationClickEvent {
        val notification = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotification::class.java)) { _, m, _ ->
            if (m.name == "getAdditionalData") data?.let { JSONObject(it) } else null
        } as INotification
        return object : INotificationClickEvent {
            override val notification = notification
            /**
             * Throws if read, so a handler that reads the click result fails the test.
             */
            override val result: INotificationClickResult get() = error("unused")
        }
    }

    @Test
    fun aPushTapOpensItsPageOrTab() {
        val home = startHome()
        // A tap with no extra data must be handled without throwing.
        NotificationClickHandler(home).onClick(tap(null)); settle()
        // web_view_url opens a WebViewFragment on top of the current tab, with the URL passed in
        // its url argument.
        NotificationClickHandler(home).onClick(tap("""{"web_view_url":"https://example.org/news"}""")); settle()
        val page = home.mBinding.homeContainer.getTopChildFragment(home.currentMenuId)
        assertTrue(page is WebViewFragment)
        assertEquals("https://example.org/news", page!!.requireArguments().getString("url"))
        // item_type cart switches to the root fragment of the cart tab.
        NotificationClickHandler(home).onClick(tap("""{"item_type":"cart","item_title":"Cart"}""")); settle()
        assertEquals(home.mBinding.homeContainer.getCurrentFragment(home.cartBadgeId), home.currentFragment)
    }

    @Test
    fun offlineStartShowsTheNoConnectionPageUntilTheNetworkReturns() {
        // The shadow of the system connectivity service. Marking the default network inactive
        // before the splash is built makes the app start offline.
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java)!!)
        cm.setDefaultNetworkActive(false)
        val splash = Robolectric.buildActivity(AnimationActivity::class.java).setup().get()
        settle()
        // The offline page sits in the splash activity's own fragment_container.
        assertTrue(splash.supportFragmentManager.findFragmentById(R.id.fragment_container) is NoInternetDialogFragment)
        cm.setDefaultNetworkActive(true)
        // Besides the shadow, the activity's network LiveData is told that the network is back.
        splash.networkViewModel.value.networkConnection.postValue(true)
        // Up to 200 rounds. The return inside let ends the test as soon as the next activity
        // starts, which works because repeat and let are inline.
        repeat(200) {
            settle()
            shadowOf(splash).nextStartedActivity?.let { i ->
                assertEquals(HomeActivity::class.java.name, i.component!!.className)
                // By the time HomeActivity is started, the offline page must be gone from the
                // container.
                assertNull(splash.supportFragmentManager.findFragmentById(R.id.fragment_container))
                return
            }
        }
        error("the splash did not go on")
    }

    @Test
    fun eachResumeDropsCheckoutDraftsRecountsTheCartAndOpensAPendingPush() {
        startHome()
        // The controller is kept so that the same activity can be paused and resumed.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup().also { settle() }
        val home = controller.get()
        // Checkout drafts are seeded as empty JSON objects. commit writes them synchronously,
        // before the resume below.
        val prefs = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        prefs.edit().putString("local_billing_data", "{}").putString("local_shipping_data", "{}").commit()
        ApiData.getInstance().setCartProducts(app, arrayListOf(CartProductItem(id = 5, quantity = 2), CartProductItem(id = 6, quantity = 3)))
        // One pause and resume must remove both draft keys and recount the badge: quantities 2 and
        // 3 give 5.
        controller.pause().resume(); settle()
        assertFalse(prefs.contains("local_billing_data") || prefs.contains("local_shipping_data"))
        assertTrue("5" in texts(tab(home, home.cartBadgeId)))
        // A pending push is placed in ConnectionCheck's shared static fields. The next resume must
        // open it, which here means the cart tab, and clear the flag so that later resumes do not
        // open it again.
        ConnectionCheck.pendingNotification = NotificationHandler(item_type = "cart", item_title = "Cart")
        ConnectionCheck.hasPendingNotification = true
        controller.pause().resume(); settle()
        assertEquals(home.mBinding.homeContainer.getCurrentFragment(home.cartBadgeId), home.currentFragment)
        assertFalse(ConnectionCheck.hasPendingNotification)
    }

    @Test
    fun onboardingGoesOnToSignInOrSkipsToHome() {
        startHome()
        // Each call builds a new AuthActivity, so both paths below start from the same first
        // screen.
        fun onboarding() = Robolectric.buildActivity(AuthActivity::class.java).setup().get().also { settle() }
        val auth = onboarding()
        (auth.supportFragmentManager.findFragmentById(R.id.auth_container) as GettingStartedFragment).binding.btnContinue.performClick(); settle()
        // Continue replaces the onboarding screen in auth_container with LoadRequest.
        assertTrue(auth.supportFragmentManager.findFragmentById(R.id.auth_container) is LoadRequest)
        val skipping = onboarding()
        (skipping.supportFragmentManager.findFragmentById(R.id.auth_container) as GettingStartedFragment).binding.tvSkip.performClick()
        // Skip starts HomeActivity directly and finishes the onboarding activity.
        assertEquals(HomeActivity::class.java.name, shadowOf(skipping).nextStartedActivity.component!!.className)
        assertTrue(skipping.isFinishing)
    }

    @Test
    fun withoutADefaultTabTheStartOpensTheDefaultMenuItem() {
        startHome()
        val home = homeWith { data ->
            val settings = data["theme"].asJsonObject["app_settings"].asJsonObject
            // Every bottom item loses is_default, so no tab is marked as the start tab.
            settings["app_bottom_menu"].asJsonObject["bottom_menu_items"].asJsonArray.forEach { it.asJsonObject.addProperty("is_default", 0) }
            // default_menu becomes a custom entry of item_type search with slug product.
            settings["menu"].asJsonObject.add("default_menu", Gson().toJsonTree(mapOf("isCustomProMenu" to true, "item_type" to "search", "slug" to "product")))
        }
        // With no default tab, the start uses index 0, and that tab's top child must be a
        // SearchFragment opened for products.
        assertEquals(0, home.defaultItemIndex)
        val page = home.mBinding.homeContainer.getTopChildFragment(0)
        assertTrue(page is SearchFragment && page.requireArguments().getBoolean("search_product"))
    }
}
