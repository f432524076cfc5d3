/*
 * Builds HomeActivity, MainActivity and the application over small fixed data, then checks
 * branches reached through their callbacks. These cover the offline cover, the floating chat and
 * app-list icons, MainActivity's first screen, and purchase acknowledgement. home stores a minimal
 * default data set with one enabled home tab, merges a test's extra theme keys into it, and stores
 * an empty dashboard before building the activity. settle only advances the main looper in virtual
 * time.
 */
package app.dorvezo.android

import android.content.Context
import android.os.Looper
import android.view.View
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.ui.activities.HomeActivity
import app.dorvezo.android.ui.activities.MainActivity
import app.ui.widgets.BindingFragment
import app.ui.widgets.ChatFragment
import app.ui.widgets.MyAppsFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fragments.NoInternetDialogFragment
import helpers.HomeActivityAction
import io.sentry.Breadcrumb
import io.sentry.Sentry
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Arms of the merged callback classes and helpers that the activities create, reached through their jobs. */
@RunWith(RobolectricTestRunner::class)
class DispatchersTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Five steps of 50 ms make 250 ms of virtual time with no real sleep. Tasks posted during one
     * step run in a later step.
     */
    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** HomeActivity over a small stored default data: a home tab, [theme] merged into the theme. */
    private fun home(theme: String): HomeActivity {
        // One tab, of type home, enabled and default, with the bottom menu on and offline mode
        // off.
        val data = JsonParser.parseString(
            """{"theme":{"app_settings":{"app_bottom_menu":{"enable_bottom_menu":1,"bottom_menu_style":{},
               "bottom_menu_items":[{"item_name":"Home","item_type":"home","status":1,"item_position":0,"is_default":1}]},
               "general_settings":{"enable_offline_mode":0}}}}"""
        ).asJsonObject
        // Each top-level key of the given theme is added under data.theme and replaces any key of
        // the same name whole. Passing app_settings would therefore drop the tab defined above.
        JsonParser.parseString(theme).asJsonObject.entrySet().forEach { (k, v) -> data["theme"].asJsonObject.add(k, v) }
        ApiData.getInstance().setDefaultData(app, data.toString())
        // Stored as an empty list before the activity is built.
        ApiData.getInstance().setDashboardData(app, "[]")
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settle() }
    }

    /**
     * The top child fragment of the tab that is currently selected.
     */
    private fun top(home: HomeActivity) = home.mBinding.homeContainer.getTopChildFragment(home.currentMenuId)

    @Test
    fun connectionLossCoversHomeUntilItReturns() {
        val home = home("{}")
        // Posting false on the activity's network LiveData covers the current tab with the offline
        // page and hides the floating chat icon.
        home.networkViewModel.value.networkConnection.postValue(false); settle()
        assertTrue(top(home) is NoInternetDialogFragment)
        assertEquals(View.GONE, home.mBinding.imgChatFloat.visibility)
        // Posting true must take the cover off again.
        home.networkViewModel.value.networkConnection.postValue(true); settle()
        assertFalse(top(home) is NoInternetDialogFragment)
    }

    @Test
    fun floatingIconsOpenChatAndTheAppList() {
        // Customer support on, with one active module and showFloatingChatIcon set to 1, makes the
        // chat icon visible.
        val home = home(
            """{"subscription_add_ons":{"customer_support_modules":{"status":1,"data":[{"module_status":1,"module":"other"}],
               "chatSetting":{"showFloatingChatIcon":1}}}}"""
        )
        assertEquals(View.VISIBLE, home.mBinding.imgChatFloat.visibility)
        home.mBinding.imgChatFloat.performClick(); settle()
        assertTrue(top(home) is ChatFragment)
        // The first invoke with 0 puts the app list on top and the second removes it, so the
        // action toggles.
        HomeActivityAction(home, 0).invoke(); settle()
        assertTrue(top(home) is MyAppsFragment)
        HomeActivityAction(home, 0).invoke(); settle()
        assertFalse(top(home) is MyAppsFragment)
    }

    @Test
    fun errorPageWaitsForTheLanguageModel() {
        // After settling, the progress overlay must be hidden and fragment_container must hold a
        // BindingFragment.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertEquals(View.GONE, main.progressOverlay.visibility)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is BindingFragment)
    }

    @Test
    fun aBoughtItemIsAcknowledgedAndTheAnswerLogged() {
        // The application object itself receives purchase updates.
        val application = app as BaseApplication
        val json = """{"orderId":"1","purchaseState":0,"purchaseToken":"t1","acknowledged":false,"productId":"p"}"""
        // An OK result with one purchase that has purchaseState 0 and is not yet acknowledged.
        application.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), mutableListOf(Purchase(json, "")))
        val crumbs = ArrayList<Breadcrumb>()
        // Breadcrumbs are copied out of the error reporter's scope. One of them must mention
        // acknowledging the purchase, whatever the answer was.
        Sentry.configureScope { crumbs.addAll(it.breadcrumbs) }
        assertTrue(crumbs.any { it.message.orEmpty().contains("acknowledge purchase") })
    }
}
