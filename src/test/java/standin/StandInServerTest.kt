package standin

import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.RemoteDataSource
import app.dorvezo.android.network.models.cart.VerifyCartItem
import app.dorvezo.android.network.models.iap.IAPModel
import app.dorvezo.android.network.models.shipping.ShippingMethodModel
import core.Repository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException

/** The app's own ApiInterface against the stand-in server: accounts, default data, orders and the shop rules. */
class StandInServerTest {
    private lateinit var api: ApiInterface
    private val repo = Repository()
    private val headers = repo.createHeaders()

    @Before
    fun start() {
        System.setProperty("app.server", StandInServer.start())
        api = RemoteDataSource().buildApi(ApiInterface::class.java)
    }

    @After
    fun stop() = StandInServer.stop()

    private suspend fun status(call: suspend () -> Any?): Int = try { call(); 200 } catch (e: HttpException) { e.code() }

    private fun order(product: Int, quantity: Int, vararg more: Pair<String, Any>) = hashMapOf(
        "payment_method" to "cod", "billing" to mapOf("email" to "carol@example.com", "country" to "US"),
        "line_items" to listOf(mapOf("product_id" to product, "quantity" to quantity)), *more)

    @Test
    fun signUpSignInDefaultDataOrderAndList() = runBlocking<Unit> {
        val signUp = api.registerUser(API.AMS_CLIENT_ID, headers, hashMapOf("email" to "carol@example.com", "password" to "pass1234",
            "first_name" to "", "last_name" to "", "register_type" to "0", "social_access_token" to "", "social_id" to "", "phone" to ""))
        val login = api.login(API.AMS_CLIENT_ID, headers, hashMapOf("username" to "carol@example.com", "password" to "pass1234"))
        assertEquals(signUp.user_id, login.user_id)
        assertEquals(401, status { api.login(API.AMS_CLIENT_ID, headers, hashMapOf("username" to "alice", "password" to "secret124")) })

        val data = api.getDefaultData(API.AMS_CLIENT_ID, headers)
        assertEquals(5, data.theme?.app_settings?.app_bottom_menu?.bottom_menu_items?.size)
        assertTrue(data.api_version_info?.api_ams_wc_get_search_products?.apiUrl!!.startsWith(API.baseUrl()))

        // 2 mugs at 12.00, flat rate 5.00 + 2 × 0.50, tax 10 % of 30.00
        val auth = repo.createHeaders(login.token)
        val created = api.createOrder(login.user_id, auth, order(17, 2, "shipping_lines" to listOf(mapOf("method_id" to "flat_rate"))))
        assertEquals("33.00", created.total)
        val orders = api.getAllOrders(login.user_id, auth, mapOf()).asJsonArray
        assertEquals(listOf(created.id), orders.map { it.asJsonObject["id"].asLong })
        assertEquals(403, status { api.getAllOrders("1", auth, mapOf()) })
    }

    @Test
    fun couponsShippingZonesAndPurchaseCheck() = runBlocking<Unit> {
        assertEquals("SAVE10", api.checkCoupon("save10", headers).coupons!![0].code)
        assertEquals(listOf(400, 400, 404), listOf("OLDCODE", "ONCE", "NOSUCH").map { status { api.checkCoupon(it, headers) } })
        // FIVEOFF needs a 50.00 subtotal; a guest order (user 0) needs no token
        val fiveOff = "coupon_lines" to listOf(mapOf("code" to "FIVEOFF"))
        assertEquals(400, status { api.createOrder("0", headers, order(17, 2, fiveOff)) })
        assertEquals("126.50", api.createOrder("0", headers, order(15, 1, fiveOff)).total) // (120.00 - 5.00) + 10 % tax

        suspend fun methods(country: String, quantity: Int) = api.getShippingMethods("0", headers,
            ShippingMethodModel(country, line_items = arrayListOf(VerifyCartItem(17, quantity = quantity)))).map { it.id + "=" + it.cost }
        assertEquals(listOf("flat_rate:1=6.00", "local_pickup:3=0.00"), methods("US", 2))
        assertEquals(listOf("flat_rate:1=7.50", "free_shipping:2=0.00", "local_pickup:3=0.00"), methods("US", 5))
        assertEquals(listOf("flat_rate:4=15.00"), methods("FR", 5))

        // unpaid until the store reports the purchase; a report counts once, for its own product
        val pro = IAPModel("pro_upgrade", "GPA.1", "app.dorvezo.android")
        assertEquals(400, status { api.verifyIAPPurchase("token-1", headers, pro) })
        StandInServer.markPurchased("token-1", "pro_upgrade")
        assertEquals(400, status { api.verifyIAPPurchase("token-1", headers, IAPModel("other_product")) })
        assertTrue(api.verifyIAPPurchase("token-1", headers, pro).asJsonObject["valid"].asBoolean)
        assertEquals(400, status { api.verifyIAPPurchase("token-1", headers, pro) })
    }
}
