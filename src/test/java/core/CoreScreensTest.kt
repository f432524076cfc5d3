/*
 * Runs HomeActivity screens on the server that ScreenTest starts and checks app behaviour built on
 * core rules and library views. It covers reward points on a product page, a bottom tab set to
 * show a web page, the colour mode following the system, and a home product tile that ignores a
 * quick second tap. editTheme rewrites the stored default data, and the web page test then builds
 * a new HomeActivity so that the screen reads the edited theme.
 */
package core

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebChromeClient
import app.dorvezo.android.R
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.rewards.RewardsData
import app.dorvezo.android.ui.activities.AnimationActivity
import app.dorvezo.android.ui.activities.HomeActivity
import app.ui.widgets.HomeFragment
import app.ui.widgets.ProductDetailsFragment
import app.ui.widgets.ProductDetailsLambda
import app.ui.widgets.ScreenTest
import app.ui.widgets.WebViewFragment
import app.ui.widgets.args
import app.ui.widgets.until
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.ColorMapper
import java.time.Duration
import kotlinx.coroutines.runBlocking

/** Core rules and library views as the app's screens use them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CoreScreensTest : ScreenTest() {
    /** Stores the default data changed by [edit] (the stored theme's "theme" object). */
    private fun editTheme(edit: (com.google.gson.JsonObject) -> Unit) {
        // Converts the stored default data into a Gson tree so one nested object can be changed in
        // place, then stores the whole tree back as JSON.
        val data = Gson().toJsonTree(ApiData.getInstance().getDefaultData(app)).asJsonObject
        edit(data["theme"].asJsonObject)
        ApiData.getInstance().setDefaultData(app, data.toString())
    }

    @Test
    fun productRewardsPointsAndTheContinueButton() {
        signIn("bob", "secret456")
        val product = open(ProductDetailsFragment().args("product_id" to 12L))
        // The server's ratio 1:1 on the sale price 39.00
        until { "39.0 points" in product.binding.tvRewards.text.toString() }
        val text = product.binding.tvRewards.text as Spanned // the points in the accent colour
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // The single colour span starts at the points number and uses the product's accent colour.
        assertEquals(listOf(text.indexOf("39"), Color.parseColor(product.accentColor)), listOf(text.getSpanStart(span), span.foregroundColor))
        // Passes a rewards answer straight to the product page's handler and returns the points it
        // computed from the sale price 39.00.
        fun earn(ratio: String, rounding: String): Double {
            ProductDetailsLambda(product, 1)(Resource.Success(RewardsData(ratio, rounding, "Earn {points} {points_label}")))
            return product.pointsData
        }
        // A ratio a:b earns 39 × a / b points, with spaces around the numbers ignored, rounded by
        // the given mode: 5:78 gives 195 / 78 = 2.5.
        assertEquals(3.0, earn("5:78", "round"), 0.0)   // 2.5, half up
        assertEquals(9.0, earn(" 1 : 4", "floor"), 0.0) // 9.75
        assertEquals(16.0, earn("2:5", "ceil"), 0.0)    // 15.6
        // The last answer also rewrites the shown rewards text.
        assertTrue("16.0 points" in product.binding.tvRewards.text.toString())
        // Without {points_label} the message has no closing marker: it shows plain
        ProductDetailsLambda(product, 1)(Resource.Success(RewardsData("1:1", "round", "Earn {points} with this product")))
        // {points} is still filled in: 39 at ratio 1:1.
        assertEquals("Earn 39.0 with this product", product.binding.tvRewards.text.toString())

        // The compose button's tap is the view's click: the product goes into the cart
        click(product.binding.bottomView.btnContinue, app.getString(R.string.catalog_add_to_cart).uppercase())
        // Product 12 now has quantity 1 in the stored cart.
        assertEquals(1, ApiData.getInstance().getQuantityOfProductAddedInCart(app, 12))
    }

    @Test
    fun webPageTabReloadsOpensThePickerAndTakesTheLocationAnswer() {
        // Changes the fourth bottom menu item to a web page; it appears as the tab with id 3.
        editTheme { theme ->
            val item = theme["app_settings"].asJsonObject["app_bottom_menu"].asJsonObject["bottom_menu_items"].asJsonArray[3].asJsonObject
            item.addProperty("item_type", "web_view")
            item.addProperty("web_view_url", "https://example.org/form")
        }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)   // else the start-up request is still open
        // A new HomeActivity reads the edited theme; the one built in setup came before the edit.
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tab = home.mBinding.amsBottomBar.findViewById<View>(3)!!
        tab.performClick()
        waitFor { (home.currentFragment as? WebViewFragment)?.isResumed == true }
        val main = (home.currentFragment as WebViewFragment).amsWebView.webViewMain!!
        val web = shadowOf(main)
        assertEquals("https://example.org/form", web.lastLoadedUrl)
        // With 400 ms between the taps, the second is not taken as a double click, as in the
        // library's bottom bar test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        tab.performClick()   // the shown tab again: its page reloads
        assertEquals(1, web.reloadInvocations)

        // A file input of the page opens the system picker (its answer needs a WebView provider, absent here)
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        }
        // The chrome client takes the file input itself, returning true, and starts a GET_CONTENT
        // intent for a result.
        assertTrue(web.webChromeClient.onShowFileChooser(main, {}, params))
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).nextStartedActivityForResult.intent.action)

        // The page asks for the location; the permission answer reaches it through the activity
        var allowed: Boolean? = null
        // The callback only records the allow flag; it is expected to run once the activity
        // receives the permission result below.
        web.webChromeClient.onGeolocationPermissionsShowPrompt("https://example.org") { _, allow, _ -> allowed = allow }
        // A granted fine-location result given to the activity must reach the page's open prompt.
        home.onRequestPermissionsResult(54, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(true, allowed)
    }

    @Test
    fun defaultColourModeFollowsTheSystemAndThemeButtonColours() {
        // Adds a button colour #AA0000 at full alpha to the stored theme.
        editTheme { it.add("button_color_object", JsonParser.parseString("""{"app_data":{"colors":[{"hex":"#AA0000","alpha":1}]}}""")) }
        // The stored theme choice is "default", so the colour mode follows the system, which is
        // light at first.
        assertEquals("default", app.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("api_theme", null))
        assertEquals(AMSColorUtils.ColorMode.LIGHT, ColorMapper.colorMode)
        // The expected int is that colour, opaque: alpha FF, then AA, 00, 00.
        assertEquals(0xFFAA0000.toInt(), AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.getButtonBackgroundColor()))

        // The system turns dark: the app takes the dark colours and starts again
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val night = Configuration(controller.get().resources.configuration)
        // Sets the night bits to yes and keeps the rest of uiMode unchanged.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES or (night.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        controller.configurationChange(night)
        assertEquals(AMSColorUtils.ColorMode.DARK, ColorMapper.colorMode)
        assertEquals("#121212", ColorMapper.currentColorModel()!!.colorList!![0].hex)
        // After the switch the activity finishes and starts again through AnimationActivity.
        assertTrue(controller.get().isFinishing)
        assertEquals(AnimationActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun aQuickSecondTapOnAHomeProductOpensItOnce() {
        val dashboard = home.mBinding.homeContainer.getCurrentFragment(0) as HomeFragment
        // Stores the server's home data so that refreshContent has products to lay out.
        runBlocking { ApiData.getInstance().setDashboardData(app, Gson().toJson(api.getInitData("en", mapOf()))) }
        dashboard.refreshContent()
        var tile: View? = null
        // Waits for the first product tile, with id cv_product, anywhere under the container.
        waitFor { tile = views(dashboard.binding.llContainer).firstOrNull { it.id == R.id.cv_product }; tile != null }
        fun pages() = home.supportFragmentManager.fragments.count { it is ProductDetailsFragment }
        // Two taps in a row open only one product page.
        tile!!.performClick()
        tile!!.performClick()
        waitFor { pages() > 0 }
        assertEquals(1, pages())
        // After 700 ms a tap counts again and opens a second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        tile!!.performClick()
        waitFor { pages() == 2 }
    }
}
