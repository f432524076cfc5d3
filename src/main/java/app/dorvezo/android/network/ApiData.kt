/*
 * Persists server data, the signed-in user, wishlist ids and cart lines as JSON strings in one
 * private SharedPreferences file, reached through the shared instance. Getters read a key and
 * parse it with Gson; an absent key gives null, or an empty list or a fresh DefaultData where
 * noted. Default data also sets global state in ColorMapper, AppConfig and ConnectionCheck.
 * setDefaultData stores and applies it at once, while getDefaultData applies stored data only when
 * ColorMapper has none yet, so the first read in a new process restores theme and switches.
 */
package app.dorvezo.android.network

import android.content.Context
import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.login.LoginData
import app.dorvezo.android.network.models.settings.SettingsDataItem
import app.dorvezo.android.network.models.userProfile.UserProfileData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.baselibrary.utils.AMSColorUtils
import config.AppConfig
import kotlin.jvm.internal.Ref
import utils.ColorMapper
import utils.ConnectionCheck

/** What the app keeps on the device between runs: server data, the user, wishlist and cart, as JSON. */
class ApiData {
    companion object {
        @JvmField val instance = ApiData()
        @JvmStatic fun getInstance(): ApiData = instance
    }

    private val gson = Gson()

    /** The product whose details are open (its `element` is the product Value). */
    lateinit var selectedProduct: Ref.ObjectRef<Any?>

    /**
     * Reading selectedProduct before it is assigned throws UninitializedPropertyAccessException,
     * so callers test this first.
     */
    fun isSelectedProductInitialized(): Boolean = ::selectedProduct.isInitialized

    private fun prefs(context: Context) = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /**
     * apply updates the in-memory values at once and writes to disk in the background. A null json
     * removes the key, since SharedPreferences treats a null string as a removal.
     */
    private fun put(context: Context, key: String, json: String?) = prefs(context).edit().putString(key, json).apply()

    /**
     * The anonymous TypeToken subclass made at each call keeps generic arguments such as
     * ArrayList<String> for Gson. Malformed stored JSON makes fromJson throw, and nothing here
     * catches it.
     */
    private fun <T> get(context: Context, key: String, type: TypeToken<T>): T? =
        prefs(context).getString(key, null)?.let { gson.fromJson(it, type) }

    fun getDefaultData(context: Context): DefaultData {
        val data = get(context, "default_data", object : TypeToken<DefaultData>() {}) ?: return DefaultData()
        // Once ColorMapper.defaultData is set, by the first read or by setDefaultData, later reads
        // skip re-applying the data.
        if (ColorMapper.defaultData == null) useDefaultData(context, data)
        return data
    }

    fun setDefaultData(context: Context, json: String) {
        // The string is stored before it is parsed, so JSON that then fails to parse is still
        // kept, and getDefaultData throws on it later.
        put(context, "default_data", json)
        useDefaultData(context, gson.fromJson(json, DefaultData::class.java))
    }

    /** The switches and theme that the default data sets, in force from now on. */
    private fun useDefaultData(context: Context, data: DefaultData) {
        ColorMapper.defaultData = data
        // Only the value 1 turns a switch on; a null anywhere in the chain, or any other number,
        // leaves it off.
        ColorMapper.cacheEnabled = data.theme?.app_settings?.general_settings?.enable_offline_mode == 1
        AppConfig.wishEnabled = data.theme?.app_settings?.product_settings?.enable_wishlist_bool == 1
        ConnectionCheck.isWishlistEnabled = AppConfig.wishEnabled
        val saved = prefs(context).getString("api_theme", null)
        // The mode whose statusString equals the saved api_theme string is used; no saved string,
        // or no match, falls back to DEFAULT.
        ColorMapper.applyColorMode(AMSColorUtils.ColorMode.values().firstOrNull { it.statusString == saved } ?: AMSColorUtils.ColorMode.DEFAULT, context)
    }

    /** Keeps the icon base paths of the default data for image views. */
    fun setImageResources(defaultData: DefaultData?) {
        // Returns without change when the data or its icon directory is null, so earlier URLs stay
        // in place.
        val icons = defaultData?.aws_directory?.icons ?: return
        ConnectionCheck.lightIconsUrl = "${defaultData.aws_url}/${icons.light}/"
        ConnectionCheck.boldIconsUrl = "${defaultData.aws_url}/${icons.bold}/"
        ConnectionCheck.regularIconsUrl = "${defaultData.aws_url}/${icons.regular}/"
        // With aws_url A, user_id U, app_id P and flaticon folder F this gives A/U/P/F/. The other
        // three URLs take the form A/folder/.
        ConnectionCheck.flaticonUrl = "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${icons.flaticon}/"
    }

    fun getDashboardData(context: Context): ArrayList<DashboardDataItem>? =
        get(context, "dashboard_data", object : TypeToken<ArrayList<DashboardDataItem>>() {})

    fun setDashboardData(context: Context, json: String) = put(context, "dashboard_data", json)

    fun getSettingsData(context: Context): ArrayList<SettingsDataItem>? =
        get(context, "settings_data", object : TypeToken<ArrayList<SettingsDataItem>>() {})

    fun setSettingsData(context: Context, json: String) = put(context, "settings_data", json)

    fun isLanguageEnabled(context: Context): Boolean = prefs(context).getBoolean("language_enabled", false)

    fun getUserProfileData(context: Context): UserProfileData? =
        get(context, "user_profile_data", object : TypeToken<UserProfileData>() {})

    fun setUserProfileData(context: Context, json: String) = put(context, "user_profile_data", json)

    fun getLoginData(context: Context): LoginData? = get(context, "login_data", object : TypeToken<LoginData>() {})

    /** Signs the user in (data) or out (null); "isLoggedIn" follows. */
    fun setLoginData(context: Context, data: LoginData?) =
        prefs(context).edit().putString("login_data", data?.let { gson.toJson(it) }).putBoolean("isLoggedIn", data != null).apply()

    /**
     * Each call parses a new list, so changing it stores nothing until the list is passed to
     * setWishListData.
     */
    fun getWishListData(context: Context): ArrayList<String> =
        get(context, "wishlist_data", object : TypeToken<ArrayList<String>>() {}) ?: ArrayList()

    fun setWishListData(context: Context, ids: ArrayList<String>) = put(context, "wishlist_data", gson.toJson(ids))

    fun getCartProducts(context: Context): ArrayList<CartProductItem> =
        get(context, "cart_products", object : TypeToken<ArrayList<CartProductItem>>() {}) ?: ArrayList()

    fun setCartProducts(context: Context, lines: List<CartProductItem>) = put(context, "cart_products", gson.toJson(lines))

    /** How many of a product (or of its variations) the cart holds. */
    fun getQuantityOfProductAddedInCart(context: Context, productId: Long): Int =
        getCartProducts(context).filter { it.id == productId || it.originalProduct?.id == productId }.sumOf { it.quantity }

    fun setCountries(context: Context, countries: MutableList<*>) = put(context, "countries", gson.toJson(countries))
}
