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
 * One callback type serves three screens; kind picks the branch, and owner and extra must be the
 * matching fragment and payload, or the casts below throw ClassCastException.
 */
class CartItemHandler(
    val owner: BaseFragment<*>,
    val extra: Any,
    val kind: Int
) : (Any?, Any?, Any?, Any?) -> Unit {

    /**
     * Arguments arrive untyped and are cast by position per kind, so a caller passing them in
     * another order fails at runtime, not at compile time.
     */
    override fun invoke(pa1: Any?, pa2: Any?, pa3: Any?, pa4: Any?) {
        when (kind) {
            0 -> {
                val item = pa1 as CartProductItem
                val isDelete = pa2 as Boolean
                val position = pa3 as Int
                val quantity = pa4 as Int
                // Kind 0: pa1 is the cart item, pa2 says delete versus quantity change, pa3 the
                // list position, pa4 the new quantity.
                val frag = owner as CartFragment
                if (isDelete) {
                    val str = item.id
                    try {
                        // Delete is not done here; it waits for the user to confirm in the bottom
                        // sheet, and the listener receives the position and item id.
                        val bottomSheetCommonFragment = BottomSheetCommonFragment()
                        val bundle = Bundle()
                        bundle.putString("bottom_sheet", "custom_popup")
                        bottomSheetCommonFragment.arguments = bundle

                        // Initialize the BottomSheetModel
                        val bottomSheetModel = BottomSheetModel()
                        bottomSheetModel.setDialogTitle(frag.getString(R.string.txt_delete))
                        bottomSheetModel.setDialogDescription(frag.getString(R.string.txt_cart_message))
                        bottomSheetModel.setPositiveButtonText("Yes")
                        bottomSheetModel.setNegativeButtonText("No")
                        bottomSheetModel.setShowCrossButton(false)
                        bottomSheetModel.setCancellableOnTouchOutside(false)

                        // Set the initialized model to the bottom sheet
                        bottomSheetCommonFragment.setConfig(bottomSheetModel)

                        // Show the bottom sheet
                        bottomSheetCommonFragment.show(frag.requireActivity().supportFragmentManager, bottomSheetCommonFragment.tag)

                        // Set the listener for the buttons
                        bottomSheetCommonFragment.setListener(BottomSheetDualButtonHandler(bottomSheetCommonFragment, frag, position, str))
                    } catch (e: Exception) {
                        // Any failure while building or showing the sheet is reported with a toast
                        // and leaves the cart unchanged.
                        e.printStackTrace()
                        Toast.makeText(frag.requireContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // The server update runs in the fragment's lifecycle scope, so it is cancelled
                    // if the fragment is destroyed; the totals below are worked out locally
                    // without waiting for it.
                    frag.lifecycleScope.launch(block = CartUpdateCoroutine(frag, item, quantity))
                    // Discount amounts are read back from the displayed labels with the leading
                    // minus removed; an empty label counts as 0.0.
                    val couponString =
                        if ((frag.getBinding()).tvCouponDiscountAmount.text.toString().isNotEmpty()) {
                            val rewardsAmount = (frag.getBinding()).tvCouponDiscountAmount.text.toString().replace("-", "")
                            ConnectionCheck.parsePrice(rewardsAmount, frag.settingsData, AMSViewUtils.asHtmlString2(frag.defaultData.currency_symbol))
                        } else {
                            0.0
                        }
                    val rewardsdiscount =
                        if (frag.getBinding().tvRewardsAmount.text.toString().isNotEmpty()) {
                            val couponAmount =
                                (frag.getBinding()).tvRewardsAmount.text.toString().replace("-", "")
                            ConnectionCheck.parsePrice(couponAmount, frag.settingsData, AMSViewUtils.asHtmlString2(frag.defaultData.currency_symbol))
                        } else {
                            0.0
                        }
                    // A quantity of zero or less skips the local total recalculation.
                    if (quantity > 0) {
                        frag.cartItems[position].points
                        // The cart list is reloaded from stored data so the totals reflect the
                        // quantity just changed.
                        frag.cartItems = ApiData.getInstance()
                            .getCartProducts(frag.requireContext())

                        // The gross total sums old price times quantity, using BigDecimal to avoid
                        // floating-point drift; for example 2 items at 10.50 plus 1 at 3.00 gives
                        // 24.00.
                        val tBigDecimal = frag.cartItems.map {
                            val currency = ConnectionCheck.parsePrice(it.oldPrice, frag.settingsData, extra as String)
                            BigDecimal(currency.toString()).multiply(
                                BigDecimal(it.quantity)
                            )
                        }.fold(BigDecimal.valueOf(0L)) { previous, next -> previous + next }

                        val tBigDecimalSellPrice = frag.cartItems.map {
                            val currency = ConnectionCheck.parsePrice(it.price, frag.settingsData, extra as String)
                            BigDecimal(currency.toString()).multiply(
                                BigDecimal(it.quantity)
                            )
                        }.fold(BigDecimal.valueOf(0L)) { previous, next -> previous + next }


                        val grossTotalCurrency =
                            ConnectionCheck.formatPrice(tBigDecimal.toPlainString().toString(), frag.settingsData, extra as String)

                        val totalTotalCurrency =
                            ConnectionCheck.formatPrice(tBigDecimalSellPrice.toPlainString().toString(), frag.settingsData, extra as String)

                        // When the sale-price total is zero, the old-price total is shown as the
                        // subtotal instead.
                        if (tBigDecimalSellPrice.toDouble() > 0) {
                            (frag.getBinding()).tvSubtotalAmount.text = totalTotalCurrency
                        } else {
                            (frag.getBinding()).tvSubtotalAmount.text = grossTotalCurrency
                        }

                        // Applied coupon and reward discounts are removed once the quantity changes
                        if (couponString > 0 || rewardsdiscount > 0) {
                            (frag.getBinding()).rvAppliedCoupons.visibility = View.GONE
                            (frag.getBinding()).ivCouponDiscount.performClick()
                            (frag.getBinding()).ivRewardsCancel.performClick()
                        }

                        // Cart manager, totals and cart state are refreshed after the discount
                        // labels are cleared, so they use the updated state.
                        frag.getCartManager().refresh(frag.requireContext())
                        frag.refreshTotals()
                        frag.refreshCartState()
                    }
                }
                Unit
            }

            // Kind 1: pa2 is the option, pa4 the row view, and extra the shared list of selected
            // values that the checkbox listener updates.
            1 -> {
                val item = pa2 as MultipleOptionData
                val viewCheckbox: View = pa4 as View
                val ckBox: CheckBox = viewCheckbox.findViewById(R.id.ckBox)

                val frag = owner as CheckoutFieldEditorFragment
                ckBox.setTextColor(frag.optionTextColor.toArgb())
                ckBox.setBackgroundColor(frag.optionBackgroundColor.toArgb())
                ckBox.text = item.name
                // The checked state is set before the listener is attached, so restoring it does
                // not alter the selected values.
                ckBox.isChecked = item.isSelected
                val selectedValues = extra as ArrayList<String>
                ckBox.setOnCheckedChangeListener(CheckedListener(1, selectedValues, ckBox))
                Unit
            }

            else -> {
                // Other kinds: pa2 is the product, pa4 the tile view, extra the dashboard block
                // whose style colours the card, and owner must be HomeFragment.
                val product = pa2 as CartProductItem
                val view: View = pa4 as View
                val cv_cpc = view.findViewById<AmsComposeView>(R.id.cv_cpc)
                val stlv_imagecc = view.findViewById<ImageView>(R.id.stlv_imagecc)
                val cv_product = view.findViewById<CardView>(R.id.cv_product)
                val txtProductName = view.findViewById<TextView>(R.id.txtProductName)
                val lty_available_status = view.findViewById<LinearLayout>(R.id.lty_available_status)
                val rb_rating = view.findViewById<RatingBar>(R.id.rb_rating)
                val txtRatingCount = view.findViewById<TextView>(R.id.txtRatingCount)
                val txtOldPrice = view.findViewById<TextView>(R.id.txtOldPrice)
                val txt_price = view.findViewById<TextView>(R.id.txt_price)
                val txt_sale = view.findViewById<TextView>(R.id.txt_sale)
                val rlSale = view.findViewById<RelativeLayout>(R.id.rlSale)
                val txtLabelSale = view.findViewById<TextView>(R.id.txtLabelSale)
                val ivHeart = view.findViewById<ImageView>(R.id.ivHeart)
                val txtAddToCart = view.findViewById<ImageView>(R.id.txtAddToCart)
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
                val context = owner as HomeFragment
                // Logged-out users always see the empty heart; only logged-in users get stored
                // wishlist state, matched by product id as a string.
                if (!context.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean(
                        "isLoggedIn", false
                    )
                ) {
                    ivHeart.setImageDrawable(ContextCompat.getDrawable(context.requireContext(), R.drawable.ic_heart))
                } else {
                    val wishlistItems = ApiData.getInstance().getWishListData(context.requireContext())
                    if (wishlistItems.contains(product.id.toString())) {
                        ivHeart.setImageDrawable(ContextCompat.getDrawable(context.requireContext(), R.drawable.ic_heart_full))
                    } else {
                        ivHeart.setImageDrawable(ContextCompat.getDrawable(context.requireContext(), R.drawable.ic_heart))
                    }
                }

                with(AMSViewUtils) {
                    ivHeart.setDebouncedClickListener {
                        context.onWishlistClick(product, ivHeart)
                    }
                }

                // This force-unwraps originalProduct, so a product without it throws here, even
                // though the sale label below checks it for null.
                context.bindSaleViews(
                    product.originalProduct!!,
                    rlSale,
                    txtLabelSale, txtAddToCart
                )

                val style = (extra as DashboardDataItem).style
                // A colour object takes precedence over the plain colour string; an empty string
                // leaves the card colour unchanged.
                if (style.section_button_color_object == null) {
                    style.section_button_color?.let {
                        if (it.isNotEmpty()) {
                            cv_product.setCardBackgroundColor(
                                ColorStateList.valueOf(
                                    Color.parseColor(style.section_button_color)
                                )
                            )
                        }
                    }
                } else {
                    val color = ColorMapper.toColorModel(style.section_button_color_object?.app_data)
                    cv_cpc.createBackgroundColor(color)
                }

                if (product.imageUrl.isNotEmpty()) {
                    BooleanUtils.loadImage(
                        stlv_imagecc,
                        product.imageUrl
                    )
                }

                if (product.originalProduct != null) {
                    val labelTextData = ConnectionCheck.getSaleLabel(
                        context.requireContext(),
                        product.originalProduct!!,
                        context.labelStyle
                    )
                    if (!labelTextData.first.isNullOrEmpty()) {
                        AMSLanguageUtils.downloadLanguageModel(labelTextData.first ?: "") {
                            txt_sale.text = it
                        }
                        if (labelTextData.second) {
                            txt_sale.setTextColor(
                                context.requireContext().getColor(R.color.white)
                            )
                        } else {
                            txt_sale.setTextColor(
                                context.requireContext().getColor(R.color.black)
                            )
                        }
                    }
                }
                BooleanUtils.setVisible(txt_sale, product.originalProduct != null)

                // The decoded name is shown first, then replaced when the language model returns a
                // result.
                txtProductName.text = BooleanUtils.decodeText(
                    product.name
                )
                AMSLanguageUtils.downloadLanguageModel(
                    BooleanUtils.decodeText(product.name)
                ) {
                    txtProductName.text = it
                }

                BooleanUtils.setVisible(lty_available_status, context.showStockStatus)

                rb_rating.rating = BooleanUtils.parseRating(product.averageRating)

                txtRatingCount.text = "(${product.ratingCount})"

                // Without an old price the strike-through view is left as it is.
                if (product.oldPrice.isNotEmpty()) {
                    BooleanUtils.strikeThrough(txtOldPrice)
                    BooleanUtils.setFormattedText(txtOldPrice, product.oldPrice)

                }
                txt_price.text = product.price

                with(AMSViewUtils) {
                    cv_product.setDebouncedClickListener {
                        context.openProductDetails(product.originalProduct!!)
                    }
                }
                Unit
            }
        }
    }
}
