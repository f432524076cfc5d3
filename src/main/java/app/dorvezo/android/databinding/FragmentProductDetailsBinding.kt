/*
 * Holds direct references to the views of the product details layout, so the fragment can reach
 * them without repeated lookups. inflate inflates the layout and passes the result to bind, which
 * casts it to SwipeRefreshLayout and calls the constructor. The constructor then resolves every
 * field in declaration order with ViewCompat.requireViewById, which throws
 * IllegalArgumentException when an id is absent. A layout edit that drops or renames one of these
 * views therefore fails as soon as the binding is built. The bottom bar is wrapped in its own
 * nested binding.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.dorvezo.android.R
import app.ui.widgets.RelatedProductsView
import com.google.android.material.tabs.TabLayout

/** View binding of res/layout/fragment_product_details.xml (one product). */
class FragmentProductDetailsBinding(private val rootView: SwipeRefreshLayout) : ViewBinding {
    /**
     * Not a lookup: this is the root itself, exposed under its layout name, and it is the same
     * object that getRoot returns.
     */
    @JvmField val swipeRefresh: SwipeRefreshLayout = rootView
    /**
     * The bottom_view child is handed to LayoutProductBottomBinding.bind, which casts it to
     * ConstraintLayout. That view must be a ConstraintLayout and must itself contain btn_continue
     * and tv_hide, or building this binding throws.
     */
    @JvmField val bottomView = LayoutProductBottomBinding.bind(ViewCompat.requireViewById<View>(rootView, R.id.bottom_view))
    @JvmField val nestedScrollView: NestedScrollView = ViewCompat.requireViewById(rootView, R.id.nested_scroll_view)
    /**
     * Each field's declared type is checked when it is assigned, so the view with this id must be
     * a TextView or a subclass; any other view class makes construction throw ClassCastException.
     */
    @JvmField val ivClose: TextView = ViewCompat.requireViewById(rootView, R.id.iv_close)
    @JvmField val tvProductTitle: TextView = ViewCompat.requireViewById(rootView, R.id.tv_product_title)
    @JvmField val ivWishlist: ImageView = ViewCompat.requireViewById(rootView, R.id.iv_wishlist)
    @JvmField val tvCartCount: TextView = ViewCompat.requireViewById(rootView, R.id.tv_cart_count)
    @JvmField val viewPager: ViewPager2 = ViewCompat.requireViewById(rootView, R.id.view_pager)
    @JvmField val tabDots: TabLayout = ViewCompat.requireViewById(rootView, R.id.tab_dots)
    @JvmField val tvPrice: TextView = ViewCompat.requireViewById(rootView, R.id.tv_price)
    @JvmField val llRewards: LinearLayout = ViewCompat.requireViewById(rootView, R.id.ll_rewards)
    @JvmField val tvRewards: TextView = ViewCompat.requireViewById(rootView, R.id.tv_rewards)
    @JvmField val viewRewards: View = ViewCompat.requireViewById(rootView, R.id.view_rewards)
    @JvmField val cvAttributes: ComposeView = ViewCompat.requireViewById(rootView, R.id.cv_attributes)
    @JvmField val btnAddCart: TextView = ViewCompat.requireViewById(rootView, R.id.btn_add_cart)
    @JvmField val rlCartCount: RelativeLayout = ViewCompat.requireViewById(rootView, R.id.rl_cart_count)
    @JvmField val tvProductQuantity: TextView = ViewCompat.requireViewById(rootView, R.id.tv_product_quantity)
    @JvmField val tvPlus: TextView = ViewCompat.requireViewById(rootView, R.id.tv_plus)
    @JvmField val wvDescription: WebView = ViewCompat.requireViewById(rootView, R.id.wv_description)
    @JvmField val llReviews: LinearLayout = ViewCompat.requireViewById(rootView, R.id.ll_reviews)
    @JvmField val tvCustomerReviews: TextView = ViewCompat.requireViewById(rootView, R.id.tv_customer_reviews)
    @JvmField val llReviewsRating: LinearLayout = ViewCompat.requireViewById(rootView, R.id.ll_reviews_rating)
    @JvmField val tvReviews: TextView = ViewCompat.requireViewById(rootView, R.id.tv_reviews)
    @JvmField val ivMoreReviews: ImageView = ViewCompat.requireViewById(rootView, R.id.iv_more_reviews)
    @JvmField val shimmerReviewCount: View = ViewCompat.requireViewById(rootView, R.id.shimmer_review_count)
    @JvmField val tvWriteReview: TextView = ViewCompat.requireViewById(rootView, R.id.tv_write_review)
    @JvmField val shimmerRelatedProducts: ComposeView = ViewCompat.requireViewById(rootView, R.id.shimmer_related_products)
    @JvmField val rvRelatedProducts: RecyclerView = ViewCompat.requireViewById(rootView, R.id.rv_related_products)
    @JvmField val productsView: RelatedProductsView = ViewCompat.requireViewById(rootView, R.id.products_view)
    @JvmField val tvPoweredBy: TextView = ViewCompat.requireViewById(rootView, R.id.tv_powered_by)
    @JvmField val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress_bar)
    override fun getRoot(): SwipeRefreshLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_product_details, parent, attach))
        /**
         * Expects the layout's root: a view that is not a SwipeRefreshLayout fails the cast before
         * any field is looked up.
         */
        @JvmStatic fun bind(view: View) = FragmentProductDetailsBinding(view as SwipeRefreshLayout)
    }
}
