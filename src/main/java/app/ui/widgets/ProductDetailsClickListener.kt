package app.ui.widgets

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.core.content.ContextCompat
import app.utils.AnimationEndListener
import utils.ConnectionCheck
import app.utils.UiUtils
import app.dorvezo.android.databinding.FragmentProductDetailsBinding
import app.dorvezo.android.ui.activities.HomeActivity
import app.viewmodel.ProductState
import com.obvomex.baselibrary.utils.AMSLanguageUtils

class ProductDetailsClickListener(
    private val fragment: ProductDetailsFragment,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val owner = fragment
        when (action) {
            // Slides the bottom view down by its own height over 500 ms; fillAfter keeps it
            // off-screen after the animation ends, and the callback runs when it finishes.
            0 -> { // slide the bottom view out
                val clMain = (owner.binding as FragmentProductDetailsBinding).bottomView.clMain
                val callback = ProductDetailsCallback(owner, 0)
                val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, clMain.getHeight().toFloat())
                animation.setAnimationListener(AnimationEndListener(callback, 0))
                animation.setDuration(500L)
                animation.setFillAfter(true)
                clMain.startAnimation(animation)
            }
            1 -> {
                UiUtils.handleProductAction(owner, owner.defaultData, owner.productExtras)
                val root = (owner.binding as FragmentProductDetailsBinding).bottomView.getRoot()
                UiUtils.collapseView(root)
            }
            2 -> { // wishlist toggle
                val context = owner.requireContext()
                if (ConnectionCheck.isConnected(context)) {
                    val product = (owner.viewModel as ProductState).getProduct()
                    val type = product.type
                    // variations use their parent's id when one is set
                    val productId = if (type != "simple") {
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
                    // Constant 0 is HapticFeedbackConstants.LONG_PRESS.
                    view.performHapticFeedback(0)
                    // The current wishlist state decides the operation: present means remove
                    // (false), absent means add (true).
                    if (owner.isInWishlist) {
                        owner.wishlistClicked(productId, false, ProductDetailsResultCallback(owner, 15))
                    } else {
                        owner.wishlistClicked(productId, true, ProductDetailsResultCallback(owner, 16))
                    }
                } else {
                    // When offline, a string resource is passed through the language utility and
                    // the result goes to callback 17 instead of touching the wishlist.
                    val string = owner.getString(2131952298)
                    AMSLanguageUtils.downloadLanguageStaticModel(string, ProductDetailsResultCallback(owner, 17))
                }
            }
            3 -> { // open the website in a browser
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.appbuilder.example/"),
                )
                // Throws ActivityNotFoundException if no app can handle the view intent.
                ContextCompat.startActivity(owner.requireContext(), intent, null)
            }
            4 -> { // remove this screen from the activity
                val activity = owner.requireActivity() as HomeActivity
                activity.removeFragment(owner)
            }
            5 -> {
                val context = owner.requireContext()
                if (ConnectionCheck.isConnected(context)) {
                    // The product action only runs when online; otherwise a string resource goes
                    // to callback 22.
                    UiUtils.handleProductAction(owner, owner.defaultData, owner.productExtras)
                } else {
                    val string = owner.getString(2131952298)
                    AMSLanguageUtils.downloadLanguageStaticModel(string, ProductDetailsResultCallback(owner, 22))
                }
            }
            6 -> {
                val fragment = ProductSectionFragment()
                val bundle = Bundle()
                // The id is turned into a string, so a null id is passed as "null".
                bundle.putString("product_id", "${owner.getProductId()}")
                fragment.setArguments(bundle)
                owner.addFragment(fragment)
            }
            7 -> {
                val fragment = ComposeSection()
                owner.addFragment(fragment)
            }
            8 -> {
                val llReviews = (owner.binding as FragmentProductDetailsBinding).llReviews
                // Posting delays the runnable until after the current layout pass of llReviews.
                llReviews.post(ProductDetailsRunnable(owner, 2))
            }
            else -> {
                val llReviews = (owner.binding as FragmentProductDetailsBinding).llReviews
                llReviews.post(ProductDetailsRunnable(owner, 2))
            }
        }
    }
}
