/*
 * Turns one class into many small callbacks: an integer picks a branch, and two captured values
 * plus the incoming argument supply that branch's data. The branches cover three kinds of work.
 * Some run DAO queries on an SQLite connection and return their results. Others apply translated
 * strings or network results to views and fragments. Two add items to Compose lazy lists. Each
 * branch casts its inputs to fixed types, so whoever builds an instance must pair the branch
 * number with a matching receiver and argument, or invoke fails with a ClassCastException.
 */
package app.dorvezo.android.dao


import android.text.Html
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.paging.compose.LazyPagingItems
import androidx.sqlite.SQLiteConnection

import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentDefaultErrorBinding
import app.dorvezo.android.databinding.FragmentMenuBinding
import app.dorvezo.android.databinding.FragmentProductDetailsBinding
import app.dorvezo.android.databinding.FragmentShippingMethodBinding
import app.dorvezo.android.databinding.FragmentWishListBinding
import app.dorvezo.android.databinding.LayoutCustomFieldTextareaBinding
import app.dorvezo.android.base.DownloadResultCallback
import app.dorvezo.android.entity.PageDetailsEntity
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.network.models.cart.CouponsAppliedProduct
import app.dorvezo.android.network.models.customMenu.CustomMenu
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.order.CreateOrderResponse
import app.dorvezo.android.network.models.shipping.ShippingMethodResponse
import app.dorvezo.android.ui.activities.HomeActivity
import app.dorvezo.android.ui.activities.MainActivity

import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.shipping.AMSShippingComposeValue
import com.obvomex.baselibrary.shipping.AMSShippingListComposeValue
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.gson.Gson

import java.math.BigDecimal

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch

import helpers.VoidCallback

import checkout.CheckoutState
import checkout.LanguageCallback
import checkout.LanguageDownloadCallback
import checkout.CouponBinding

import app.ui.widgets.ValueSelectListener
import app.ui.widgets.ThreeArgCallback
import app.ui.widgets.ShippingMessageCallback
import app.ui.widgets.BlogOpenAction
import app.ui.widgets.BindingFragment
import app.ui.widgets.AddressComposable
import app.ui.widgets.PaymentFragment
import app.ui.widgets.LazyMenuItems
import app.ui.widgets.LazyPagingContent
import app.ui.widgets.StringCallback
import app.ui.widgets.ComposeSection
import app.ui.widgets.ProductDetailsFragment
import app.ui.widgets.HomeFragment
import app.ui.widgets.MainMenuFragment
import app.ui.widgets.ScreenViewModel
import app.ui.widgets.ShippingLanguageCallback
import app.ui.widgets.TextCallback
import app.ui.widgets.TextCallbackRunnable

import utils.ColorMapper

/**
 * Shared callback whose behaviour is picked by [branch]; [receiver] and [argument] are the captured values.
 */
class SwitchLambda(val branch: Int, val receiver: Any?, val argument: Any?) : Function1<Any?, Any?> {

    /**
     * Shortcut for the Compose menu list: it selects branch 22 with the section as receiver and
     * the item list as argument, the exact order in which that branch casts them.
     */
    constructor(items: List<*>, section: ComposeSection) : this(22, section, items)

