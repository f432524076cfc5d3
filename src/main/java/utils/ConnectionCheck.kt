package utils

import android.content.Context
import android.content.res.Configuration
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.NetworkManager
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.notifications.NotificationHandler
import app.dorvezo.android.network.models.settings.SettingsDataItem
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.math.roundToInt

/** Connectivity, the store's sort and price settings, and the app-wide flags kept with them. */
object ConnectionCheck {
    var isWishlistEnabled = false
    var isHomeReady = false
    var lightIconsUrl = ""
    var boldIconsUrl = ""
    var regularIconsUrl = ""
    var flaticonUrl = ""
    var hasPendingNotification = false
    var pendingNotification = NotificationHandler()

    /** Tag of the screen that last changed the wishlist, and a refresh left for later. */
    var lastScreen: String? = null
    var pending = false

    fun isConnected(context: Context): Boolean = NetworkManager(context).isConnectedToInternet()

    /**
     * An empty setting counts as missing, so callers fall back to their defaults.
     */
    private fun setting(settings: ArrayList<SettingsDataItem>?, id: String): String? =
        settings?.firstOrNull { it.id == id }?.value?.toString()?.takeIf { it.isNotEmpty() }

    /** The store's default product sort as (order_by, order). */
    fun getSortOrder(settings: ArrayList<SettingsDataItem>?): Pair<String?, String?> =
        when (setting(settings, "woocommerce_default_catalog_orderby")) {
            "price" -> Pair("price", "asc")
            "price-desc" -> Pair("price", "desc")
            "date" -> Pair("date", "desc")
            "popularity" -> Pair("popularity", "desc")
            "rating" -> Pair("rating", "desc")
            else -> Pair("menu_order", "asc")
        }

    /** A shown price read back as a number (symbol and thousand separators dropped); 0.0 when unreadable. */
    fun parsePrice(text: String, settings: ArrayList<SettingsDataItem>?, currencySymbol: String): Double {
        // Missing settings mean "," for thousands and "." for decimals.
        val thousand = setting(settings, "woocommerce_price_thousand_sep") ?: ","
        val decimal = setting(settings, "woocommerce_price_decimal_sep") ?: "."
        // Thousand separators are dropped before the decimal separator becomes ".". Example:
        // "€1.234,50" with "." and "," gives "1234.50". In the other order a "." thousand
        // separator would remove the decimal point too.
        val number = text.replace(currencySymbol, "").replace(thousand, "").replace(decimal, ".")
            .filter { it.isDigit() || it == '.' || it == '-' }
        // Leftovers such as two points or an inner "-" cannot be read and give 0.0.
        return number.toDoubleOrNull() ?: 0.0
    }

    /** An amount as the store shows prices: decimals, separators and symbol position from settings. */
    fun formatPrice(amount: String, settings: ArrayList<SettingsDataItem>?, currencySymbol: String): String {
        // Without a readable setting there are two decimals.
        val decimals = setting(settings, "woocommerce_price_num_decimals")?.toIntOrNull() ?: 2
        val symbols = DecimalFormatSymbols().apply {
            // Only the first character of each separator setting is used.
            groupingSeparator = setting(settings, "woocommerce_price_thousand_sep")?.first() ?: ','
            decimalSeparator = setting(settings, "woocommerce_price_decimal_sep")?.first() ?: '.'
        }
        // For two decimals the pattern is "#,##0.00". Its "," and "." are pattern symbols that
        // print as the store's separators.
        val pattern = if (decimals > 0) "#,##0." + "0".repeat(decimals) else "#,##0"
        // An unreadable amount counts as zero. Example: "1234.5" with 2 decimals gives 1234.50,
        // shown as "$1,234.50" with the symbol on the left.
        val value = (amount.trim().toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(decimals, RoundingMode.HALF_UP)
        val number = DecimalFormat(pattern, symbols).format(value)
        // Any unknown or missing position puts the symbol on the left with no space.
        return when (setting(settings, "woocommerce_currency_pos")) {
            "right" -> number + currencySymbol
            "right_space" -> "$number $currencySymbol"
            "left_space" -> "$currencySymbol $number"
            else -> currencySymbol + number
        }
    }

    /** Sale label of a product tile ("-N%" in the percentage style, else "Sale"; null when not on sale) and whether its text is white (dark mode). */
    fun getSaleLabel(context: Context, product: Value, labelStyle: String?): Pair<String?, Boolean> {
        // The dark-mode flag is worked out first, so it is returned even when there is no label.
        val white = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        if (!product.on_sale) return Pair(null, white)
        val regular = product.regular_price?.toDoubleOrNull() ?: 0.0
        val sale = product.sale_price?.toDoubleOrNull()
        // Example: regular 80 and sale 60 give (20 × 100 / 80) = 25, so "-25%". Requiring regular
        // > 0 avoids division by zero.
        val label = if (labelStyle == "percentage" && regular > 0 && sale != null) {
            "-${((regular - sale) * 100 / regular).roundToInt()}%"
        } else {
            "Sale"
        }
        return Pair(label, white)
    }

    /** With the language feature off there is no model to download. */
    fun isLanguageModelDownloaded(context: Context): Boolean = !ApiData.getInstance().isLanguageEnabled(context)

    /** Default data and a dashboard are stored, so the app can open without the server. */
    fun hasOfflineData(context: Context): Boolean =
        ApiData.getInstance().getDefaultData(context) != DefaultData() && ApiData.getInstance().getDashboardData(context) != null
}
