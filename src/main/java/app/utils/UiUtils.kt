/*
 * Holds two UI helpers. One merges the product shown on the details screen into the cart kept in
 * ApiData, then refreshes the home activity's cart badge. The other animates a view's height down
 * to zero and hides it.
 */
package app.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.ui.activities.HomeActivity
import app.ui.widgets.ProductDetailsFragment
import com.obvomex.baselibrary.utils.AMSViewUtils
import utils.ConnectionCheck

object UiUtils {
    /** The product screen's bottom button: puts the product (or the chosen variation) into the stored cart. */
    fun handleProductAction(fragment: ProductDetailsFragment, defaultData: DefaultData, extras: HashMap<String, Any?>) {
        val context = fragment.requireContext()
        val product = fragment.viewModel.data()
        // A missing or non-Int quantity extra counts as 1, and a variation id given as a Long
        // replaces the product's own id, so each variation gets its own cart line.
        val quantity = extras["quantity"] as? Int ?: 1
        val id = extras["variation_id"] as? Long ?: product.id
        val settings = ApiData.getInstance().getSettingsData(context)
        val symbol = AMSViewUtils.asHtmlString(defaultData.currency_symbol)
        // Blank amounts stay blank instead of being formatted with the store settings and currency
        // symbol.
        val price = { amount: String? -> if (amount.isNullOrEmpty()) "" else ConnectionCheck.formatPrice(amount, settings, symbol) }
        val cart = ApiData.getInstance().getCartProducts(context)
        val index = cart.indexOfFirst { it.id == id }
        // A line with the same id grows by the quantity, e.g. 2 in the cart plus 3 gives 5;
        // otherwise a new line is appended.
        if (index >= 0) {
            cart[index] = cart[index].copy(quantity = cart[index].quantity + quantity)
        } else {
            cart.add(CartProductItem(id = id, quantity = quantity, price = price(product.price),
                oldPrice = if (product.on_sale) price(product.regular_price) else "", originalProduct = product,
                name = product.name.orEmpty(), ratingCount = product.rating_count))
        }
        ApiData.getInstance().setCartProducts(context, cart)
        (fragment.activity as? HomeActivity)?.updateCartBadge()
    }

    /** Shrinks the view to no height, then hides it. */
    fun collapseView(view: View) {
        // Starts from the last measured height, so a view never measured (height 0) is simply
        // hidden at the end.
        ValueAnimator.ofInt(view.measuredHeight, 0).apply {
            duration = 300
            addUpdateListener {
                view.layoutParams.height = it.animatedValue as Int
                view.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
            start()
        }
    }
}
