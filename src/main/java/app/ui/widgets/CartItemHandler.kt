/*
 * Handles four-argument row callbacks for three screens, with kind choosing which. Kind 0 serves
 * CartFragment: a delete asks for confirmation in a bottom sheet whose button handler receives the
 * position and item id, while a quantity change launches the cart update, rebuilds the subtotal
 * from the stored cart products, cancels applied discounts and refreshes the fragment. Kind 1
 * fills a checkbox row of a CheckoutFieldEditorFragment option list. Any other kind fills a
 * HomeFragment product tile with theme colours, fonts, wishlist state, sale label, prices and
 * click handlers.
 */
package app.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.dorvezo.android.R
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.network.models.checkoutFields.MultipleOptionData
import app.base.ui.BaseBindingFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import java.math.BigDecimal
import kotlinx.coroutines.launch
import utils.BooleanUtils
import utils.ColorMapper
import utils.ConnectionCheck

/**
 * owner and extra have no single type: each branch casts them, owner to CartFragment,
 * CheckoutFieldEditorFragment or HomeFragment and extra to String, ArrayList<String> or
 * DashboardDataItem, so a mismatched kind fails with ClassCastException when invoked, not when
 * constructed.
 */
class CartItemHandler(
    val owner: BaseBindingFragment<*, *, *>,
    val extra: Any,
    val kind: Int
) : (Any?, Any?, Any?, Any?) -> Unit {

    /**
     * Kind 0 reads all four arguments; the other branches read only arg2 and arg4 and ignore arg1
     * and arg3.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?) {
        when (kind) {
            0 -> {
                val item = arg1 as CartProductItem
                val isDelete = arg2 as Boolean
                val position = arg3 as Int
                val quantity = arg4 as Int
                // Kind 0: arg1 is the cart item, arg2 says delete versus quantity change, arg3 the
                // list position, arg4 the new quantity.
                val fragment = owner as CartFragment
                // Deleting does not touch the cart here: removal is left to
                // BottomSheetDualButtonHandler, which gets the sheet, the fragment, the position
                // and the item id.
                if (isDelete) {
                    val itemId = item.id
                    try {
                        val bottomSheet = BottomSheetCommonFragment()
                        val bundle = Bundle()
                        bundle.putString("bottom_sheet", "custom_popup")
                        bottomSheet.arguments = bundle

                        // Initialize the BottomSheetModel
                        val model = BottomSheetModel()
                        model.setDialogTitle(fragment.getString(R.string.txt_delete))
                        model.setDialogDescription(fragment.getString(R.string.txt_cart_message))
                        model.setPositiveButtonText("Yes")
                        model.setNegativeButtonText("No")
                        model.setShowCrossButton(false)
                        model.setCancellableOnTouchOutside(false)

                        // Set the initialized model to the bottom sheet
                        bottomSheet.setConfig(model)

                        // Show the bottom sheet
                        bottomSheet.show(fragment.requireActivity().supportFragmentManager, bottomSheet.tag)

                        // Set the listener for the buttons
                        bottomSheet.setListener(BottomSheetDualButtonHandler(bottomSheet, fragment, position, itemId))
                    } catch (e: Exception) {
                        // Any exception while building or showing the sheet is printed and
                        // reported with a toast, and nothing in this path deletes the item.
                        e.printStackTrace()
                        Toast.makeText(fragment.requireContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // launch returns without waiting for CartUpdateCoroutine to finish, and the
                    // coroutine is cancelled with the fragment's lifecycle.
                    fragment.lifecycleScope.launch(block = CartUpdateCoroutine(fragment, item, quantity))
                    // Discount amounts are read back from the displayed text with minus signs
                    // removed, so a shown "-5.00" is parsed from "5.00"; empty text counts as 0.0.
                    val couponDiscount =
                        if ((fragment.getBinding()).tvCouponDiscountAmount.text.toString().isNotEmpty()) {
                            val couponText = (fragment.getBinding()).tvCouponDiscountAmount.text.toString().replace("-", "")
                            ConnectionCheck.parsePrice(couponText, fragment.settingsData, AMSViewUtils.asHtmlString(fragment.defaultData.currency_symbol))
                        } else {
                            0.0
                        }
                    val rewardsDiscount =
                        if (fragment.getBinding().tvRewardsAmount.text.toString().isNotEmpty()) {
                            val rewardsText =
                                (fragment.getBinding()).tvRewardsAmount.text.toString().replace("-", "")
                            ConnectionCheck.parsePrice(rewardsText, fragment.settingsData, AMSViewUtils.asHtmlString(fragment.defaultData.currency_symbol))
                        } else {
                            0.0
                        }
                    // A quantity of zero or less only launches the update; the subtotal, discount
                    // cancelling and refreshes below are skipped.
                    if (quantity > 0) {
                        // Cart products are re-read from ApiData and stored on the fragment before
                        // the totals are summed.
                        fragment.cartItems = ApiData.getInstance()
                            .getCartProducts(fragment.requireContext())

                        // Each parsed price goes through its Double string into BigDecimal, which
                        // keeps the decimal digits rather than the binary value: old prices 10.0 x
                        // 2 and 4.5 x 1 sum to 24.5, and an empty cart folds to 0. extra, cast to
                        // String, takes the place the discount parsing gives the currency symbol.
                        val grossTotal = fragment.cartItems.map {
                            val oldPrice = ConnectionCheck.parsePrice(it.oldPrice, fragment.settingsData, extra as String)
                            BigDecimal(oldPrice.toString()).multiply(
                                BigDecimal(it.quantity)
                            )
                        }.fold(BigDecimal.valueOf(0L)) { previous, next -> previous + next }

                        // Same sum with the current price instead of the old one.
                        val saleTotal = fragment.cartItems.map {
                            val price = ConnectionCheck.parsePrice(it.price, fragment.settingsData, extra as String)
                            BigDecimal(price.toString()).multiply(
                                BigDecimal(it.quantity)
                            )
                        }.fold(BigDecimal.valueOf(0L)) { previous, next -> previous + next }


                        val grossTotalText =
                            ConnectionCheck.formatPrice(grossTotal.toPlainString(), fragment.settingsData, extra as String)

                        val saleTotalText =
                            ConnectionCheck.formatPrice(saleTotal.toPlainString(), fragment.settingsData, extra)

                        // The sale total is shown unless it is zero or less, for example when
                        // every current price parses to 0, in which case the gross total is shown.
                        if (saleTotal.toDouble() > 0) {
                            (fragment.getBinding()).tvSubtotalAmount.text = saleTotalText
                        } else {
                            (fragment.getBinding()).tvSubtotalAmount.text = grossTotalText
                        }

                        // Applied coupon and reward discounts are removed once the quantity changes
                        if (couponDiscount > 0 || rewardsDiscount > 0) {
                            (fragment.getBinding()).rvAppliedCoupons.visibility = View.GONE
                            (fragment.getBinding()).ivCouponDiscount.performClick()
                            (fragment.getBinding()).ivRewardsCancel.performClick()
                        }

                        // These three refreshes run only on the quantity path, after the subtotal
                        // text and discount cancelling above.
                        fragment.getCartManager().refresh(fragment.requireContext())
                        fragment.refreshTotals()
                        fragment.refreshCartState()
                    }
                }
            }

            // Kind 1: arg2 is the option, arg4 the row view, and extra the shared list of selected
            // values that the checkbox listener updates.
            1 -> {
                val item = arg2 as MultipleOptionData
                val row: View = arg4 as View
                // requireViewById throws IllegalArgumentException if the row has no R.id.ckBox, as
                // do the lookups in the tile branch.
                val checkBox: CheckBox = ViewCompat.requireViewById(row, R.id.ckBox)

                val fragment = owner as CheckoutFieldEditorFragment
                // The fragment's Compose colours are converted to ARGB ints for the View-based
                // checkbox.
                checkBox.setTextColor(fragment.optionTextColor.toArgb())
                checkBox.setBackgroundColor(fragment.optionBackgroundColor.toArgb())
                checkBox.text = item.name
                // The checked state is applied before CheckedListener is attached, so restoring
                // item.isSelected is not reported to the new listener.
                checkBox.isChecked = item.isSelected
                // The cast checks only ArrayList, because the String type argument is erased; this
                // same list instance is handed to CheckedListener, so its updates land in extra.
                val selectedValues = extra as ArrayList<String>
                checkBox.setOnCheckedChangeListener(CheckedListener(1, selectedValues, checkBox))
            }

            else -> {
                // Other kinds: arg2 is the product, arg4 the tile view, extra the dashboard block
                // whose style colours the card, and owner must be HomeFragment.
                val product = arg2 as CartProductItem
                val view: View = arg4 as View
                val cv_cpc = ViewCompat.requireViewById<AmsComposeView>(view, R.id.cv_cpc)
                val stlv_imagecc = ViewCompat.requireViewById<ImageView>(view, R.id.stlv_imagecc)
                val cv_product = ViewCompat.requireViewById<CardView>(view, R.id.cv_product)
                val txtProductName = ViewCompat.requireViewById<TextView>(view, R.id.txtProductName)
                val lty_available_status = ViewCompat.requireViewById<LinearLayout>(view, R.id.lty_available_status)
                val rb_rating = ViewCompat.requireViewById<RatingBar>(view, R.id.rb_rating)
                val txtRatingCount = ViewCompat.requireViewById<TextView>(view, R.id.txtRatingCount)
                val txtOldPrice = ViewCompat.requireViewById<TextView>(view, R.id.txtOldPrice)
                val txt_price = ViewCompat.requireViewById<TextView>(view, R.id.txt_price)
                val txt_sale = ViewCompat.requireViewById<TextView>(view, R.id.txt_sale)
                val rlSale = ViewCompat.requireViewById<RelativeLayout>(view, R.id.rlSale)
                val txtLabelSale = ViewCompat.requireViewById<TextView>(view, R.id.txtLabelSale)
                val ivHeart = ViewCompat.requireViewById<ImageView>(view, R.id.ivHeart)
                val txtAddToCart = ViewCompat.requireViewById<ImageView>(view, R.id.txtAddToCart)
                // The tile card gets a rounded rectangle filled with homeBlockColor and outlined
                // by homeSepartor, 3 px wide with a 20 px corner radius.
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    AMSThemeColorUtils.apply {
                        setColor(homeBlockColor.toArgb())
                        setStroke(3, homeSepartor.toArgb())
                        cornerRadius = 20F
                    }
                }
                cv_product.background = drawable
                txtProductName.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
                txtRatingCount.setTextColor(AMSThemeColorUtils.defaultSecondaryColor.toArgb())
                txtOldPrice.setTextColor(AMSThemeColorUtils.defaultSecondaryColor.toArgb())
                txt_price.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())

                // Typefaces are replaced only when dynamic fonts are available; otherwise the
                // layout's typefaces stay.
                if (AMSFontUtils.hasDynamicFonts) {
                    txtProductName.typeface = AMSFontUtils.currentHeadingTypeface
                    txtRatingCount.typeface = AMSFontUtils.currentParagraphTypeface
                    txtOldPrice.typeface = AMSFontUtils.currentHeadingTypeface
                    txt_price.typeface = AMSFontUtils.currentHeadingTypeface
                    txt_sale.typeface = AMSFontUtils.currentParagraphTypeface
                    txtLabelSale.typeface = AMSFontUtils.currentParagraphTypeface
                }
                if (ConnectionCheck.isWishlistEnabled) {
                    ivHeart.visibility = View.VISIBLE
                } else {
                    ivHeart.visibility = View.GONE
                }
                val home = owner as HomeFragment
                // Login state comes from the isLoggedIn flag in CMS_SHARED_PREFERENCES, false when
                // missing; logged-out users always see the empty heart.
                if (!home.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean(
                        "isLoggedIn", false
                    )
                ) {
                    ivHeart.setImageDrawable(ContextCompat.getDrawable(home.requireContext(), R.drawable.ic_heart))
                } else {
                    val wishlistItems = ApiData.getInstance().getWishListData(home.requireContext())
                    // Wishlist entries are compared as strings, so a product id 42 matches the
                    // entry "42".
                    if (wishlistItems.contains(product.id.toString())) {
                        ivHeart.setImageDrawable(ContextCompat.getDrawable(home.requireContext(), R.drawable.ic_heart_full))
                    } else {
                        ivHeart.setImageDrawable(ContextCompat.getDrawable(home.requireContext(), R.drawable.ic_heart))
                    }
                }

                with(AMSViewUtils) {
                    ivHeart.setDebouncedClickListener {
                        home.onWishlistClick(product, ivHeart)
                    }
                }

                // A product without originalProduct gets no sale views, as the sale label below.
                product.originalProduct?.let { home.bindSaleViews(it, rlSale, txtLabelSale, txtAddToCart) }

                // A colour object takes precedence: its app_data is mapped to a colour model and
                // drawn by the compose view cv_cpc, while the plain section_button_color string,
                // such as "#FF0000", is used only when there is no object and the string is
                // non-empty.
                val style = (extra as DashboardDataItem).style
                if (style.section_button_color_object == null) {
                    style.section_button_color?.let {
                        if (it.isNotEmpty()) {
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse.
                            cv_product.setCardBackgroundColor(
                                ColorStateList.valueOf(
                                    Color.parseColor(style.section_button_color)
                                )
                            )
                        }
                    }
                } else {
                    val color = ColorMapper.toColorModel(style.section_button_color_object.app_data)
                    cv_cpc.createBackgroundColor(color)
                }

                // An empty image URL skips loading, leaving stlv_imagecc unchanged.
                if (product.imageUrl.isNotEmpty()) {
                    BooleanUtils.loadImage(
                        stlv_imagecc,
                        product.imageUrl
                    )
                }

                if (product.originalProduct != null) {
                    val labelTextData = ConnectionCheck.getSaleLabel(
                        home.requireContext(),
                        product.originalProduct,
                        home.labelStyle
                    )
                    // An empty or null label text leaves txt_sale's text and colour untouched;
                    // otherwise the text arrives through the downloadLanguageModel callback and
                    // the second pair value picks white (true) or black (false).
                    if (!labelTextData.first.isNullOrEmpty()) {
                        AMSLanguageUtils.downloadLanguageModel(labelTextData.first ?: "") {
                            txt_sale.text = it
                        }
                        if (labelTextData.second) {
                            txt_sale.setTextColor(
                                home.requireContext().getColor(R.color.white)
                            )
                        } else {
                            txt_sale.setTextColor(
                                home.requireContext().getColor(R.color.black)
                            )
                        }
                    }
                }
                // Visibility depends only on originalProduct, not on whether a label text was
                // found.
                BooleanUtils.setVisible(txt_sale, product.originalProduct != null)

                // The decoded name is shown at once and replaced by whatever downloadLanguageModel
                // later passes to its callback.
                txtProductName.text = BooleanUtils.decodeText(
                    product.name
                )
                AMSLanguageUtils.downloadLanguageModel(
                    BooleanUtils.decodeText(product.name)
                ) {
                    txtProductName.text = it
                }

                BooleanUtils.setVisible(lty_available_status, home.showStockStatus)

                rb_rating.rating = BooleanUtils.parseRating(product.averageRating)

                // A count of 12 shows as "(12)".
                txtRatingCount.text = "(${product.ratingCount})"

                // An empty old price leaves txtOldPrice without strike-through or new text.
                if (product.oldPrice.isNotEmpty()) {
                    BooleanUtils.strikeThrough(txtOldPrice)
                    BooleanUtils.setFormattedText(txtOldPrice, product.oldPrice)

                }
                // The current price is shown as given, without the setFormattedText step used for
                // the old price.
                txt_price.text = product.price

                with(AMSViewUtils) {
                    // Clicks open product details only when originalProduct is present; otherwise
                    // they do nothing.
                    cv_product.setDebouncedClickListener {
                        product.originalProduct?.let { home.openProductDetails(it) }
                    }
                }
            }
        }
    }
}
