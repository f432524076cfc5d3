/*
 * Stores server answers and user data through the ApiData singleton and reads them back, checking
 * the parsed models and the values ColorMapper and ConnectionCheck derive from them. The default
 * data also switches the shared caching and wishlist flags. The settings and dashboard answers
 * feed the sort-order and sale-label helpers. The second test checks the logged-in flag, clearing
 * the login, and counting one product's quantity across cart lines.
 */
package app.dorvezo.android.network

import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.login.LoginData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import utils.ColorMapper
import utils.ConnectionCheck

@RunWith(RobolectricTestRunner::class)
class ApiDataTest {
    private val context = RuntimeEnvironment.getApplication()
    private val data = ApiData.getInstance()

    @Test
    fun serverAnswersRoundTrip() {
        // Nothing is stored yet, so there is no offline data. After the three answers are stored,
        // the same check turns true.
        assertFalse(ConnectionCheck.hasOfflineData(context))
        data.setDefaultData(context, """{"currency_symbol":"$","aws_url":"http://cdn","theme":{"app_settings":{
            "general_settings":{"enable_offline_mode":1},"product_settings":{"enable_wishlist_bool":1},
            "app_bottom_menu":{"bottom_menu_items":[{"item_name":"Home","is_default":1}],
              "bottom_menu_style":{"bottom_menu_text_color_object":{"app_data":{"colors":[{"hex":"#112233","alpha":0.5}]}}}}}}}""")
        // Settings arrive as a list of id/value pairs, and a value can be a string or a number.
        data.setSettingsData(context, """[{"id":"woocommerce_default_catalog_orderby","value":"price"},{"id":"x","value":3}]""")
        data.setDashboardData(context, """[{"style":{"view_type":"products"},"enable":1,"position":"2",
            "value":[{"id":7,"name":"Tee","rating_count":4,"on_sale":true,"regular_price":"20","sale_price":"15"}]}]""")

        val defaults = data.getDefaultData(context)
        assertEquals("$", defaults.getCurrency_symbol())
        assertEquals("Home", defaults.theme?.app_settings?.app_bottom_menu?.bottom_menu_items?.first()?.item_name)
        // enable_offline_mode 1 and enable_wishlist_bool 1 turn on the two static flags.
        assertTrue(ColorMapper.cacheEnabled && ConnectionCheck.isWishlistEnabled)
        // The bottom text color is the hex of the first color entry. Its alpha of 0.5 is not part
        // of the hex.
        assertEquals("#112233", ColorMapper.bottomTextNormalHex())
        // The catalog order-by value price, given with no direction, yields ascending order.
        assertEquals(Pair("price", "asc"), ConnectionCheck.getSortOrder(data.getSettingsData(context)))
        val block = data.getDashboardData(context)!!.single()
        val product = block.value!!.single()
        // The product id is read as a Long (7L), while position stays a string.
        assertEquals(listOf("products", "2", 7L, "Tee", 4), listOf(block.style.view_type, block.position, product.getId(), product.getName(), product.getRating_count()))
        // Regular price 20 and sale price 15 give (20 − 15) / 20 = 25%, shown as -25% in
        // percentage mode.
        assertEquals("-25%", ConnectionCheck.getSaleLabel(context, product, "percentage").first)
        assertTrue(ConnectionCheck.hasOfflineData(context))
    }

    @Test
    fun userAndCartKept() {
        // Storing a login also sets isLoggedIn in CMS_SHARED_PREFERENCES.
        data.setLoginData(context, LoginData("5", "tok"))
        assertTrue(context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false))
        // Storing null clears the login.
        data.setLoginData(context, null)
        assertNull(data.getLoginData(context))
        val shirt = Value(id = 3)
        // Counting product 3 adds the line with id 31 through its original product id 3 (quantity
        // 2) and the line with id 3 (quantity 1), giving 3. The line with id 9 is ignored.
        data.setCartProducts(context, listOf(CartProductItem(id = 31, quantity = 2, originalProduct = shirt), CartProductItem(id = 3, quantity = 1), CartProductItem(id = 9, quantity = 4)))
        assertEquals(3, data.getQuantityOfProductAddedInCart(context, 3))
    }
}