    /**
     * Each branch casts the incoming value to the type it expects before any other work, so a
     * wrong input type fails at once. Branches 0 to 2 return what the DAO returns; every other
     * branch, including the fallback, returns Unit.
     */
    override fun invoke(it: Any?): Any? {
       
                // The whole when is the result. Branches 1 and 2 use an explicit return of the
                // same value, which behaves the same as branch 0's plain expression.
                return when (branch) {


                    // Branch 0 hands the connection to the DAO's list operation, together with the
                    // captured DAO and the captured list of dashboard values.
                    0 -> {
                        val con = it as SQLiteConnection
                        AsyncDashboardDao_Impl.executeForList(this.receiver as AsyncDashboardDao_Impl, this.argument as List<Value>, con)
                    }

                    // Branch 1 runs the DAO's key-based operation on the connection. The captured
                    // string is passed as the key.
                    1 -> {
                        return run { CommonDao_Impl.executeForKey(this.receiver as CommonDao_Impl, this.argument as String, it as SQLiteConnection) }
                    }

                    // Branch 2 runs the DAO's page-details operation on the connection, with the
                    // captured entity.
                    2 -> {
                        return run { CommonDao_Impl.executeForPageDetails(this.receiver as CommonDao_Impl, this.argument as PageDetailsEntity, it as SQLiteConnection) }
                    }

                    // Branch 3 only checks that the input is a String and then ignores it. It
                    // starts the captured suspend block in the captured scope and returns Unit at
                    // once, without waiting for the coroutine to finish.
                    3 -> run {
                        it as String
                        (this.receiver as CoroutineScope).launch { (this@SwitchLambda.argument as suspend () -> Unit).invoke() }
                        Unit
                    }

                    // Branch 4 hides the activity's progress overlay before it forwards the
                    // Boolean result. The callback therefore runs with the overlay already gone,
                    // whatever the flag is.
                    4 -> run {
                        it as Boolean
                        (this.receiver as MainActivity).progressOverlay.visibility = View.GONE
                        (this.argument as DownloadResultCallback).invoke(it)
                        Unit
                    }


                    // Branch 5 opens a blog entry from the captured value. The id is turned into
                    // text, and a null name becomes an empty string.
                    5 -> {
                        val value = this.argument as Value
                        it as View
                        (this.receiver as BlogOpenAction).invoke(value.getId().toString(), value.getName() ?: "")
                        Unit
                    }

                    // Branch 6 does the same as branch 5 for a different caller. The clicked view
                    // is only cast, not used.
                    6 -> {
                        val value = this.argument as Value
                        it as View
                        (this.receiver as BlogOpenAction).invoke(value.getId().toString(), value.getName() ?: "")
                        Unit
                    }

                    // Branch 7 expects a Pair with a Boolean first and a String second. A download
                    // starts only when the first element is true; false does nothing, and a
                    // non-Boolean first element throws.
                    7 -> {
                        val resultPair = it as Pair<*, *>
                        if (resultPair.first as Boolean) {
                            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                                (receiver as CartProductItem).getName(),
                                resultPair.second as String,
                                LanguageCallback(this.argument as LanguageDownloadCallback, 1)
                            )
                        }
                        Unit
                    }

                    // Branch 8 sets the coupon label as two colored HTML spans. For example, label
                    // "Coupon" and code "SAVE10" show as "Coupon:" in one color followed by
                    // "SAVE10" in another.
                    8 -> {
                        val languageString = it as String
                        (this.receiver as CouponBinding).couponText.text = Html.fromHtml(
                            "<font color=#e4e4e4>" + languageString + ":</font> <font color=#58d16c>" + (this.argument as CouponsAppliedProduct.CouponProperties).getCode() + "</font>",
                            Html.FROM_HTML_MODE_COMPACT
                        )
                        Unit
                    }

                    // Branch 9 ignores the string it receives. It reports the captured order
                    // response to the state's callback, passing false and the state's current
                    // orderFlag.
                    9 -> run {
                        it as String
                        val fullCheckoutState = this.receiver as CheckoutState
                        fullCheckoutState.onOrderCreated.invoke(
                            this.argument as CreateOrderResponse,
                            false,
                            fullCheckoutState.orderFlag
                        )
                        Unit
                    }


                    // Branch 10 forwards the whole captured value to the selection listener when
                    // the view is clicked.
                    10 -> {
                        val value = this.argument as Value
                        it as View
                        (this.receiver as ValueSelectListener).invoke(value)
                        Unit
                    }

                    // Branch 11 passes three strings to the callback: the id, the name (empty when
                    // null) and the count, each converted with toString.
                    11 -> {
                        val value = this.argument as Value
                        it as View
                        (this.receiver as ThreeArgCallback).invoke(
                            value.getId().toString(),
                            value.getName() ?: "",
                            value.getCount().toString()
                        )
                        Unit
                    }

                    // Branch 12 does the same as branch 10 for a different caller.
                    12 -> {
                        val value = this.argument as Value
                        it as View
                        (this.receiver as ValueSelectListener).invoke(value)
                        Unit
                    }

                    // Branch 13 writes the translated label first. It then posts the follow-up
                    // runnable to the label's queue, so the runnable runs later on the UI thread,
                    // not inside this call.
                    13 -> {
                        val languageString = it as String
                        val binding = this.receiver as LayoutCustomFieldTextareaBinding
                        binding.tvLabel.text = languageString
                        binding.tvLabel.post((this.argument as TextCallback).let { cb -> TextCallbackRunnable(6, cb, binding) })
                        Unit
                    }

                    // Branch 14 applies the same pattern to a CheckBox's own text.
                    14 -> {
                        val languageString = it as String
                        val binding = this.receiver as CheckBox
                        binding.text = languageString
                        binding.post((this.argument as TextCallback).let { cb -> TextCallbackRunnable(8, cb, binding) })
                        Unit
                    }

                    // Branch 15 sets the hint, not the text, so any text the user has already
                    // typed is kept.
                    15 -> {
                        val languageString = it as String
                        val binding = this.receiver as AutoCompleteTextView
                        binding.hint = languageString
                        binding.post((this.argument as TextCallback).let { cb -> TextCallbackRunnable(7, cb, binding) })
                        Unit
                    }

                    // Branch 16 puts the string into the field and then hands the same string to
                    // the captured callback.
                    16 -> {
                        val languageString = it as String
                        val binding = this.receiver as EditText
                        binding.setText(languageString)
                        (this.argument as StringCallback).invoke(languageString)
                        Unit
                    }

                    // Branch 17 matches branch 16 but calls a plain Kotlin function type instead
                    // of StringCallback.
                    17 -> {
                        val languageString = it as String
                        val binding = this.receiver as EditText
                        binding.setText(languageString)
                        val callback = this.argument as (String) -> Unit
                        callback(languageString)
                        Unit
                    }

                    // Branch 18 handles a settings request. On success, it stores the
                    // JSON-serialized value through ApiData and then runs the callback. For any
                    // other state, including null, it only stops the swipe-refresh spinner.
                    18 -> run {
                        it as Resource<*>?
                        val fragment = this.receiver as BindingFragment
                        if (it is Resource.Success<*>) {
                            ApiData.getInstance().setSettingsData(
                                fragment.requireContext(), Gson().toJson(it.getValue())
                            )
                            (this.argument as VoidCallback).invoke()
                        } else {
                            val binding = fragment.getBinding() as FragmentDefaultErrorBinding
                            binding.swipeRefresh.isRefreshing = false
                        }
                        Unit
                    }


                    // Branch 19 opens the product only when the cart item still has its original
                    // product. Otherwise the click does nothing.
                    19 -> run {
                        it as View
                        val cartProductItem = this.receiver as CartProductItem
                        if (cartProductItem.getOriginalProduct() != null) {
                            (this.argument as HomeFragment).openProduct(
                                cartProductItem.getOriginalProduct()!!,
                                cartProductItem.getAttributes()
                            )
                        }
                        Unit
                    }

                    // Branch 20 builds the side menu. A null resource is ignored entirely. Any
                    // non-null state hides the progress bar, and finishMenuLoading runs on both
                    // success and non-success.
                    20 -> run {
                        it as Resource<*>?
                        if (it != null) {
                            val mainMenuFragment = this.receiver as MainMenuFragment
                            val binding = mainMenuFragment.getBinding() as FragmentMenuBinding
                            binding.progressBar.visibility = View.GONE
                            if (it is Resource.Success<*>) {
                                val response = it.getValue() as CustomMenu
                                // Entries are appended to the caller's list. Anything already in
                                // it stays ahead of the new items.
                                val sideMenuList = this.argument as ArrayList<AMSSideMenuItem>
                                // The position written to each entry is its zero-based index as
                                // text: the first entry gets "0", the third gets "2".
                                var index = 0
                                for (item in response) {
                                    val sideMenuItem = AMSSideMenuItem()
                                    sideMenuItem.setItemName(item.getTitle())
                                    // The index is read before the counter is incremented, so
                                    // positions start at zero rather than one.
                                    val itemIndex = index
                                    index++
                                    sideMenuItem.setItemPosition(itemIndex.toString())
                                    // Every entry built here gets status 1 and is marked as not
                                    // custom.
                                    sideMenuItem.setItemStatus(1)
                                    sideMenuItem.setItemType(item.getType())
                                    sideMenuItem.setItemUrl(item.getUrl())
                                    sideMenuItem.setPostType(item.getPost_type())
                                    sideMenuItem.setSideMenuSubItemList(
                                        MainMenuFragment.toSubMenuItems(item.getChildren())
                                    )
                                    sideMenuItem.setItemObject(item.getObject())
                                    sideMenuItem.setItemObjectId(item.getObject_id())
                                    sideMenuItem.setCustomPro(false)
                                    sideMenuList.add(sideMenuItem)
                                }
                                val sideMenu = mainMenuFragment.sideMenu
                                // When the fragment has no side menu, the items are not shown, but
                                // loading still finishes on the next line.
                                sideMenu?.createMenuItems(sideMenuList)
                                mainMenuFragment.finishMenuLoading()
                            } else {
                                mainMenuFragment.finishMenuLoading()
                            }
                        }
                        Unit
                    }

                    // Branch 21 adds the rating count after the translated label. For example,
                    // "Reviews" with a count of 12 shows "Reviews (12)".
                    21 -> {
                        val languageString = it as String
                        val binding = (this.receiver as ProductDetailsFragment).getBinding() as FragmentProductDetailsBinding
                        val reviewCount = this.argument as Value
                        binding.tvCustomerReviews.text =
                            "$languageString (${reviewCount.getRating_count()})"
                        Unit
                    }

                    // Branch 22 adds one lazy item for each menu entry. The receiver is the
                    // section and the argument is the list, the order set by the secondary
                    // constructor.
                    22 -> {
                        val lazyCode = it as LazyListScope
                        val menuItems = this.argument as List<*>
                        val section = this.receiver as ComposeSection

                        // Each item's content comes from a composable lambda instance wrapping
                        // LazyMenuItems, which receives the full list and the section.
                        lazyCode.items(
                            count = menuItems.size,
                            itemContent = composableLambdaInstance(1278174366, true, LazyMenuItems(menuItems, section)).asItemContent()
                        )
                        Unit
                    }

                    // Branch 23 sizes the list from the paging items' current itemCount, so the
                    // number of items follows the pages loaded so far.
                    23 -> {

                        val lazyCode = it as LazyListScope
                        val items = this.receiver as LazyPagingItems<Any>
                        val factoryData = this.argument as ComposeSection
                        // With a null key, the lazy list keys items by position, so a reordered
                        // page is treated as changed content at the same index.
                        lazyCode.items(
                            count = items.itemCount,
                            key = null,
                            itemContent = composableLambdaInstance(
                                -1452678425,
                                true,
                                LazyPagingContent(factoryData, items)
                            ).asItemContent(),
                        )
                        Unit
                    }

                    // Branch 24 handles the shipping-methods response for the address screen.
                    // Success with items fills the list; success with a null or empty list goes
                    // back; any other state shows a retry message.
                    24 -> run {

                        it as Resource<List<ShippingMethodResponse>>?
                        val fragment = this.receiver as AddressComposable
                        if (it is Resource.Success<*>) {
                            val binding = fragment.getBinding() as FragmentShippingMethodBinding
                            binding.shimmerView.visibility = View.GONE
                            val response = it as Resource.Success<List<ShippingMethodResponse>>
                            // An empty result shows a short toast, but only while the fragment is
                            // attached. The screen then goes back regardless.
                            if (response.getValue().isNullOrEmpty()) {
                                val message =
                                    fragment.resources.getString(R.string.no_shipping_methods_found)
                                if (fragment.isAdded) {
                                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                                }
                                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                            } else {
                                // The fetched methods are appended to the fragment's own list
                                // before the display values are built from the same response.
                                fragment.shippingMethods.addAll(response.getValue())
                                val methods = ArrayList<AMSShippingListComposeValue>()
                                for (item in response.getValue()) {
                                    val shippingMethod = AMSShippingListComposeValue()
                                    shippingMethod.setId(item.getId())
                                    shippingMethod.setTitle(item.getTitle())
                                    shippingMethod.setMethod_id(item.getMethod_id())
                                    // A tax display setting of "incl" makes the shown price cost
                                    // plus tax, summed with BigDecimal so no binary rounding
                                    // creeps in; for example cost "10.00" and tax "1.50" give
                                    // "11.50"; an empty value (free shipping) counts as 0. Any
                                    // other setting shows the cost alone.
                                    if ((this.argument as Ref.ObjectRef<*>).element == "incl") {
                                        shippingMethod.setPrice(
                                            (item.getCost().toBigDecimalOrNull() ?: BigDecimal.ZERO).add(item.getTax().toBigDecimalOrNull() ?: BigDecimal.ZERO).toString()
                                        )
                                    } else {
                                        shippingMethod.setPrice(item.getCost())
                                    }
                                    // The currency symbol comes from the shared default data and
                                    // is passed through the HTML helper for each method.
                                    shippingMethod.setCurrencySymbol(
                                        AMSViewUtils.asHtmlString(
                                            ColorMapper.defaultData?.getCurrency_symbol()
                                        )
                                    )
                                    methods.add(shippingMethod)
                                }
                                // The button color is always set from the theme. The text color is
                                // set only when a custom color list exists and is not empty, and
                                // then only its first color is used; otherwise it stays at the
                                // default.
                                val theme = AMSShippingComposeValue().apply {
                                    setButtonColor(
                                        AMSThemeColorUtils.getButtonBackColor(
                                            AMSColorUtils.getButtonBackgroundColor()
                                        )
                                    )
                                    val customTextColor = AMSColorUtils.getButtonCustomTextColor()
                                    if (customTextColor != null) {
                                        val colors = customTextColor.getColorList()
                                        if (colors != null && colors.isNotEmpty()) {
                                            setTextColor(colors.first())
                                        }
                                    }
                                }
                                // A language download for the checkout title is requested with the
                                // theme object. The shipping list is then created straight away
                                // with that same theme.
                                AMSLanguageUtils.downloadLanguageStaticModel(
                                    fragment.resources.getString(R.string.checkout),
                                    ShippingLanguageCallback(theme, 9)
                                )
                                (fragment.getBinding() as FragmentShippingMethodBinding).shippingMethodsComposeView.createShippingList(
                                    methods,
                                    theme
                                )
                            }
                        } else {
                            // Both non-success paths ask for the same message text. They differ
                            // only in the number given to the callback: 3 for Failure, 4 for any
                            // other state, including null.
                            if (it is Resource.Failure<*>) {
                                AMSLanguageUtils.downloadLanguageStaticModel(
                                    "Please try again later!",
                                    ShippingMessageCallback(fragment, 3)
                                )
                            } else {
                                AMSLanguageUtils.downloadLanguageStaticModel(
                                    "Please try again later!",
                                    ShippingMessageCallback(fragment, 4)
                                )
                            }
                        }
                        Unit
                    }

                    // Branch 25 ignores the Boolean it receives and applies the captured default
                    // data to the payment screen.
                    25 -> {
                        it as Boolean
                        (this.receiver as PaymentFragment).applyDefaultData(this.argument as DefaultData)
                        Unit
                    }

                    // Branch 26 always runs the callback. On success it first stores the
                    // serialized settings, so the callback can read them; for any other input,
                    // null included, it just runs the callback.
                    26 -> {
                        if (it is Resource.Success<*>) {
                            ApiData.getInstance().setSettingsData(
                                (receiver as PaymentFragment).requireContext(),
                                Gson().toJson(it.getValue())
                            )
                            (argument as VoidCallback).invoke()
                        } else {
                            (argument as VoidCallback).invoke()
                        }
                        Unit

                    }
                    else -> {
                        // The fallback covers every branch number not listed above, including
                        // negatives. It acts only when it receives true; false does nothing, and a
                        // non-Boolean input throws.
                        if (it as Boolean) {
                            val cartItems = this.receiver as ArrayList<*>
                            val fragment = this.argument as ScreenViewModel
                            // With no cart items, the title bar shows "0" and hides the cart text;
                            // otherwise it shows the count. Both paths then refresh the activity's
                            // cart badge.
                            if (cartItems.size == 0) {
                                (fragment.getBinding() as FragmentWishListBinding).titleBarPosts.setCartText(
                                    cartItems.size.toString(),
                                    View.GONE
                                )
                                (fragment.activity as HomeActivity).updateCartBadge()
                            } else {
                                (fragment.getBinding() as FragmentWishListBinding).titleBarPosts.setCartText(
                                    cartItems.size.toString(),
                                    View.VISIBLE
                                )
                                (fragment.activity as HomeActivity).updateCartBadge()
                            }
                        }
                        Unit
                    }
                }


    }
}

/**
 * The composable lambda as the item content it is: a cast to a function type checks the object's
 * first function arity, and a composable lambda is every arity at once.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> ComposableLambda.asItemContent(): T = this as T
