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
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.dorvezo.android.R
import app.ui.widgets.RelatedProductsView
import com.google.android.material.tabs.TabLayout

/** View binding of res/layout/fragment_product_details.xml (one product). */
class FragmentProductDetailsBinding(private val rootView: SwipeRefreshLayout) : ViewBinding {
    @JvmField val swipeRefresh: SwipeRefreshLayout = rootView
    @JvmField val bottomView = LayoutProductBottomBinding.bind(rootView.findViewById(R.id.bottom_view))
    @JvmField val nestedScrollView: NestedScrollView = rootView.findViewById(R.id.nested_scroll_view)
    @JvmField val ivClose: TextView = rootView.findViewById(R.id.iv_close)
    @JvmField val tvProductTitle: TextView = rootView.findViewById(R.id.tv_product_title)
    @JvmField val ivWishlist: ImageView = rootView.findViewById(R.id.iv_wishlist)
    @JvmField val tvCartCount: TextView = rootView.findViewById(R.id.tv_cart_count)
    @JvmField val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)
    @JvmField val tabDots: TabLayout = rootView.findViewById(R.id.tab_dots)
    @JvmField val tvPrice: TextView = rootView.findViewById(R.id.tv_price)
    @JvmField val llRewards: LinearLayout = rootView.findViewById(R.id.ll_rewards)
    @JvmField val tvRewards: TextView = rootView.findViewById(R.id.tv_rewards)
    @JvmField val viewRewards: View = rootView.findViewById(R.id.view_rewards)
    @JvmField val cvAttributes: ComposeView = rootView.findViewById(R.id.cv_attributes)
    @JvmField val btnAddCart: TextView = rootView.findViewById(R.id.btn_add_cart)
    @JvmField val rlCartCount: RelativeLayout = rootView.findViewById(R.id.rl_cart_count)
    @JvmField val tvProductQuantity: TextView = rootView.findViewById(R.id.tv_product_quantity)
    @JvmField val tvPlus: TextView = rootView.findViewById(R.id.tv_plus)
    @JvmField val wvDescription: WebView = rootView.findViewById(R.id.wv_description)
    @JvmField val llReviews: LinearLayout = rootView.findViewById(R.id.ll_reviews)
    @JvmField val tvCustomerReviews: TextView = rootView.findViewById(R.id.tv_customer_reviews)
    @JvmField val llReviewsRating: LinearLayout = rootView.findViewById(R.id.ll_reviews_rating)
    @JvmField val tvReviews: TextView = rootView.findViewById(R.id.tv_reviews)
    @JvmField val ivMoreReviews: ImageView = rootView.findViewById(R.id.iv_more_reviews)
    @JvmField val shimmerReviewCount: View = rootView.findViewById(R.id.shimmer_review_count)
    @JvmField val tvWriteReview: TextView = rootView.findViewById(R.id.tv_write_review)
    @JvmField val shimmerRelatedProducts: ComposeView = rootView.findViewById(R.id.shimmer_related_products)
    @JvmField val rvRelatedProducts: RecyclerView = rootView.findViewById(R.id.rv_related_products)
    @JvmField val productsView: RelatedProductsView = rootView.findViewById(R.id.products_view)
    @JvmField val tvPoweredBy: TextView = rootView.findViewById(R.id.tv_powered_by)
    @JvmField val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    override fun getRoot(): SwipeRefreshLayout = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_product_details, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentProductDetailsBinding(view as SwipeRefreshLayout)
    }
}
