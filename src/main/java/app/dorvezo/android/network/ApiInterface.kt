/*
 * Declares the server calls for Retrofit, which builds the implementation at run time. Each method
 * is a suspend function that returns the parsed response body, or throws when the call fails, for
 * example HttpException on a non-2xx status. Methods with a fixed path take it from ApiPaths,
 * resolved against the base URL, while those with @Url take a full or relative URL from the
 * caller. Headers are passed per call through @HeaderMap, so each caller supplies them. Typed
 * results are mapped by the converter; JsonElement results are left for the caller to read.
 */
package app.dorvezo.android.network

import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.cart.CouponsAppliedProduct
import app.dorvezo.android.network.models.cart.VerifyCartItems
import app.dorvezo.android.network.models.customMenu.CustomMenu
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.iap.IAPModel
import app.dorvezo.android.network.models.login.LoginData
import app.dorvezo.android.network.models.order.CreateOrderResponse
import app.dorvezo.android.network.models.order.GetOrderDetails
import app.dorvezo.android.network.models.pagesData.PagesData
import app.dorvezo.android.network.models.reviewRating.ReviewRatingData
import app.dorvezo.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.dorvezo.android.network.models.rewards.RewardsData
import app.dorvezo.android.network.models.settings.SettingsDataItem
import app.dorvezo.android.network.models.shipping.ShippingMethodModel
import app.dorvezo.android.network.models.shipping.ShippingMethodResponse
import app.dorvezo.android.network.models.userProfile.UserProfileData
import app.dorvezo.android.network.models.wishlist.AddWishList
import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The app's server calls (Retrofit). */
interface ApiInterface {

    @POST
    suspend fun addBookmark(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, Any>): ArrayList<String>

    /**
     * The coupon code is sent as the code query parameter and is URL-encoded by Retrofit.
     */
    @GET(ApiPaths.COUPON)
    suspend fun checkCoupon(@Query("code") couponCode: String, @HeaderMap headers: Map<String, String>): CouponsAppliedProduct

    @POST(ApiPaths.ORDER_CREATE)
    suspend fun createOrder(@Query("user_id") userId: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, Any>): CreateOrderResponse

    @POST(ApiPaths.USER_UPDATE)
    suspend fun editUserProfile(@Query("user_id") userId: String, @HeaderMap headers: Map<String, String>, @Body data: Map<String, @JvmSuppressWildcards Any>): UserProfileData

    /**
     * Each entry of filter becomes one query parameter; the headers come from the caller.
     */
    @GET(ApiPaths.ADMIN_APPS)
    suspend fun fetchApps(@HeaderMap adminHeaders: Map<String, String>, @QueryMap filter: Map<String, String>): JsonElement

