/*
 * Checks rules in ConnectionCheck and Repository's header builder with plain values. It covers
 * whether the network counts as connected, the catalogue sort read from store settings, price
 * formatting and parsing by the store's separators, decimal count and currency position, and
 * request headers with and without a token. settings builds the key/value items these calls read,
 * and passing null instead falls back to defaults.
 */
package core

import android.net.ConnectivityManager
import app.dorvezo.android.network.API
import app.dorvezo.android.network.models.settings.SettingsDataItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.ConnectionCheck

@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {
    private fun settings(vararg pairs: Pair<String, String>) = ArrayList(pairs.map { SettingsDataItem(it.first, it.second) })

    @Test
    fun connectivityAnswer() {
        val context = RuntimeEnvironment.getApplication()
        assertTrue(ConnectionCheck.isConnected(context))
        // Connected at first; marking the default network inactive must make isConnected false.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        assertFalse(ConnectionCheck.isConnected(context))
    }

    @Test
    fun sortOrderFromSettings() {
        // price-desc splits at the dash into field and direction; rating, which has no direction,
        // is expected to sort descending; without settings the order is menu_order ascending.
        assertEquals(Pair("price", "desc"), ConnectionCheck.getSortOrder(settings("woocommerce_default_catalog_orderby" to "price-desc")))
        assertEquals(Pair("rating", "desc"), ConnectionCheck.getSortOrder(settings("woocommerce_default_catalog_orderby" to "rating")))
        assertEquals(Pair("menu_order", "asc"), ConnectionCheck.getSortOrder(null))
    }

    @Test
    fun pricesFollowStoreSettings() {
        val euro = settings(
            "woocommerce_price_thousand_sep" to ".", "woocommerce_price_decimal_sep" to ",",
            "woocommerce_price_num_decimals" to "2", "woocommerce_currency_pos" to "right_space",
        )
        // Dot for thousands, comma for decimals, two decimals and the symbol after a space;
        // parsePrice reads the same text back to 1234.5.
        assertEquals("1.234,50 €", ConnectionCheck.formatPrice("1234.5", euro, "€"))
        assertEquals(1234.5, ConnectionCheck.parsePrice("1.234,50 €", euro, "€"), 0.0)
        // Without settings the separators are comma and dot, with two decimals and the symbol in
        // front; 1234.499 rounds to 1,234.50.
        assertEquals("$1,234.50", ConnectionCheck.formatPrice("1234.499", null, "$"))
        assertEquals(1234.5, ConnectionCheck.parsePrice("$1,234.50", null, "$"), 0.0)
        // An empty price parses as 0.
        assertEquals(0.0, ConnectionCheck.parsePrice("", null, "$"), 0.0)
    }

    @Test
    fun headers() {
        val holder = Repository()
        val plain = holder.createHeaders()
        assertEquals("application/json", plain["Content-Type"])
        assertEquals(API.APP_CODE_VERSION, plain["X-App-Code-Version"])
        assertFalse(plain.containsKey("Authorization"))
        assertEquals("Bearer tok", holder.createHeaders("tok")["Authorization"])
        // An empty token counts as none: the headers equal those built without one.
        assertEquals(plain, holder.createHeaders(""))
    }
}
