/*
 * Finds eighteen views of the cart layout in one constructor pass. They are the title bar, the
 * item list, the empty and content containers, coupon entry and its applied-coupon list, a rewards
 * block, and the subtotal, total and checkout controls. Each lookup uses requireViewById, so
 * removing or renaming any of these ids in the layout makes the constructor throw. The companion
 * only offers the parent-aware inflate, so callers choose whether the view is attached.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of res/layout/fragment_cart.xml (cart). */
class FragmentCartBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsTitleBar: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.ams_title_bar)
    @JvmField val rvCartItems: RecyclerView = ViewCompat.requireViewById(rootView, R.id.rv_cart_items)
    /**
     * llEmpty and llContent are separate containers that both stay as inflated, so the caller
     * switches their visibility together.
     */
    @JvmField val llEmpty: LinearLayout = ViewCompat.requireViewById(rootView, R.id.ll_empty)
    @JvmField val llContent: LinearLayout = ViewCompat.requireViewById(rootView, R.id.ll_content)
    @JvmField val etCoupon: EditText = ViewCompat.requireViewById(rootView, R.id.et_coupon)
    @JvmField val btnApplyCoupon: Button = ViewCompat.requireViewById(rootView, R.id.btn_apply_coupon)
    @JvmField val tvCouponMessage: TextView = ViewCompat.requireViewById(rootView, R.id.tv_coupon_message)
    /**
     * A second RecyclerView beside rvCartItems; each needs its own adapter and layout manager, set
     * by the caller.
     */
    @JvmField val rvAppliedCoupons: RecyclerView = ViewCompat.requireViewById(rootView, R.id.rv_applied_coupons)
    @JvmField val tvCouponDiscountAmount: TextView = ViewCompat.requireViewById(rootView, R.id.tv_coupon_discount_amount)
    @JvmField val ivCouponDiscount: ImageView = ViewCompat.requireViewById(rootView, R.id.iv_coupon_discount)
    @JvmField val llRewards: LinearLayout = ViewCompat.requireViewById(rootView, R.id.ll_rewards)
    @JvmField val tvPointsBalance: TextView = ViewCompat.requireViewById(rootView, R.id.tv_points_balance)
    @JvmField val btnRedeem: Button = ViewCompat.requireViewById(rootView, R.id.btn_redeem)
    @JvmField val tvRewardsAmount: TextView = ViewCompat.requireViewById(rootView, R.id.tv_rewards_amount)
    @JvmField val ivRewardsCancel: ImageView = ViewCompat.requireViewById(rootView, R.id.iv_rewards_cancel)
    @JvmField val tvSubtotalAmount: TextView = ViewCompat.requireViewById(rootView, R.id.tv_subtotal_amount)
    @JvmField val tvTotalAmount: TextView = ViewCompat.requireViewById(rootView, R.id.tv_total_amount)
    @JvmField val btnCheckout: Button = ViewCompat.requireViewById(rootView, R.id.btn_checkout)
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Unlike ActivityHomeBinding, there is no one-argument overload here, so callers always
         * pass parent and attach.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_cart, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentCartBinding(view)
    }
}
