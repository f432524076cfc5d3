/*
 * Routes each value delivered by an observer or callback on the product details screen to a branch
 * chosen by the kind fixed at construction. The branch then updates the fragment's views, flags or
 * stored data, and every branch returns Unit. value must have the type its branch casts to, or the
 * cast throws. Branches that resolve text through AMSLanguageUtils pass a new instance of this
 * class with another kind as the callback, so kind 1 hands off to 23 and kinds 2 and 3 hand off to
 * 25 and 24. Wishlist branches share the fragment's isInWishList flag and the wishlist stored in
 * ApiData, and kinds 2, 3 and 6 publish the tag "ProductDetailsFragment" that kind 8 tests
 * against.
 */
package app.ui.widgets

import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.compose.ui.graphics.toArgb
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.dorvezo.android.R
import app.dorvezo.android.BaseApplication
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.rewards.RewardsData
import app.dorvezo.android.network.models.userProfile.UserProfileData
import app.dorvezo.android.ui.activities.HomeActivity
import utils.ConnectionCheck
import util.applyRounding
import util.toFormattedDouble
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import java.util.UUID

// Observer callbacks of the product details screen, selected by kind.
class ProductDetailsLambda(
    val fragment: ProductDetailsFragment,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Dispatches on kind alone, and each instance keeps one kind for its life; kinds without their
     * own branch fall to the last branch.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val text = value as String
            // Kind 0 rebuilds the continue button from a fresh AMSButtonComposeValue whose only
            // field set here is the upper-cased text.
            fragment.binding.bottomView.btnContinue.createButtonView(
                AMSButtonComposeValue().apply {
                    buttonText = text.uppercase()
                },
            )
            Unit
        }
        1 -> {
            // Kind 1 computes and shows the reward points earned by buying this product; any
            // result other than success hides both reward views.
            when (val result = value as Resource<RewardsData>) {
                is Resource.Success -> {
                    val data = result.value
                    // Runs only once the product itself has loaded, because every price field
                    // below is read from viewModel.data().
                    if (fragment.viewModel.isSuccess()) {
                        val salePrice = fragment.viewModel.data().sale_price
                        val regularPrice = fragment.viewModel.data().regular_price
                        val price = fragment.viewModel.data().price
                        val onSale = fragment.viewModel.data().on_sale
                        // Stays 0.0 when no usable price is found or a price string fails to
                        // parse; parse errors are printed, not rethrown.
                        var finalPrice = 0.00

                        // On sale, a non-empty sale_price wins even when it is "0.0", which leaves
                        // finalPrice at 0.0 instead of falling back to regular_price or price.
                        if (onSale) {
                            if (salePrice != null && salePrice.isNotEmpty()) {
                                if (salePrice != "0.0") {
                                    try {
                                        finalPrice = salePrice.toDouble()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                }
                            } else if (regularPrice != null && regularPrice.isNotEmpty()) {
                                try {
                                    finalPrice = regularPrice.toDouble()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            } else if (price != null && price.isNotEmpty()) {
                                try {
                                    finalPrice = price.toDouble()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            } else {
                                print("Logic is wrong")
                            }
                        } else {
                            // Off sale, only price is read, and a value of "0.0" is skipped, so
                            // finalPrice stays 0.0.
                            if (price != null && price.isNotEmpty() && price != "0.0") {
                                try {
                                    finalPrice = price.toDouble()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }

                        val ratio = data.wc_points_rewards_earn_points_ratio
                        val rounding = data.wc_points_rewards_earn_points_rounding

                        // The earn ratio is read as first:second, so it needs at least one colon;
                        // toFormattedDouble turns each part into a Double using the "%.2f" format.
                        val ratioParts = ratio.split(":")
                        val firstRatio = ratioParts[0].toFormattedDouble("%.2f")
                        val secondRatio = ratioParts[1].toFormattedDouble("%.2f")

                        // Equal parts pass the price straight to applyRounding; otherwise the
                        // price is divided by second/first, e.g. ratio "10:1" and price 5.0 give
                        // 5.0 / (1.0 / 10.0) = 50.0 before rounding.
                        var amountToRedeem =
                            if (firstRatio == secondRatio) {
                                rounding.applyRounding(finalPrice)
                            } else {
                                rounding.applyRounding(finalPrice / (secondRatio / firstRatio))
                            }

                        // A product-level "_wc_points_earned" meta entry overrides the computed
                        // amount, and the first match is used; only Int and String values apply,
                        // and any other type keeps the computed amount.
                        if (!fragment.viewModel.data().meta_data.isNullOrEmpty()) {
                            val pointsMeta = fragment.viewModel.data().meta_data?.filter { it.key == "_wc_points_earned" }

                            if (!pointsMeta.isNullOrEmpty()) {
                                when (val value = pointsMeta.first().value) {
                                    is Int -> {
                                        amountToRedeem = value.toDouble()
                                    }
                                    is String -> {
                                        amountToRedeem = value.toDouble()
                                    }
                                }
                            }
                        }

                        // An empty single-product message hides the reward section and leaves
                        // pointsData unchanged.
                        if (data.wc_points_rewards_single_product_message.isEmpty()) {
                            fragment.binding.llRewards.visibility = GONE
                            fragment.binding.viewRewards.visibility = GONE
                        } else {
                            fragment.binding.llRewards.visibility = VISIBLE
                            fragment.binding.viewRewards.visibility = VISIBLE

                            val message = data.wc_points_rewards_single_product_message
                            val accentColor = fragment.accentColor
                            // The markup wraps the amount and the label in bold accent-coloured
                            // tags and puts a literal { before the amount and } after the word
                            // points; fromHtml then drops the tags, so only the braces survive to
                            // mark the span that kind 23 styles.
                            val markedHtml =
                                message.replace("{points}", "<b><font color = \"${accentColor}\">{${amountToRedeem}</font></b>")
                                    .replace("{points_label}", "<b><font color = \"${accentColor}\"> points} </font></b>")

                            val replacedText = Html.fromHtml(markedHtml, Html.FROM_HTML_MODE_COMPACT).toString()

                            // The plain text goes to AMSLanguageUtils.downloadLanguageModel with a
                            // kind 23 instance as the callback, which receives the resulting
                            // string and writes it into tvRewards.
                            AMSLanguageUtils.downloadLanguageModel(replacedText, ProductDetailsLambda(fragment, 23))

                            // pointsData keeps the amount used in the message, including a meta
                            // override.
                            fragment.pointsData = amountToRedeem
                        }
                    }
                }

                else -> {
                    // Loading and failure states alike hide the reward section.
                    fragment.binding.llRewards.visibility = GONE
                    fragment.binding.viewRewards.visibility = GONE
                }
            }
            Unit
        }
        2 -> {
            // Kind 2 handles the result of removing the product from the wishlist; the progress
            // bar is hidden on both failure and success.
            val result = value as Resource<ArrayList<String>>
            fragment.binding.progressBar.visibility = GONE
            when (result) {
                is Resource.Failure -> {
                    // The error text is resolved through AMSLanguageUtils and shown by a kind 25
                    // instance, which toasts only while the fragment is added.
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.catalog_wishlist_remove_error), ProductDetailsLambda(fragment, 25))
                }

                is Resource.Success -> {
                    // The returned list replaces the stored wishlist before membership is checked.
                    ApiData.getInstance().setWishListData(fragment.requireContext(), result.value)

                    // Entries are keyed by parent_id for a product whose type is not "simple" and
                    // whose parent_id is non-zero, and by its own id otherwise; e.g. a non-simple
                    // product with parent_id 42 is checked as "42".
                    val productId = if (fragment.viewModel.data().type != "simple") {
                        if (fragment.viewModel.data().parent_id != null && fragment.viewModel.data().parent_id != 0L) {
                            fragment.viewModel.data().parent_id.toString()
                        } else {
                            fragment.viewModel.data().id.toString()
                        }
                    } else {
                        fragment.viewModel.data().id.toString()
                    }
                    // Removal is confirmed only when the id is gone from the list; if it is still
                    // there, the flag, icon and tint are left as they were.
                    if (!result.value.contains(productId)) {
                        fragment.isInWishList = false
                        fragment.showWishlistIcon(false)
                        fragment.changeTint(false)
                    }
                    // Publishes this screen's tag; kind 8 skips any pair whose second value is
                    // this same tag.
                    fragment.sharedViewModel.setEvent("ProductDetailsFragment")
                }
            }
            Unit
        }
        3 -> {
            // Kind 3 mirrors kind 2 for adding, and its failure text goes to a kind 24 instance.
            val result = value as Resource<ArrayList<String>>
            fragment.binding.progressBar.visibility = GONE
            when (result) {
                is Resource.Failure -> {
                    AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.catalog_wishlist_add_error), ProductDetailsLambda(fragment, 24))
                }

                is Resource.Success -> {
                    ApiData.getInstance().setWishListData(fragment.requireContext(), result.value)

                    val productId = if (fragment.viewModel.data().type != "simple") {
                        if (fragment.viewModel.data().parent_id != null && fragment.viewModel.data().parent_id != 0L) {
                            fragment.viewModel.data().parent_id.toString()
                        } else {
                            fragment.viewModel.data().id.toString()
                        }
                    } else {
                        fragment.viewModel.data().id.toString()
                    }
                    // Marks the product as wished only when the returned list now contains its id;
                    // otherwise nothing changes.
                    if (result.value.contains(productId)) {
                        fragment.isInWishList = true
                        fragment.showWishlistIcon(true)
                        fragment.changeTint(true)
                    }
                    fragment.sharedViewModel.setEvent("ProductDetailsFragment")
                }
            }
            Unit
        }
        4 -> {
            // Kind 4 stores the loaded user profile as JSON and, when the profile carries
            // ams_wishlist, replaces the stored wishlist with it; any non-success result is only
            // logged.
            when (val result = value as Resource<UserProfileData>) {
                is Resource.Success -> {
                    ApiData.getInstance().setUserProfileData(fragment.requireContext(), Gson().toJson(result.value))
                    result.value.ams_wishlist?.let { ApiData.getInstance().setWishListData(fragment.requireContext(), it) }
                }

                else -> SentryLogcatAdapter.e("------------>", "UserProfileError")
            }
            Unit
        }
        5 -> {
            // Kind 5 shows related products only when the theme flag equals 1; a null anywhere
            // along the settings path yields null, which is not 1, so nothing happens.
            if (value as Boolean) {
                if (fragment.defaultData.theme?.app_settings?.product_settings?.show_related_products_bool == 1) {
                    // No filter, an empty one or "default" loads the product's own related_ids;
                    // any other filter refreshes the list productsView already holds.
                    when (fragment.defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page) {
                        null, "", "default" -> {
                            fragment.loadRelatedProducts(fragment.viewModel.data().related_ids)
                        }
                        else -> {
                            fragment.binding.productsView.updatedRelatedProductsList()
                        }
                    }
                }
            }
            Unit
        }
        6 -> {
            // Kind 6 publishes the screen's tag, then re-reads the stored wishlist and sets flag,
            // icon and tint to match it.
            if (value as Boolean) {
                fragment.sharedViewModel.setEvent("ProductDetailsFragment")

                // Membership is checked by the same id as in kinds 2 and 3 (the parent of a variation).
                if (ApiData.getInstance().getWishListData(fragment.requireContext()).contains(fragment.wishlistProductId())) {
                    fragment.isInWishList = true
                    fragment.showWishlistIcon(true)
                } else {
                    fragment.isInWishList = false
                    fragment.showWishlistIcon(false)
                }
                fragment.changeTint(fragment.isInWishList)
            }
            Unit
        }
        7 -> {
            fragment.handleCountUpdate(value as Int)
            Unit
        }
        8 -> {
            // Kind 8 expects a Pair of a Boolean and a tag; it refreshes only when the Boolean is
            // true and neither the tag nor ConnectionCheck.lastScreen is "ProductDetailsFragment".
            val resultPair = value as Pair<*, *>
            if (resultPair.first as Boolean && resultPair.second != "ProductDetailsFragment" && ConnectionCheck.lastScreen != "ProductDetailsFragment") {
                // When the product is in the list, the icon shows its own colours; when it is not,
                // the icon is tinted with secondaryColor.
                if (ApiData.getInstance().getWishListData(fragment.requireContext()).contains(fragment.wishlistProductId())) {
                    fragment.isInWishList = true
                    fragment.showWishlistIcon(true)
                    fragment.binding.ivWishlist.clearColorFilter()
                } else {
                    fragment.isInWishList = false
                    fragment.showWishlistIcon(false)
                    fragment.binding.ivWishlist.setColorFilter(fragment.secondaryColor.toArgb())
                }
                // Sets wishlistUpdated on the shared view model after each refresh, whatever the
                // outcome.
                fragment.sharedViewModel.wishlistUpdated.value = true
                fragment.changeTint(fragment.isInWishList)
            } else {
                // A skipped refresh sets ConnectionCheck.pending instead.
                ConnectionCheck.pending = true
            }
            Unit
        }
        9 -> {
            if (value as Boolean) {
                // Kind 9 redraws the cart count from the stored cart when value is true; the host
                // must be a HomeActivity, whose badge is updated in both cases, and an empty cart
                // hides the count view.
                val data = ApiData.getInstance().getCartProducts(fragment.requireContext())
                if (data.size == 0) {
                    (fragment.activity as HomeActivity).updateCartBadge()
                    fragment.binding.tvCartCount.visibility = GONE
                } else {
                    (fragment.activity as HomeActivity).updateCartBadge()
                    fragment.binding.tvCartCount.visibility = VISIBLE
                    fragment.binding.tvCartCount.text = data.size.toString()
                }
            }
            Unit
        }
        10 -> {
            // Kind 10 resyncs the quantity stepper only for this product's id; a null id or
            // another product's id is ignored.
            val productId = value as Long?
            if (productId != null && fragment.viewModel.data().id == productId) {
                val quantityInCart = ApiData.getInstance().getQuantityOfProductAddedInCart(fragment.requireContext(), fragment.viewModel.data().id)
                // Zero or less resets the quantity to 0 and swaps the stepper for the add button;
                // a positive count updates text and quantity without changing which view is
                // visible.
                if (quantityInCart <= 0) {
                    fragment.binding.tvProductQuantity.text = "0"
                    fragment.quantity = 0
                    fragment.binding.btnAddCart.visibility = VISIBLE
                    fragment.binding.rlCartCount.visibility = GONE
                } else {
                    fragment.binding.tvProductQuantity.text = quantityInCart.toString()
                    fragment.quantity = quantityInCart
                }
            }
            Unit
        }
        11 -> {
            // Kind 11 reacts to a server response before a purchase; failure calls
            // hitPostReviewApi(false), and success starts the billing flow.
            val response = value as Resource<*>
            fragment.binding.progressBar.visibility = android.view.View.GONE
            when (response) {
                is Resource.Failure -> {
                    fragment.hitPostReviewApi(false)
                }

                is Resource.Success -> {
                    // mProductDetails must be set by this point, because the !! throws otherwise.
                    val productDetails = fragment.mProductDetails!!
                    val billingClient = (fragment.requireApplication() as BaseApplication).billingClient
                    fragment.transactionId = UUID.randomUUID().toString()
                    // The progress bar, hidden above, is shown again while the billing flow
                    // starts.
                    fragment.binding.progressBar.visibility = android.view.View.VISIBLE
                    // The first subscription offer's token is used; without subscription offers
                    // the token stays an empty string.
                    var offerToken = ""

                    val offerDetails = productDetails.subscriptionOfferDetails
                    if (offerDetails != null) {
                        offerDetails.firstOrNull()?.offerToken?.let {
                            offerToken = it
                        }
                    }

                    val paramsBuilder = com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
                    paramsBuilder.setProductDetails(productDetails)
                    paramsBuilder.setOfferToken(offerToken)
                    val productDetailsParamsList = listOf(paramsBuilder.build())

                    val flowParamsBuilder = com.android.billingclient.api.BillingFlowParams.newBuilder()
                    flowParamsBuilder.setProductDetailsParamsList(ArrayList(productDetailsParamsList))
                    flowParamsBuilder.setObfuscatedAccountId(fragment.transactionId)
                    val billingFlowParams = flowParamsBuilder.build()
                    // Opens the purchase screen on the fragment's activity; the BillingResult
                    // returned by launchBillingFlow is not read here.
                    billingClient.launchBillingFlow(fragment.requireActivity(), billingFlowParams)
                }
            }
            Unit
        }
        12 -> {
            // Kinds 12 and 15 clear isInWishList, and 13 and 16 set it, only on success; icon and
            // tint are untouched, and false leaves the flag as it was.
            val success = value as Boolean
            if (success) {
                fragment.isInWishList = false
            }
            Unit
        }
        13 -> {
            val success = value as Boolean
            if (success) {
                fragment.isInWishList = true
            }
            Unit
        }
        14 -> {
            // Kinds 14, 17 and 22 toast value without checking isAdded, so requireContext throws
            // if the fragment is already detached.
            val error = value as String
            Toast.makeText(fragment.requireContext(), error, Toast.LENGTH_SHORT).show()
            Unit
        }
        15 -> {
            val success = value as Boolean
            if (success) {
                fragment.isInWishList = false
            }
            Unit
        }
        16 -> {
            val success = value as Boolean
            if (success) {
                fragment.isInWishList = true
            }
            Unit
        }
        17 -> {
            val message = value as String
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
            Unit
        }
        18 -> {
            // Kind 18 writes the resolved product title.
            fragment.binding.tvProductTitle.text = value as String
            Unit
        }
        19 -> {
            // Kind 19 shows the review count text and swaps its shimmer for the rating row.
            fragment.binding.tvReviews.text = value as String
            fragment.binding.llReviewsRating.visibility = VISIBLE
            fragment.binding.shimmerReviewCount.visibility = GONE
            Unit
        }
        20 -> {
            // Kind 20 follows only the source refresh state of the paged related products: loading
            // shows the shimmer and sets its content, while a finished or failed refresh hides it.
            when (val loadState = (value as CombinedLoadStates).source.refresh) {
                is LoadState.NotLoading -> {
                    fragment.binding.shimmerRelatedProducts.visibility = GONE
                }

                is LoadState.Loading -> {
                    CommonUtils.showLogsError("Inside Load State Loading")
                    fragment.binding.shimmerRelatedProducts.visibility = VISIBLE
                    fragment.binding.shimmerRelatedProducts.setContent {
                        fragment.HorizontalShimmer()
                    }
                }

                is LoadState.Error -> {
                    fragment.binding.shimmerRelatedProducts.visibility = GONE
                }
            }
            Unit
        }
        21 -> {
            // Kind 21 writes the resolved label of the write-review link.
            fragment.binding.tvWriteReview.text = value as String
            Unit
        }
        22 -> {
            Toast.makeText(fragment.requireContext(), value as String, Toast.LENGTH_SHORT).show()
            Unit
        }
        23 -> {
            // Kind 23 strips every brace and styles the text between the first { and the first }
            // in accent colour and bold; e.g. "Earn {50 points}" becomes "Earn 50 points" with
            // start 5 and end 15 - 1 = 14, which covers "50 points".
            val markedText = value as String
            val replacedText = SpannableString(markedText.replace("{", "").replace("}", ""))
            val startIndex = markedText.indexOf("{")
            // The opening brace is removed before the closing one, so the end shifts back by one.
            val endIndex = markedText.indexOf("}") - 1
            // A message without both markers (no {points_label}, or a translation that drops a
            // brace) is shown plain.
            if (startIndex >= 0 && endIndex >= startIndex) {
                replacedText.setSpan(ForegroundColorSpan(Color.parseColor(fragment.accentColor)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                replacedText.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            fragment.binding.tvRewards.text = replacedText
            Unit
        }
        24 -> {
            val message = value as String
            // Kinds 24 and 25 receive the resolved wishlist error texts and toast them only while
            // the fragment is added, so a late callback does not reach requireContext on a
            // detached fragment.
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            Unit
        }
        25 -> {
            val message = value as String
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            Unit
        }
        26 -> {
            // Kinds 26 and 28 both write the add-to-cart button text.
            fragment.binding.btnAddCart.text = value as String
            Unit
        }
        27 -> {
            // Kind 27 raises the shown review count after a review on the product tracked by
            // pId(); a zero tracked id, a null id or a different id is ignored.
            val id = value as Long?
            val trackedId = fragment.pId()
            if (trackedId != 0L && id != null && trackedId == id) {
                if (fragment.viewModel.isSuccess()) {
                    // The new count is the loaded rating_count plus one; e.g. 4 becomes 5, which
                    // fills the translated count format and is written back into the product.
                    val totalReviewCount = fragment.viewModel.data().rating_count + 1

                    AMSLanguageUtils.downloadLanguageStaticModel(
                        fragment.getString(R.string.catalog_reviews_count),
                    ) { translation ->
                        fragment.binding.tvReviews.text = translation.format(totalReviewCount)
                    }

                    // Shows the more-reviews arrow whenever the raised count is positive.
                    if (totalReviewCount > 0) {
                        fragment.binding.ivMoreReviews.visibility = VISIBLE
                    } else {
                        fragment.binding.ivMoreReviews.visibility = GONE
                    }

                    val product = fragment.viewModel.data()
                    product.rating_count = totalReviewCount
                    // Pushes the product with its raised count through updateState, so the
                    // fragment's held product carries the new count.
                    fragment.updateState(product)

                    fragment.setPId(id)
                }
            }
            Unit
        }
        28 -> {
            fragment.binding.btnAddCart.text = value as String
            Unit
        }
        else -> {
            // Any kind without its own branch treats value as the add-to-cart button text, so it
            // must be a String.
            val text = value as String
            fragment.binding.btnAddCart.text = text
            Unit
        }
    }
}
