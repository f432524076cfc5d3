/*
 * Applies values from the product list screen's data streams to ProductListFragment, with the
 * reaction chosen by the caseIndex fixed at construction. Each instance is a plain (Any?) -> Unit
 * function, so one class can observe many kinds of stream: product pages, loading state, search
 * results, sort order, wishlist results, profile data, connectivity, page changes, refresh ticks
 * and the result that starts a subscription billing flow. Every branch first casts the argument to
 * the type it expects, so an instance must be attached only to a matching stream or the cast
 * throws. Branches act by changing the fragment's view model, search filter, params and views
 * directly.
 */
package app.ui.widgets

import android.view.View
import android.widget.Toast
import app.dorvezo.android.R
import app.dorvezo.android.BaseApplication
import app.dorvezo.android.databinding.FragmentProductListComposeBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.userProfile.UserProfileData
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.google.gson.Gson
import common.OrderParams
import io.sentry.android.core.SentryLogcatAdapter
import utils.ConnectionCheck
import java.util.UUID

/**
 * caseIndex picks the branch of invoke: values 0 to 9 each have their own branch, and any other
 * value falls to the billing branch.
 */
class ProductListObserver(
    val fragment: ProductListFragment,
    val caseIndex: Int,
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when(caseIndex){
            0 -> {

        // Raw page values are appended to pageItems and mapped items to allItems, but products is
        // replaced with only this page's mapped items. Observers of products therefore see one
        // page at a time while allItems keeps growing. mapToItems runs twice on the same list.
        val data = arg as Resource<List<Value>>
        if (data is Resource.Success) {
            fragment.viewModel.pageItems.addAll(data.value)
            fragment.viewModel.allItems.addAll(ProductListFragment.mapToItems(data.value))
            fragment.viewModel.products.value = ProductListFragment.mapToItems(data.value)
        }
        else if (data is Resource.Failure) {
        }
            }
            1 -> {
                arg as Resource<*>
                // A success turns loading on; anything else hides the progress bar and turns
                // loading off.
                if (arg is Resource.Success<*>) {
                    fragment.setLoading(true)
                } else {
                    fragment.binding.progressBar.visibility = View.GONE
                    fragment.setLoading(false)
                }
            }
            2 -> {
                (arg as Pair<String, List<Any>>?)?.let {
                    it.let {

                        // In the pair, first is the search text and second is the items to show.
                        // Empty text restores baseQuery; otherwise the text is appended to it, so
                        // baseQuery "a" and text "b" give "ab".
                        if (it.first == "") {
                            fragment.searchFilter.query = fragment.searchFilter.baseQuery
                        } else {
                            fragment.searchFilter.query = fragment.searchFilter.baseQuery + it.first
                        }
                        // Filter items are cleared and the list is refreshed before products is
                        // set, so the items set at 66 are the last value posted.
                        fragment. filterItems.clear()
                        fragment. binding.amsProductListComposeView.updateFilterIcon(true)
                        fragment. refreshList()
                        // While there is search text, the count label is blanked. Only an empty
                        // search shows totalCount and turns off the filter icon that was set on at
                        // 58.
                        if (it.first.length > 0) {
                            fragment.binding.amsProductListComposeView.count("")
                        } else {
                            fragment. binding.amsProductListComposeView.count(fragment.totalCount)
                            fragment.binding.amsProductListComposeView.updateFilterIcon(false)
                        }
                        fragment.viewModel.products.value = it.second
                    }
                }
            }
            3 ->{
                arg as OrderParams
                // Only params changes here and no refresh happens, so the sort takes effect on the
                // next request built from params.
                fragment. params.put("order", arg.order)
                fragment. params.put("orderby", arg.orderBy)
            }
            4 -> {
                arg as Resource<*>
                fragment.binding.progressBar.visibility = View.GONE

                // Handles the wishlist removal result; case 5 does the same for adding and differs
                // only in its error text. On success the returned id list is stored, and it must
                // be an ArrayList<String> or the cast throws.
                when (arg) {
                    is Resource.Success<*> -> {
                        ApiData.instance.setWishListData(
                            fragment.requireContext(),
                            arg.value as java.util.ArrayList<String>
                        )
                        fragment. sharedViewModel.logScreen("ProductListFragment")
                    }

                    is Resource.Failure<*> -> {
                        val msg = fragment.getString(R.string.catalog_wishlist_remove_error)
                        // The toast is skipped when the fragment is no longer attached.
                        if (fragment.isAdded)
                            Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            5 -> {
                arg as Resource<*>
                fragment.binding.progressBar.visibility = View.GONE

                when (arg) {
                    is Resource.Success<*> -> {
                        ApiData.instance.setWishListData(
                            fragment.requireContext(),
                            arg.value as java.util.ArrayList<String>
                        )
                        fragment. sharedViewModel.logScreen("ProductListFragment")
                    }

                    is Resource.Failure<*> -> {
                        val msg = fragment.getString(R.string.catalog_wishlist_add_error)
                        if (fragment.isAdded)
                            Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            6 -> {
                val response = arg as Resource<*>
                fragment.sharedViewModel.logScreen("ProductListFragment")
                        // On success the whole profile is stored as JSON, then ams_wishlist is
                        // stored when it is not null. A failure is only logged.
                        if (response is Resource.Success) {
                            ApiData.instance.setUserProfileData(
                                fragment.requireContext(),
                                Gson().toJson(response.value)
                            )
                        val amsWishlist = (response.value as UserProfileData).ams_wishlist
                        if (amsWishlist != null) {
                            ApiData.instance.setWishListData(fragment.requireContext(), amsWishlist)
                        }
                        }
                    else
                        SentryLogcatAdapter.e("203------------>","UserProfileError")
            }
            7 -> {
                val resultPair = arg as Pair<Boolean, Any?>
                // A refresh happens only when first is true and neither the emitted name nor
                // ConnectionCheck.lastScreen is this screen; in every other case only
                // ConnectionCheck.pending is set.
                if (resultPair.first && resultPair.second != "ProductListFragment" && ConnectionCheck.lastScreen != "ProductListFragment") {
                    fragment.onRefreshButtonClick()
                }
                else
                    ConnectionCheck.pending = true
            }
            8 -> {
                fragment.updatePage(arg as Int)
            }
            9 -> {
                // The Long value is not used; each emission triggers a refresh.
                arg as Long
                fragment.onRefreshButtonClick()
            }
            else -> {
                arg as Resource<*>
                fragment.binding.progressBar.visibility = View.GONE

                when (arg) {
                    is Resource.Success<*> -> {
                    // selectedProductDetails must be set before this result arrives, or the !!
                    // throws.
                    val productDetails = fragment.selectedProductDetails!!
                    val billingClient = (fragment.requireActivity().application as BaseApplication).billingClient
                    // Each launch makes a new random orderId, and the same string is passed as the
                    // account id on the billing flow params.
                    fragment.orderId = UUID.randomUUID().toString()
                    // The bar hidden at 150 is shown again while the billing flow starts.
                    fragment.binding.progressBar.visibility = View.VISIBLE

                    val offerToken =
                        productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""

                    val productParamsList = ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()

                    val formattedProductParamsList = listOf(productParamsList)

                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(formattedProductParamsList)
                        .setObfuscatedAccountId(fragment.orderId)
                        .build()

                    val activity = fragment.requireActivity()
                    billingClient.launchBillingFlow(activity, billingFlowParams)
                    }

                    is Resource.Failure<*> -> {
                        // On failure only the loading state is cleared.
                        fragment.setLoading(false)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        return
    }
}
