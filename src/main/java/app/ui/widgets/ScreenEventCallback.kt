/*
 * One object implements four listener interfaces, for task success and failure, activity results
 * and swipe-to-refresh, and routes each event to an untyped target. The target is cast to the
 * class that kind expects. Activity results go to a web view's file picker (kind 11) or to a
 * PaymentFragment. Refreshes go to binding, home, order or product-details fragments. Task success
 * and failure both report to a DownloadResultCallback. None of the casts is guarded, so target and
 * kind must match every event source the instance is registered with, or a ClassCastException
 * escapes.
 */
package app.ui.widgets

import android.app.Activity
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.dorvezo.android.base.DownloadResultCallback
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.asyncDashboard.Value

import com.obvomex.baselibrary.utils.CommonUtils
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import io.sentry.android.core.SentryLogcatAdapter

import utils.ConnectionCheck

// Shared callback that forwards each event to the wrapped target, chosen by kind.
class ScreenEventCallback(
    val target: Any,
    val kind: Int,
) :
    OnSuccessListener<Any?>,
    OnFailureListener,
    ActivityResultCallback<ActivityResult>,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kind 11 passes the raw result code and intent to the web view's file picker; every other
     * kind is handled as a PaymentFragment result.
     */
    override fun onActivityResult(result: ActivityResult) {
        when(kind) {
            11 -> {
                val data = result.data
                val resultCode = result.resultCode
                val fragment = (target as WebViewFragment)

                CommonUtils.showLogsError("[FilePicker] ActivityResult received: resultCode=$resultCode, data=$data")
                // Pass result to the SDK WebView which handles file picker
                fragment.amsWebView.webViewMain?.handleFilePickerResult(resultCode, data)
            }
            else -> {
                val resultCode = result.resultCode
                val fragment = (target as PaymentFragment)
                // Any code other than RESULT_OK, such as RESULT_CANCELED (0), finishes the host
                // activity; RESULT_OK (-1) resumes with the fragment's pendingOrder.
                if (resultCode != Activity.RESULT_OK) {
                    fragment.requireActivity().finish()
                } else if (result.resultCode == Activity.RESULT_OK) {
                    fragment.resumeAfterResult(fragment.pendingOrder)
                }
            }
        }
    }

    /**
     * Failure ignores kind: the message is logged under the MLKitDownload tag and the target,
     * which must be a DownloadResultCallback, receives false.
     */
    override fun onFailure(e: Exception) {
        SentryLogcatAdapter.e("MLKitDownload", "Model download failed: ${e.message}")
        (target as DownloadResultCallback).invoke(false)
    }

    /**
     * Kinds 12, 13 and 14 name their fragments; any other kind is handled as a
     * ProductDetailsFragment.
     */
    override fun onRefresh() {
        when(kind) {
            12 -> {
                val fragment =(target as BindingFragment)
                // With no connection the refresh is dropped and the spinner stopped.
                if (ConnectionCheck.isConnected(fragment.requireContext())) {
                    fragment.refreshData()
                } else {
                    // Without a connection no refresh is started, and the spinner is stopped so it
                    // does not keep turning.
                    fragment.binding.swipeRefresh.isRefreshing = false
                }
            }
            13 -> {
                val fragment =(target as HomeFragment)
                // The container is emptied and the social icons hidden first; for the shopify
                // product type nothing in this branch reloads them.
                fragment.binding.llContainer.removeAllViews()
                fragment.binding.llSocialIcons.visibility = View.GONE
                if (API.appProductType != "shopify") {
                    fragment.refreshContent()
                }
            }
            14 -> {
                val fragment =(target as MyOrdersFragment)
                // Swipe is disabled while the spinner is cleared and the adapter refresh is
                // requested, then enabled again.
                fragment.binding.swipeRefresh.isEnabled = false
                fragment.binding.swipeRefresh.isRefreshing = false
                fragment.mAdapter.refresh()
                fragment.binding.swipeRefresh.isEnabled = true
            }
            else -> {
                val fragment = target as ProductDetailsFragment
                // The spinner is stopped up front; when isNetworkAvailable returns false nothing
                // else happens.
                fragment.binding.swipeRefresh.isRefreshing = false
                if (fragment.isNetworkAvailable(fragment.requireContext(), fragment)) {
                    // The initial load takes the product id from the arguments
                    if (fragment.isInitialLoad) {
                        // getLong on existing arguments returns 0 when product_id is missing, so
                        // productId is null only when the arguments themselves are null.
                        val productId = fragment.arguments?.getLong("product_id", 0L)
                        if (productId != null) {
                            fragment.resetState()
                            if (fragment.hasVariations) {
                                fragment.loadVariations(productId)
                            }
                            fragment.loadProduct(productId)
                            // Related product views stay hidden after a load by id; only the
                            // selected-product path below can show them.
                            fragment.binding.productsView.visibility = View.GONE
                            fragment.binding.rvRelatedProducts.visibility = View.GONE
                        }
                    } else {
                        // A product selected in ApiData drives the reload; without one, the
                        // product_id argument is used as in the initial load.
                        if (ApiData.getInstance().isSelectedProductInitialized()) {
                            val selectedProduct = ApiData.getInstance().selectedProduct.element as Value
                            fragment.resetState()
                            if (fragment.hasVariations) {
                                fragment.loadVariations(
                                    if (selectedProduct.parent_id != null) {
                                        if (selectedProduct.parent_id == 0L) {
                                            selectedProduct.id
                                        } else {
                                            selectedProduct.parent_id
                                        }
                                    } else {
                                        selectedProduct.id
                                    },
                                )
                            }
                            // A child variation loads its parent product and preselects its own
                            // id; a top-level product loads itself and preselects
                            // ams_default_variation_id.
                            if (selectedProduct.parent_id != null && selectedProduct.parent_id != 0L) {
                                fragment.selectedVariationId =
                                    selectedProduct.id
                                fragment.loadProduct(selectedProduct.parent_id)
                            } else {
                                fragment.selectedVariationId =
                                    selectedProduct.ams_default_variation_id
                                fragment.loadProduct(selectedProduct.id)
                            }
                            val showRelatedProducts = fragment.defaultData.theme?.app_settings?.product_settings?.show_related_products_bool
                            // A null show_related_products_bool leaves the related views
                            // untouched; 1 loads related products, and any other value hides them.
                            if (showRelatedProducts != null) {
                                if (showRelatedProducts == 1) {
                                    // A null, empty or "default" filter uses the product's
                                    // related_ids; otherwise the flag passed is true only for
                                    // "featured", so any other filter value passes false.
                                    if (fragment.defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page.isNullOrEmpty() || fragment.defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page == "default") {
                                        // No filter set: use the product's own related ids
                                        fragment.loadRelatedProducts(selectedProduct.related_ids)
                                    } else {
                                        // Otherwise load related products by the configured filter
                                        fragment.loadFilteredRelatedProducts(fragment.defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page == "featured")
                                    }
                                } else {
                                    fragment.binding.productsView.visibility = View.GONE
                                    fragment.binding.rvRelatedProducts.visibility = View.GONE
                                }
                            }
                        } else {
                            val productId = fragment.arguments?.getLong("product_id", 0L)
                            if (productId != null) {
                                fragment.resetState()
                                if (fragment.hasVariations) {
                                    fragment.loadVariations(productId)
                                }
                                fragment.loadProduct(productId)
                                fragment.binding.productsView.visibility = View.GONE
                                fragment.binding.rvRelatedProducts.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 9 and every other kind behave the same: the raw task result, which may be null, is
     * passed to the DownloadResultCallback.
     */
    override fun onSuccess(result: Any?) {
        when(kind) {
            9 -> (target as DownloadResultCallback).invoke(result)
            else -> (target as DownloadResultCallback).invoke(result)
        }
    }

}
