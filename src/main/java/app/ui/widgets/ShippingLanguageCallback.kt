package app.ui.widgets

import com.obvomex.baselibrary.shipping.AMSShippingComposeValue

/** The translated "Checkout" text as the shipping list's button text (kind 9). */
class ShippingLanguageCallback(private val shippingValue: AMSShippingComposeValue, private val kind: Int) : (String) -> Unit {
    /**
     * Replaces any earlier button text with the translation.
     */
    override fun invoke(text: String) {
        shippingValue.buttonText = text
    }
}
