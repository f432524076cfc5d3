/*
 * Finds the checkout screen's ten views when the binding is built: a title bar, billing and
 * shipping address texts with their edit links, texts for custom fields, shipping method, payment
 * method and summary, and the place-order button. The binding holds no order state and only gives
 * typed access. The companion reaches the constructor through bind after an inflate with an
 * optional parent.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of res/layout/fragment_checkout.xml (checkout). */
class FragmentCheckoutBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsTitleBar: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.ams_title_bar)
    @JvmField val tvBillingAddress: TextView = ViewCompat.requireViewById(rootView, R.id.tv_billing_address)
    /**
     * The edit controls are TextViews rather than Buttons; setOnClickListener makes a view
     * clickable, so adding a listener is enough to make them respond to taps.
     */
    @JvmField val tvEditBilling: TextView = ViewCompat.requireViewById(rootView, R.id.tv_edit_billing)
    @JvmField val tvShippingAddress: TextView = ViewCompat.requireViewById(rootView, R.id.tv_shipping_address)
    @JvmField val tvEditShipping: TextView = ViewCompat.requireViewById(rootView, R.id.tv_edit_shipping)
    @JvmField val tvCustomFields: TextView = ViewCompat.requireViewById(rootView, R.id.tv_custom_fields)
    @JvmField val tvShippingMethod: TextView = ViewCompat.requireViewById(rootView, R.id.tv_shipping_method)
    @JvmField val tvPaymentMethod: TextView = ViewCompat.requireViewById(rootView, R.id.tv_payment_method)
    @JvmField val tvSummary: TextView = ViewCompat.requireViewById(rootView, R.id.tv_summary)
    @JvmField val btnPlaceOrder: Button = ViewCompat.requireViewById(rootView, R.id.btn_place_order)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_checkout, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentCheckoutBinding(view)
    }
}