    /**
     * lang is always sent; queryParams adds further parameters, and Retrofit turns their values
     * into strings.
     */
    @GET(ApiPaths.POSTS)
    suspend fun getAllBlogsResponse(@Query("lang") lang: String, @HeaderMap headers: Map<String, String>, @QueryMap queryParams: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @GET
    suspend fun getAllCountries(@Url url: String, @HeaderMap headers: Map<String, String>): ArrayList<Any>

    @GET(ApiPaths.ORDERS)
    suspend fun getAllOrders(@Query("user_id") userId: String, @HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, String>): JsonElement

    @GET
    suspend fun getAppSettings(@Url url: String, @HeaderMap headers: Map<String, String>): ArrayList<SettingsDataItem>

    /**
     * The response is a list of Value items, not the DashboardDataItem list that getInitData
     * returns.
     */
    @GET(ApiPaths.ASYNC_DASHBOARD)
    suspend fun getAsyncDashboard(@Query("key") key: String, @HeaderMap headers: Map<String, String>): ArrayList<Value>

    @GET(ApiPaths.AUTH_COOKIES)
    suspend fun getAuthCookies(@Query("user_id") userId: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getCustomDataWebview(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET(ApiPaths.DEFAULT_DATA)
    suspend fun getDefaultData(@Query("app_key") key: String, @HeaderMap headers: Map<String, String>): DefaultData

    @POST(ApiPaths.REWARDS_DISCOUNT)
    suspend fun getEffectiveDiscount(@Query("user_id") userId: String, @HeaderMap headers: Map<String, String>, @Body model: EffectiveRewardsDiscountModel): JsonElement

    @GET(ApiPaths.INIT)
    suspend fun getInitData(@Query("lang") lang: String, @HeaderMap headers: Map<String, String>): ArrayList<DashboardDataItem>

    /**
     * locale and location are both query parameters; their order in the signature does not change
     * the names sent.
     */
    @GET(ApiPaths.MENU)
    suspend fun getMenuData(@Query("locale") locale: String, @HeaderMap headers: Map<String, String>, @Query("location") location: String): CustomMenu

    /**
     * When the method is first called, Retrofit checks that ApiPaths.ORDER_DETAILS holds an
     * {order_id} placeholder and throws IllegalArgumentException if it does not. The id is
     * URL-encoded into that placeholder.
     */
    @POST(ApiPaths.ORDER_DETAILS)
    suspend fun getOrderDetails(@Path("order_id") orderId: String, @HeaderMap headers: Map<String, String>, @Body details: GetOrderDetails): JsonElement

    @GET
    suspend fun getPageDetails(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap data: Map<String, String>): PagesData

    @GET(ApiPaths.PAGES)
    suspend fun getPaginatedPages(@Query("lang") lang: String, @HeaderMap headers: Map<String, String>, @QueryMap queryParams: Map<String, @JvmSuppressWildcards Any>): PagesData

    @GET
    suspend fun getPaymentMethods(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getPostDetails(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): JsonElement

    /**
     * The same placeholder rule holds for product_id. Here the header map comes last, which
     * Retrofit allows, since parameters are matched by annotation rather than position.
     */
    @GET(ApiPaths.PRODUCT_REVIEWS)
    suspend fun getProductReviews(@Path("product_id") productId: String, @QueryMap filters: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers: Map<String, String>): JsonElement

    @GET(ApiPaths.PRODUCT_RATING)
    suspend fun getReviewRating(@Path("product_id") productId: String, @QueryMap ratingMap: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers: Map<String, String>): ReviewRatingData

    @GET
    suspend fun getRewardsAndPoints(@Url url: String, @HeaderMap headers: Map<String, String>): RewardsData

    @POST(ApiPaths.SHIPPING_METHODS)
    suspend fun getShippingMethods(@Query("user_id") userId: String, @HeaderMap headers: Map<String, String>, @Body method: ShippingMethodModel): ArrayList<ShippingMethodResponse>

    @GET
    suspend fun getUserProfile(@Url url: String, @HeaderMap headers: Map<String, String>): UserProfileData

    /**
     * Login and registerUser both send app_token as a query parameter and return LoginData.
     */
    @POST(ApiPaths.LOGIN)
    suspend fun login(@Query("app_token") appToken: String, @HeaderMap headers: Map<String, String>, @Body loginData: HashMap<String, Any>): LoginData

    /**
     * This POST has no body; only the caller's headers are sent.
     */
    @POST(ApiPaths.ADMIN_LOGOUT)
    suspend fun performAdminLogout(@HeaderMap headers: Map<String, String>): JsonElement

    @POST(ApiPaths.REGISTER)
    suspend fun registerUser(@Query("app_token") appToken: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, Any>): LoginData

    @POST(ApiPaths.BOOKMARK_REMOVE)
    suspend fun removeBookmark(@Path("bookmark_id") bookmarkId: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, Any>): ArrayList<String>

    /**
     * Adding and removing a wishlist item share the item_id placeholder rule and the AddWishList
     * body, and both return a list of strings.
     */
    @POST(ApiPaths.WISHLIST_REMOVE)
    suspend fun removeFromWishList(@Path("item_id") itemId: String, @HeaderMap headers: Map<String, String>, @Body request: AddWishList): ArrayList<String>

    @POST(ApiPaths.REVIEW_SUBMIT)
    suspend fun submitReview(@Path("product_id") productId: String, @Body reviewData: HashMap<String, Any>, @HeaderMap headers: Map<String, String>): JsonElement

    @POST
    suspend fun verifyCartItems(@Body items: VerifyCartItems, @Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    @POST(ApiPaths.IAP_VERIFY)
    suspend fun verifyIAPPurchase(@Query("purchase_token") purchaseToken: String, @HeaderMap headers: Map<String, String>, @Body purchase: IAPModel): JsonElement

    // The URL-driven lists of the post and product screens (URLs from DefaultData.api_version_info)
    @GET
    suspend fun getProducts(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): JsonElement

    /**
     * Takes only a URL and headers; with no query map, any filters must be written into the URL.
     */
    @GET
    suspend fun getCategories(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getProductAttributes(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getCustomPosts(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @POST(ApiPaths.WISHLIST_ADD)
    suspend fun addToWishList(@Path("item_id") itemId: String, @HeaderMap headers: Map<String, String>, @Body request: AddWishList): ArrayList<String>

    /**
     * Unlike the HashMap<String, Any> bodies above, this body holds only string values.
     */
    @POST(ApiPaths.VERIFY_USER)
    suspend fun verifyUser(@Query("app_token") appToken: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, String>): JsonElement
}
