package app.viewmodel

import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.cart.CouponsAppliedProduct
import app.dorvezo.android.network.models.cart.VerifyCartItem
import app.dorvezo.android.network.models.cart.VerifyCartItems
import app.dorvezo.android.network.models.iap.IAPModel
import app.dorvezo.android.network.models.order.CreateOrderResponse
import app.dorvezo.android.network.models.order.GetOrderDetails
import app.dorvezo.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.dorvezo.android.network.models.rewards.RewardsData
import app.dorvezo.android.network.models.shipping.ShippingMethodModel
import app.dorvezo.android.network.models.shipping.ShippingMethodResponse
import app.dorvezo.android.network.models.wishlist.AddWishList
import app.dorvezo.android.network.safeApiCall
import app.repository.AppsFetchTask
import app.repository.AppsRepository
import app.repository.CartRepository
import app.repository.CouponRepository
import app.repository.OrdersFetchRequest
import app.repository.OrdersRepository
import app.repository.PaymentsRepository
import app.repository.RemoveWishListCall
import app.repository.ReviewRatingCall
import app.repository.ReviewServiceHolder
import app.repository.RewardsRepository
import app.repository.ServiceContainer
import app.repository.ShippingRepository
import app.repository.VerifyPurchaseCall
import androidx.paging.PagingSource
import app.dorvezo.android.network.models.reviewRating.ReviewRatingData
import com.google.gson.JsonElement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopTest : ServerTest() {
    @Test
    fun couponShippingAndRewards() = runBlocking {
        val coupon = ApplyCouponViewModel(CouponRepository(api))
        coupon.singleStringLoader("save10")
        assertEquals("SAVE10", (success(coupon.loadingLiveData.value) as CouponsAppliedProduct).coupons!![0].code)
        coupon.singleStringLoader("OLDCODE")
        assertEquals(400, (coupon.loadingLiveData.value as Resource.Failure).errorCode)

        val shipping = ShippingViewModel(ShippingRepository(api))
        shipping.shippingMethodLoader("1", ShippingMethodModel("US", line_items = arrayListOf(VerifyCartItem(12, null, 2))))
        val methods = success(shipping.resultLiveData.value) as List<ShippingMethodResponse>
        assertEquals(listOf("6.00", "0.60"), methods.first { it.method_id == "flat_rate" }.let { listOf(it.cost, it.tax) })

        val rewards = PagedQueryViewModel(RewardsRepository(api))
        rewards.singleStringPagedLoader(ApiPaths.REWARDS + "?user_id=1")
        assertEquals("1:1", (success(rewards.loadingLiveData.value) as RewardsData).wc_points_rewards_earn_points_ratio)
        rewards.discountLoader("2", EffectiveRewardsDiscountModel(100, "50.00"))
        assertEquals(400, (rewards.resultLiveData.value as Resource.Failure).errorCode)
    }

    @Test
    fun cartCheckPaymentOrderAndOrders() {
        val login = signIn("alice", "secret123")
        val cart = CartViewModel(CartRepository(api))
        assertTrue((success(next(cart.countriesLiveData) { cart.loadCountries(ApiPaths.COUNTRIES) }) as List<*>).isNotEmpty())
        val check = next(cart.verifyLiveData) { cart.verifyCart(VerifyCartItems(arrayListOf(VerifyCartItem(13, null, 1, "25.00"))), ApiPaths.CART_VERIFY) }
        assertEquals(false, (success(check) as JsonElement).asJsonObject["valid"].asBoolean)

        val payments = PaymentsViewModel(PaymentsRepository(api))
        val methods = success(next(payments.methodsLiveData) { payments.loadPaymentMethods(ApiPaths.PAYMENT_METHODS + "?country=FR") }) as JsonElement
        assertEquals(listOf("bacs", "card"), methods.asJsonArray.map { it.asJsonObject["id"].asString })
        val body = hashMapOf<String, Any>("payment_method" to "bacs", "billing" to mapOf("email" to "alice@example.com", "country" to "US"),
            "line_items" to listOf(mapOf("product_id" to 17, "quantity" to 2)))
        val order = success(next(payments.orderLiveData) { payments.placeOrder(login.user_id, login.token, body) }) as CreateOrderResponse
        assertEquals("26.40", order.total)
        val details = next(payments.orderDetailsLiveData) { payments.loadOrderDetails(order.id.toString(), GetOrderDetails(order.order_key, "alice@example.com")) }
        assertEquals("pending", (success(details) as JsonElement).asJsonObject["status"].asString)

        val orders = runBlocking { OrdersFetchRequest(OrdersRepository(api), login.user_id, login.token, hashMapOf()).execute() }
        assertEquals(order.id, orders.asJsonArray[0].asJsonObject["id"].asLong)
    }

    @Test
    fun reviewsWishlistPurchaseAndMyApps() = runBlocking {
        val feed = FeedViewModel(ReviewServiceHolder(api))
        val page = FeedPagingSource("14", HashMap(), feed.repository).load(PagingSource.LoadParams.Refresh(null, 20, false))
        assertEquals(2, (page as PagingSource.LoadResult.Page).data.size)
        feed.pagedSearchLoader("14", hashMapOf("review" to "Sturdy", "reviewer" to "Bob", "reviewer_email" to "bob@example.com", "rating" to "5"))
        assertTrue(feed.errorLiveData.value is Resource.Success)
        assertEquals(3, (ReviewRatingCall(feed.repository, "14", HashMap())() as ReviewRatingData).rating_count)

        val login = signIn("alice", "secret123")
        val holder = ServiceContainer(api)
        assertEquals(emptyList<String>(), RemoveWishListCall(holder, login.token, "14", AddWishList(login.user_id, "14"))())
        // Nothing is paid for: the server refuses a purchase token it never issued.
        val purchase = safeApiCall { VerifyPurchaseCall(holder, "GPA.unpaid", IAPModel("15"))() }
        assertEquals(400, (purchase as Resource.Failure).errorCode)

        API.aMSAdminToken = "admin-demo-token"
        val apps = MyAppsViewModel(AppsRepository(api))
        assertEquals(4, AppsFetchTask(apps.repository, hashMapOf()).execute().asJsonObject["data"].asJsonArray.size())
        assertTrue(next(apps.logoutLiveData) { apps.logout() } is Resource.Success)
        assertEquals(401, (safeApiCall { AppsFetchTask(apps.repository, hashMapOf()).execute() } as Resource.Failure).errorCode)
    }
}
