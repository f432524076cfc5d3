package app.ui.widgets

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ui.BackPressedCallback
import app.dorvezo.android.BaseApplication
import app.base.ui.DatabaseProvider
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.NetworkManager
import app.dorvezo.android.network.RemoteDataSource
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.safeApiCall
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.login.LoginData
import app.dorvezo.android.network.models.wishlist.AddWishList
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.PostListRepository
import app.repository.RemoveWishListCall
import app.repository.ServiceContainer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

// Small helpers shared by the post and product screens.

internal const val PAGE_SIZE = 10

/**
 * Each call builds a new API instance; nothing is cached here.
 */
internal fun catalogApi(): ApiInterface = RemoteDataSource().buildApi(ApiInterface::class.java)

internal fun Fragment.postListRepository() =
    PostListRepository(catalogApi(), DatabaseProvider().getDatabase(requireContext()), NetworkManager(requireContext()))

internal fun Fragment.loginData(): LoginData? = ApiData.getInstance().getLoginData(requireContext())

/**
 * The content language and the bookmark ids are kept in this preferences file.
 */
internal fun Fragment.prefs() = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

/** Language of the content lists: the one chosen in the app, else the server's default. */
internal fun Fragment.language(): String = prefs().getString("selected_language_code", null).orEmpty().ifEmpty { "en" }

/** Ids of the signed-in user's bookmarked posts, oldest first, as the server last returned them. */
internal var Fragment.bookmarkIds: ArrayList<String>
    get() = ArrayList(prefs().getString("bookmark_ids", "").orEmpty().split(",").filter { it.isNotEmpty() })
    set(ids) = prefs().edit().putString("bookmark_ids", ids.joinToString(",")).apply()

internal fun Fragment.openScreen(fragment: Fragment) = (requireActivity() as HomeActivity).addFragment(fragment, true)

/**
 * Tied to the view's lifecycle, so the callback is dropped with the view and not stacked when the
 * view is made again.
 */
internal fun Fragment.registerBack(kind: Int) =
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, kind))

/**
 * The TypeToken keeps the element type; a plain ArrayList class would make Gson fill the list with
 * maps instead of Value.
 */
internal fun JsonElement.toValues(): ArrayList<Value> = Gson().fromJson(this, object : TypeToken<ArrayList<Value>>() {}.type)

/** Feeds each value of this LiveData to one of the merged observer classes (Function1 objects). */
internal fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, observer: Any) {
    // The cast checks only that observer is a function object, so a wrong observer fails here at
    // registration. The argument type is never checked.
    @Suppress("UNCHECKED_CAST")
    val function = observer as (Any?) -> Any?
    observe(owner) { function(it) }
}

/** Adds the product to the signed-in user's wishlist or removes it; the answer is the whole wishlist. */
@Suppress("UNCHECKED_CAST")
internal suspend fun Fragment.changeWishlist(productId: String, add: Boolean): Resource<ArrayList<String>> {
    // Not signed in gives Failure with code 401, and no request is sent.
    val login = loginData() ?: return Resource.Failure(false, 401, null)
    val holder = ServiceContainer(catalogApi(), null, null)
    val body = AddWishList(user_id = login.user_id, product_id = productId)
    return safeApiCall {
        // Both branches must return the whole wishlist as ids. The remove answer's type is not
        // checked at the cast.
        if (add) holder.api.addToWishList(productId, holder.createHeaders(login.token), body)
        else RemoveWishListCall(holder, login.token, productId, body)() as ArrayList<String>
    }
}

/**
 * The check before an in-app purchase: Play Billing must offer the product. [result] gets
 * Success(details) only then, else Failure (no Play Store here: nothing can be bought).
 */
internal fun Fragment.checkPurchase(productId: String, result: MutableLiveData<Resource<*>>, keep: (ProductDetails?) -> Unit) {
    // INAPP only, so a subscription id finds no details and ends in Failure.
    val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()
    val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
    (requireActivity().application as BaseApplication).billingClient.queryProductDetailsAsync(params) { billing, list ->
        val details = list.firstOrNull().takeIf { billing.responseCode == BillingClient.BillingResponseCode.OK }
        // keep gets null on every failure, replacing any product kept earlier.
        keep(details)
        // postValue, because the billing callback is not bound to the main thread.
        result.postValue(if (details != null) Resource.Success(details) else Resource.Failure<Any>(false, billing.responseCode, billing.debugMessage))
    }
}
