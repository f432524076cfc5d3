/*
 * Handles every click on the product details screen through one listener class whose action code
 * picks the behaviour: sliding the bottom view away, running the product action, toggling the
 * wishlist, opening a website, closing the screen, opening review screens or scrolling to reviews.
 * Branches that need the network check connectivity first; offline, they pass the no-internet
 * message to the language utility together with a fragment lambda instead of acting.
 */
package app.ui.widgets

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.core.content.ContextCompat
import app.utils.AnimationEndListener
import utils.ConnectionCheck
import app.utils.UiUtils
import app.dorvezo.android.R
import app.dorvezo.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.utils.AMSLanguageUtils

class ProductDetailsClickListener(
    private val fragment: ProductDetailsFragment,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> { // slide the bottom view out
                val clMain = fragment.binding.bottomView.clMain
                val callback = ProductDetailsCallback(fragment, 0)
                // Moves the view down by its own current height, from y 0 to y = getHeight(), so a
                // 300 px view ends fully below its old top; fillAfter keeps it there after the 500
                // ms run.
                val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, clMain.getHeight().toFloat())
                // When the slide ends, ProductDetailsCallback action 0 runs.
                animation.setAnimationListener(AnimationEndListener(callback, 0))
                animation.setDuration(500L)
                animation.setFillAfter(true)
                clMain.startAnimation(animation)
            }
            1 -> {
                UiUtils.handleProductAction(fragment, fragment.defaultData, fragment.productExtras)
                val root = fragment.binding.bottomView.getRoot()
                // The bottom view is collapsed right after the product action is started.
                UiUtils.collapseView(root)
            }
            2 -> { // wishlist toggle
                val context = fragment.requireContext()
                if (ConnectionCheck.isConnected(context)) {
                    val product = fragment.viewModel.getProduct()
                    val type = product.type
                    // variations use their parent's id when one is set
                    val productId = if (type != "simple") {
                        // E.g. type "variable" with parent_id 42 gives "42"; parent_id 0 or null,
                        // or type "simple", falls back to the product's own id.
                        if (product.parent_id != null) {
                            val parentId = product.parent_id
                            if (parentId == null || parentId != 0L) {
                                "${product.parent_id}"
                            } else {
                                "${product.id}"
                            }
                        } else {
                            "${product.id}"
                        }
                    } else {
                        "${product.id}"
                    }
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    // The current flag sets the direction: in the list passes false to remove,
                    // otherwise true to add, each with its own lambda code, 15 or 16.
                    if (fragment.isInWishList) {
                        fragment.wishlistClicked(productId, false, ProductDetailsLambda(fragment, 15))
                    } else {
                        fragment.wishlistClicked(productId, true, ProductDetailsLambda(fragment, 16))
                    }
                } else {
                    val message = fragment.getString(R.string.catalog_no_internet)
                    // Offline, nothing is toggled; the message goes to the language utility with
                    // lambda 17.
                    AMSLanguageUtils.downloadLanguageStaticModel(message, ProductDetailsLambda(fragment, 17))
                }
            }
            3 -> { // open the website in a browser
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.appbuilder.example/"),
                )
                ContextCompat.startActivity(fragment.requireContext(), intent, null)
            }
            4 -> { // remove this screen from the activity
                // The cast requires HomeActivity as host; any other activity throws
                // ClassCastException.
                val activity = fragment.requireActivity() as HomeActivity
                activity.removeFragment(fragment)
            }
            5 -> {
                val context = fragment.requireContext()
                if (ConnectionCheck.isConnected(context)) {
                    UiUtils.handleProductAction(fragment, fragment.defaultData, fragment.productExtras)
                } else {
                    val message = fragment.getString(R.string.catalog_no_internet)
                    AMSLanguageUtils.downloadLanguageStaticModel(message, ProductDetailsLambda(fragment, 22))
                }
            }
            6 -> {
                val writeReview = CheckoutComposable()
                val bundle = Bundle()
                // The review screen gets the product id as a string under "product_id".
                bundle.putString("product_id", "${fragment.getProductId()}")
                writeReview.setArguments(bundle)
                fragment.navigateTo(writeReview)
            }
            7 -> {
                val reviews = ComposeSection()
                fragment.navigateTo(reviews)
            }
            8 -> {
                val llReviews = fragment.binding.llReviews
                // Posting queues runnable code 2 on the view's message queue instead of running it
                // inside the click.
                llReviews.post(ProductDetailsRunnable(fragment, 2))
            }
            else -> {
                val llReviews = fragment.binding.llReviews
                llReviews.post(ProductDetailsRunnable(fragment, 2))
            }
        }
    }
}
