/*
 * Drives the cart, checkout, custom checkout fields and card payment screens under Robolectric,
 * built on helpers from ScreenTest such as open, shown, signIn and waitFor. Cart state lives in
 * ApiData: fillCart writes two lines, stored reads back what was persisted, and the tests check
 * both that store and the views after each click. showAgain hides a cart fragment and shows it
 * again, which is how a test makes the cart pick up a sign-in or a cart changed outside it.
 * Settings and default data are patched in ApiData before a screen opens, and the checkout test
 * chains billing, shipping, shipping method, payment and order placement before checking My
 * Orders.
 */
package app.ui.widgets

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.dorvezo.android.R
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.network.models.settings.SettingsDataItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import fragments.CheckoutFragment
import fragments.TransactionHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CheckoutTest : ScreenTest() {
    /**
     * Two lines priced per unit: 12.00 × 1 plus 8.00 × 2 gives the $28.00 subtotal checked in the
     * first test.
     */
    private fun fillCart() = ApiData.getInstance().setCartProducts(app, listOf(
        CartProductItem(id = 17, quantity = 1, oldPrice = "$12.00", price = "$12.00", name = "Ceramic mug"),
        CartProductItem(id = 19, quantity = 2, oldPrice = "$8.00", price = "$8.00", name = "Dot-grid notebook")))

    /**
     * Reads the persisted cart, so assertions see what a click wrote to storage and not only what
     * the list shows.
     */
    private fun stored() = ApiData.getInstance().getCartProducts(app)

    /** Hides [cart] under another page and shows it again, as a tab or a sub-page does. */
    private fun showAgain(cart: CartFragment) {
        val other = androidx.fragment.app.Fragment()
        // Adding another page with true hides the cart; waiting for isHidden and then for its
        // return makes both transitions finish before the caller looks at the cart's views.
        home.addFragment(other, true)
        waitFor { cart.isHidden }
        home.removeFragment(other)
        waitFor { !cart.isHidden }
    }

    @Test
    fun cartQuantityRemovalCouponsAndPoints() {
        fillCart()
        val cart = open(CartFragment())
        val b = cart.binding
        // Signed out, the rewards row is hidden; it must be visible after a sign-in followed by
        // showAgain.
        assertEquals(View.GONE, b.llRewards.visibility)
        assertEquals("$12.00", b.rvCartItems.getChildAt(0).findViewById<TextView>(R.id.tv_price)!!.text.toString())
        assertEquals("$28.00", b.tvSubtotalAmount.text.toString())
        signIn("alice", "secret123")
        showAgain(cart)
        assertEquals(View.VISIBLE, b.llRewards.visibility)
        b.rvCartItems.getChildAt(0).findViewById<View>(R.id.btn_plus)!!.performClick()
        // Plus on the mug row raises it to quantity 2: 12.00 × 2 + 8.00 × 2 = $40.00, checked both
        // in storage and in the subtotal view.
        waitFor { stored()[0].quantity == 2 && b.tvSubtotalAmount.text.toString() == "$40.00" }
        b.rvCartItems.getChildAt(1).findViewById<View>(R.id.iv_remove)!!.performClick()
        // Removing a line asks first through a bottom sheet; only after "Yes" there is the
        // notebook row dropped.
        val sheet = shown<BottomSheetCommonFragment>()
        clickView(sheet.requireView(), "Yes")
        waitFor { stored().size == 1 && b.rvCartItems.childCount == 1 }
        // With the notebook gone only 2 × 12.00 remains, so the subtotal is $24.00.
        assertEquals("$24.00", b.tvSubtotalAmount.text.toString())
        assertEquals(19L, cart.cartViewModel.itemCount.value)

        b.etCoupon.setText("OLDCODE")
        b.btnApplyCoupon.performClick()
        // Waits for the invalid-coupon message; the blank discount checked next shows a refused
        // code applies nothing.
        waitFor { b.tvCouponMessage.text.toString() == app.getString(R.string.checkout_coupon_invalid) }
        assertEquals("", b.tvCouponDiscountAmount.text.toString())
        b.etCoupon.setText("SAVE10")
        b.btnApplyCoupon.performClick()
        // The accepted code gives -$2.40, a tenth of the $24.00 subtotal.
        waitFor { b.tvCouponDiscountAmount.text.toString() == "-$2.40" }

        // The redeem button may still be disabled right after the coupon, so the test waits until
        // it can be clicked.
        waitFor { b.btnRedeem.isEnabled }
        b.btnRedeem.performClick()
        waitFor { b.tvRewardsAmount.text.toString() == "-$2.50" }
        // Total is 24.00 − 2.40 coupon − 2.50 points = $19.10.
        assertEquals("$19.10", b.tvTotalAmount.text.toString())
        showAgain(cart)
        // Showing the cart again with the same lines keeps both discounts in the total.
        assertEquals("$19.10", b.tvTotalAmount.text.toString())

        // The cart is replaced in storage directly, not through the cart screen.
        ApiData.getInstance().setCartProducts(app, listOf(CartProductItem(id = 19, quantity = 1, oldPrice = "$8.00", price = "$8.00", name = "Dot-grid notebook")))
        showAgain(cart)
        // After the cart changed underneath, showing it again clears the coupon and points
        // amounts, and the total falls back to the single notebook's $8.00.
        assertEquals(listOf("", "", "$8.00"), listOf(b.tvCouponDiscountAmount, b.tvRewardsAmount, b.tvTotalAmount).map { it.text.toString() })
    }

    @Test
    fun checkoutPlacesAnOrderThatMyOrdersLists() {
        signIn("alice", "secret123")
        fillCart()
        // Signs in before filling the cart; the checkout button then leads to CheckoutFragment.
        open(CartFragment()).binding.btnCheckout.performClick()
        val checkout = shown<CheckoutFragment>()

        checkout.requireView().findViewById<View>(R.id.tv_edit_billing)!!.performClick()
        val billing = shown<BillingDetailsTheme>().requireView()
        // A blank city must be refused with a message; the filled one is then written into the
        // stored profile's billing map.
        type(billing, "City", "")
        click(billing, "Save")
        waitFor { texts(billing).contains("City is required") }
        type(billing, "City", "Dallas")
        click(billing, "Save")
        waitFor { ApiData.getInstance().getUserProfileData(app)?.billing?.get("city") == "Dallas" }

        checkout.requireView().findViewById<View>(R.id.tv_edit_shipping)!!.performClick()
        val shipping = shown<ShippingDetailsFragmentCompose>().requireView()
        // Waits until the country list shows "United States" before the postcode is cleared and
        // saved.
        waitFor { texts(shipping).contains("United States") }
        type(shipping, "Postcode", "")
        click(shipping, "Save")
        waitFor { texts(shipping).contains("Postcode is required") }
        type(shipping, "Postcode", "75001")
        click(shipping, "Save")
        waitFor { ApiData.getInstance().getUserProfileData(app)?.shipping?.get("postcode") == "75001" }

        checkout.requireView().findViewById<View>(R.id.tv_shipping_method)!!.performClick()
        val methods = shown<AddressComposable>()
        // The method list loads asynchronously; clicking "Checkout" there with no row picked must
        // select methods[0], since the checkout row's label is expected to start with its title.
        waitFor { methods.shippingMethods.isNotEmpty() }
        click(methods.requireView(), "Checkout")
        val method = methods.shippingMethods[0].getTitle()!!
        waitFor { checkout.requireView().findViewById<android.widget.TextView>(R.id.tv_shipping_method)!!.text.startsWith(method) }

        checkout.requireView().findViewById<View>(R.id.tv_payment_method)!!.performClick()
        val payment = shown<CartComposable>().requireView()
        // Cash on delivery must be listed before "Continue" is pressed.
        waitFor { texts(payment).contains("Cash on delivery") }
        click(payment, "Continue")

        checkout.requireView().findViewById<View>(R.id.btn_place_order)!!.performClick()
        // Placing the order opens TransactionHolder carrying the new order's id, and the stored
        // cart must be empty.
        val result = shown<TransactionHolder>()
        val orderId = result.requireArguments().getLong("order_id")
        assertTrue(stored().isEmpty())

        val orders = open(MyOrdersFragment())
        waitFor { orders.mAdapter.itemCount > 0 }
        // The first row of My Orders must carry the id placed above.
        assertEquals(orderId, (orders.mAdapter.peek(0) as JsonObject).get("id").asLong)
    }

    @Test
    fun customFieldsRefuseAnEmptyRequiredOneAndHandBackTheirValues() {
        // Six fields, one per type: a required textarea, a checkbox, a two-option dropdown, a
        // date, a multiselect and a text field with a default.
        val fields = """[{"name":"note","label":"Note","type":"textarea","required":true},{"name":"gift","label":"Gift wrap","type":"checkbox"},
            {"name":"slot","label":"Delivery slot","type":"dropdown","options":["Morning","Evening"]},{"name":"day","label":"Delivery day","type":"date"},
            {"name":"extras","label":"Extras","type":"multiselect","options":["Card","Ribbon"]},{"name":"vat","label":"VAT number","type":"text","default":"none"}]"""
        // Any existing ams_checkout_fields entry is filtered out before the new one is appended,
        // so the settings list holds exactly one.
        val settings = ApiData.getInstance().getSettingsData(app)!!.filter { it.id != "ams_checkout_fields" } + SettingsDataItem("ams_checkout_fields", Gson().fromJson(fields, List::class.java))
        ApiData.getInstance().setSettingsData(app, Gson().toJson(settings))
        var answer: Bundle? = null
        // Captures the Bundle the editor publishes under "checkout_fields"; it stays null until
        // the editor accepts the form.
        home.supportFragmentManager.setFragmentResultListener("checkout_fields", home) { _, values -> answer = values }
        val editor = open(CheckoutFieldEditorFragment())
        val root = editor.binding.llFields
        // A required field's label carries " *" after its text.
        assertTrue(views(root).any { it is TextView && it.text.toString() == "Note *" })
        // The vat field comes last, so the last EditText shows its default "none".
        assertEquals("none", views(root).filterIsInstance<EditText>().last().text.toString())
        editor.binding.btnContinue.performClick()
        waitFor { true }
        // Still null: Continue with the required note empty hands back no values.
        assertEquals(null, answer)

        // The first plain EditText belongs to the note; the dropdown is an AutoCompleteTextView
        // and is skipped.
        views(root).filterIsInstance<EditText>().first { it !is AutoCompleteTextView }.setText("Leave at the door")
        clickView(root, "Gift wrap")
        val slot = views(root).filterIsInstance<AutoCompleteTextView>().single()
        // A touch-down opens the dropdown's popup, which the next line checks.
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(slot.isPopupShowing)
        // Picks position 1, "Evening", by calling the item listener directly with a ListView over
        // the same adapter.
        slot.onItemClickListener.onItemClick(ListView(app).apply { adapter = slot.adapter }, null, 1, 1)
        // The plain EditTexts are note, day and vat in that order, so index 1 is the date field;
        // focusing it opens the DatePickerDialog fetched next.
        views(root).filterIsInstance<EditText>().filter { it !is AutoCompleteTextView }[1].requestFocus()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so month 0 becomes 01 in the stored value.
        picker.updateDate(2030, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { true }
        clickView(root, "Ribbon")
        editor.binding.btnContinue.performClick()
        waitFor { answer != null }
        // Every value comes back as a string: the checkbox as "true", the multiselect as its one
        // chosen option, vat as its untouched default.
        assertEquals(mapOf("note" to "Leave at the door", "gift" to "true", "slot" to "Evening", "day" to "2030-01-15", "extras" to "Ribbon", "vat" to "none"),
            answer!!.getSerializable("values"))
    }

    @Test
    fun aCardOrderOpensThePaymentPageAndShowsTheOrderOnReturn() {
        signIn("alice", "secret123")
        // Copies the signed-in profile's billing map into a HashMap so it can travel inside the
        // serializable order.
        val billing = HashMap(ApiData.getInstance().getUserProfileData(app)!!.billing!!)
        // An order with payment method card, set_paid false and one line of product 17, passed to
        // PaymentFragment as a Serializable.
        val order = hashMapOf("payment_method" to "card", "payment_method_title" to "Card", "set_paid" to false, "billing" to billing,
            "line_items" to arrayListOf(hashMapOf("product_id" to 17, "quantity" to 1)))
        open(PaymentFragment().apply {
            arguments = Bundle().apply { putSerializable("order", order); putString("email", billing["email"]); putBoolean("needs_payment", true) }
        })
        // The start-up permission request may come first: the payment page is the one with an address
        var found: ShadowActivity.IntentForResult? = null
        // Each round drains the activities started for result in order; generateSequence stops at
        // the first null, so firstOrNull yields null when none has data and the wait repeats.
        waitFor { found = generateSequence { shadowOf(home).nextStartedActivityForResult }.firstOrNull { it.intent.data != null }; found != null }
        val page = found!!
        // The message carries the intent and whether home is finishing; it shows only if the page
        // address lacks the order-pay path.
        assertTrue(page.intent.toString() + " " + home.isFinishing, page.intent.dataString!!.contains("/checkout/order-pay/"))
        // Answers the payment page with RESULT_OK, which must lead to TransactionHolder with
        // status "pending".
        shadowOf(home).receiveResult(page.intent, Activity.RESULT_OK, null)
        assertEquals("pending", shown<TransactionHolder>().requireArguments().getString("status"))
    }

    @Test
    fun cartTitleBarOpensWishlistAndProfile() {
        // The default data is edited as a JSON tree to set enable_wishlist_bool to 1, then stored
        // back before the cart opens.
        val data = Gson().toJsonTree(ApiData.getInstance().getDefaultData(app)).asJsonObject
        data["theme"].asJsonObject["app_settings"].asJsonObject["product_settings"].asJsonObject.addProperty("enable_wishlist_bool", 1)
        ApiData.getInstance().setDefaultData(app, data.toString())
        signIn("alice", "secret123")
        val bar = open(CartFragment()).binding.amsTitleBar
        val wish = app.getString(R.string.ams_wish)
        val profile = app.getString(R.string.ams_profile)
        // The last two TextViews in the title bar must be the wishlist and profile labels, in that
        // order.
        assertEquals(listOf(wish, profile), views(bar).filterIsInstance<TextView>().map { it.text.toString() }.takeLast(2))
        clickView(bar, wish)
        // The wishlist label opens a ScreenViewModel page, which is removed before the profile
        // label is clicked.
        home.removeFragment(shown<ScreenViewModel>())
        clickView(bar, profile)
        shown<ProfileFragment>()
    }
}
