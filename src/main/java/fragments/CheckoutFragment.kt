/*
 * Builds the checkout screen from four fragment results: "address_saved", "shipping_method",
 * "payment_method" and "checkout_fields". Each result handler updates the screen's state and then
 * calls showChoices, which rebuilds every label and the totals. Discounts, the coupon and the
 * points come from this fragment's arguments, and the cart comes from ApiData. placeOrder checks
 * the choices in a fixed order, builds a serializable order map and hands it to PaymentFragment.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.base.ui.BackPressedCallback
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentCheckoutBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.ui.activities.HomeActivity
import app.ui.widgets.AddressComposable
import app.ui.widgets.CartComposable
import app.ui.widgets.CheckoutFieldEditorFragment
import app.ui.widgets.PaymentFragment
import app.ui.widgets.RefreshRequest
import app.ui.widgets.TitleBarBackListener
import com.obvomex.baselibrary.utils.AMSViewUtils
import java.math.BigDecimal
import utils.ConnectionCheck

/**
 * The checkout screen: addresses (with edit), the custom fields, the shipping method, the payment
 * method and the totals; Place order hands the order to the payment screen.
 */
class CheckoutFragment : Fragment() {
    private lateinit var binding: FragmentCheckoutBinding
    private lateinit var summary: RefreshRequest
    /**
     * Bundle received under "shipping_method", read for "title", "cost" and "method_id". It is
     * null until a method is chosen, and it is cleared when an address is saved, so a method
     * picked for an old address is dropped.
     */
    private var shippingMethod: Bundle? = null
    /**
     * Bundle received under "payment_method"; its "id" and "title" go into the order.
     */
    private var paymentMethod: Bundle? = null
    /**
     * Answers to the custom fields, keyed by field name. Each "checkout_fields" result replaces
     * the whole map, and the map becomes the order's meta_data.
     */
    private var fieldValues = HashMap<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCheckoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout))
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        (activity as? HomeActivity)?.hideBottomBar()
        summary = RefreshRequest(this, binding.tvBillingAddress, binding.tvShippingAddress)
        summary.bind(binding.tvEditBilling, binding.tvEditShipping)
        // The listeners are set on the activity's fragment manager and tied to viewLifecycleOwner,
        // so they end with this view.
        val results = requireActivity().supportFragmentManager
        results.setFragmentResultListener("address_saved", viewLifecycleOwner) { _, _ -> summary.refresh(); shippingMethod = null; showChoices() }
        results.setFragmentResultListener("shipping_method", viewLifecycleOwner) { _, method -> shippingMethod = method; showChoices() }
        results.setFragmentResultListener("payment_method", viewLifecycleOwner) { _, method -> paymentMethod = method; showChoices() }
        results.setFragmentResultListener("checkout_fields", viewLifecycleOwner) { _, answer ->
            @Suppress("UNCHECKED_CAST")
            fieldValues = answer.getSerializable("values") as HashMap<String, String>
            showChoices()
        }
        val context = requireContext()
        // The row is hidden when no fields are configured; placeOrder's required-field check then
        // has nothing to test.
        binding.tvCustomFields.visibility = if (CheckoutFieldEditorFragment.fields(context).isEmpty()) View.GONE else View.VISIBLE
        binding.tvCustomFields.setOnClickListener {
            // The current answers are passed back in, so the editor opens with what was already
            // entered.
            summary.openFragment(CheckoutFieldEditorFragment().apply { arguments = Bundle().apply { putSerializable("values", fieldValues) } })
        }
        binding.tvShippingMethod.setOnClickListener {
            // The shipping choice opens only after the saved shipping address has a country;
            // otherwise a toast asks for the address.
            if (RefreshRequest.address(context, "shipping")["country"].isNullOrEmpty()) toast(R.string.checkout_add_shipping_address)
            else summary.openFragment(AddressComposable())
        }
        binding.tvPaymentMethod.setOnClickListener {
            summary.openFragment(CartComposable().apply {
                arguments = Bundle().apply {
                    putString("country", RefreshRequest.address(context, "shipping")["country"])
                    // The total is worked out at click time as a plain string. For example, 60.00
                    // − 5 + 2.5 gives "57.50".
                    putString("total", total().toPlainString())
                }
            })
        }
        binding.btnPlaceOrder.setOnClickListener { placeOrder() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 7))
        showChoices()
    }

    /**
     * A missing or unparsable argument counts as zero, so it adds no discount row and does not
     * change the total.
     */
    private fun amount(key: String) = arguments?.getString(key)?.toBigDecimalOrNull() ?: BigDecimal.ZERO

    private fun subtotal(): BigDecimal {
        val context = requireContext()
        val settings = ApiData.getInstance().getSettingsData(context)
        // The price text of each cart line is read back with the store's separators and symbol,
        // then multiplied by the quantity. For example, a price of 12.5 with quantity 2 adds 25.0.
        // An unreadable price reads as 0.0 and adds nothing.
        return ApiData.getInstance().getCartProducts(context).fold(BigDecimal.ZERO) { sum, line ->
            sum + BigDecimal(ConnectionCheck.parsePrice(line.price, settings, currency()).toString()).multiply(BigDecimal(line.quantity))
        }
    }

    private fun shippingCost() = shippingMethod?.getString("cost")?.toBigDecimalOrNull() ?: BigDecimal.ZERO

    /**
     * The discounts are clamped before shipping is added. For example, subtotal 10, coupon 15 and
     * shipping 4 give max(−5, 0) + 4 = 4.
     */
    private fun total() = (subtotal() - amount("coupon_discount") - amount("points_discount")).max(BigDecimal.ZERO) + shippingCost()

    private fun currency() = AMSViewUtils.asHtmlString(ApiData.getInstance().getDefaultData(requireContext()).currency_symbol)

    /**
     * The amount is rounded half up to two places before formatPrice applies the store's own
     * decimal count, so 3.145 becomes "3.15".
     */
    private fun price(value: BigDecimal) = ConnectionCheck.formatPrice(value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(),
        ApiData.getInstance().getSettingsData(requireContext()), currency())

    private fun showChoices() {
        binding.tvShippingMethod.text = shippingMethod?.let { it.getString("title") + "  " + price(shippingCost()) }
            ?: getString(R.string.checkout_choose_shipping)
        binding.tvPaymentMethod.text = paymentMethod?.getString("title") ?: getString(R.string.checkout_choose_payment)
        binding.tvCustomFields.text = getString(R.string.checkout_additional_information) + if (fieldValues.isEmpty()) "" else " ✓"
        val lines = mutableListOf(getString(R.string.checkout_subtotal) + "  " + price(subtotal()))
        // Discount rows appear only for positive amounts, and the shipping row only after a method
        // is chosen. The total line is always last.
        if (amount("coupon_discount").signum() > 0) lines += getString(R.string.checkout_coupon) + "  -" + price(amount("coupon_discount"))
        if (amount("points_discount").signum() > 0) lines += getString(R.string.checkout_points) + "  -" + price(amount("points_discount"))
        if (shippingMethod != null) lines += getString(R.string.checkout_shipping) + "  " + price(shippingCost())
        lines += getString(R.string.checkout_total) + "  " + price(total())
        binding.tvSummary.text = lines.joinToString("\n")
    }

    private fun placeOrder() {
        val context = requireContext()
        val billing = RefreshRequest.address(context, "billing")
        val shipping = RefreshRequest.address(context, "shipping")
        val required = CheckoutFieldEditorFragment.fields(context).filter { it.get("required")?.asBoolean == true }
        // Only the first failing check is shown, in this order: billing name, email, address and
        // city; shipping country; shipping method; payment method; required custom fields.
        val problem = when {
            listOf("first_name", "last_name", "email", "address_1", "city").any { billing[it].isNullOrEmpty() } -> R.string.checkout_add_billing_address
            shipping["country"].isNullOrEmpty() -> R.string.checkout_add_shipping_address
            shippingMethod == null -> R.string.checkout_choose_shipping
            paymentMethod == null -> R.string.checkout_choose_payment
            // An empty answer to a required field fails in the same way as a missing one.
            required.any { fieldValues[it.get("name").asString].isNullOrEmpty() } -> R.string.checkout_fill_required
            else -> 0
        }
        if (problem != 0) {
            toast(problem)
            return
        }
        // Both method bundles are non-null here, because a null one would have returned above.
        val payment = paymentMethod!!
        // The addresses and lists are copied into HashMap and ArrayList, so the whole order can go
        // into a Bundle through putSerializable.
        val order = hashMapOf<String, Any>(
            "payment_method" to payment.getString("id")!!,
            "payment_method_title" to payment.getString("title").orEmpty(),
            "set_paid" to false,
            "billing" to HashMap(billing),
            "shipping" to HashMap(shipping),
            "line_items" to ArrayList(ApiData.getInstance().getCartProducts(context).map { hashMapOf("product_id" to it.id, "quantity" to it.quantity) }),
            "shipping_lines" to arrayListOf(hashMapOf("method_id" to shippingMethod!!.getString("method_id").orEmpty())),
            "meta_data" to ArrayList(fieldValues.map { hashMapOf("key" to it.key, "value" to it.value) }),
        )
        arguments?.getString("coupon")?.let { order["coupon_lines"] = arrayListOf(hashMapOf("code" to it)) }
        // getInt returns 0 when "points" is absent, and takeIf drops that 0, so points_redeemed is
        // set only for a positive count.
        arguments?.getInt("points")?.takeIf { it > 0 }?.let { order["points_redeemed"] = it }
        summary.openFragment(PaymentFragment().apply {
            arguments = Bundle().apply {
                putSerializable("order", order)
                putString("email", billing["email"])
                // Payment ids "cod" and "bacs" are passed as not needing payment; every other id
                // is passed as needing it.
                putBoolean("needs_payment", payment.getString("id") !in listOf("cod", "bacs"))
            }
        })
    }

    private fun toast(text: Int) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
}
