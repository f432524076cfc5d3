/*
 * Shows the stored cart as a list with quantity and remove controls, next to four pieces of
 * discount state: the applied coupon, its amount, the redeemed points and their amount. The coupon
 * check, point redemption, the points balance and the cart check each go through a view model
 * whose LiveData is observed in onViewCreated and written back into those fields. refreshTotals
 * then recomputes the subtotal from cartItems and redraws every amount. A removed line, or a
 * stored cart that differs when the screen is shown again, clears both discounts. Checkout sends
 * every line to the server first and opens the checkout screen, carrying the discounts as
 * arguments, only when the server answers valid.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.ui.BackPressedCallback
import app.base.ui.BaseBindingFragment
import app.base.ui.DataSetAdapter
import app.base.ui.ViewModelFactory
import app.dorvezo.android.R
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.FragmentCartBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.network.models.cart.CouponsAppliedProduct
import app.dorvezo.android.network.models.cart.VerifyCartItem
import app.dorvezo.android.network.models.cart.VerifyCartItems
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.dorvezo.android.network.models.rewards.RewardsData
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.ApplyCouponRepository
import app.repository.CartRepository
import app.repository.RewardsRepository
import app.viewmodel.ApplyCouponViewModel
import app.viewmodel.CartManager
import app.viewmodel.CartViewModel
import app.viewmodel.PagedQueryViewModel
import app.viewmodel.discountLoader
import app.viewmodel.checkCoupon
import checkout.CouponBinding
import checkout.LanguageDownloadCallback
import com.google.gson.JsonElement
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import core.Repository
import fragments.CheckoutFragment
import java.math.BigDecimal
import kotlinx.coroutines.launch
import utils.BooleanUtils
import utils.ConnectionCheck

/**
 * The cart: the stored lines with quantity and remove, a coupon, reward points, the totals, and
 * checkout after the lines are checked again with the server.
 */
class CartFragment : BaseBindingFragment<CartViewModel, FragmentCartBinding, CartRepository>() {
    /**
     * The lines shown and totalled. Several paths replace the list rather than change it in place
     * (removeCartItem, onHiddenChanged, onVerified), so every replacement has to be followed by
     * refreshCartState to reach the adapter.
     */
    @JvmField var cartItems: ArrayList<CartProductItem> = ArrayList()
    val cartViewModel: CartViewModel get() = viewModel
    /**
     * Both lazy values call requireContext, so they must not be read before the fragment is
     * attached.
     */
    val settingsData by lazy { ApiData.getInstance().getSettingsData(requireContext()) }
    val defaultData: DefaultData by lazy { ApiData.getInstance().getDefaultData(requireContext()) }
    private val manager: CartManager by activityViewModels()
    /**
     * The currency symbol turned from HTML into display text; every parsePrice and formatPrice
     * call takes it.
     */
    private val currency by lazy { AMSViewUtils.asHtmlString(defaultData.currency_symbol) }
    private lateinit var adapter: DataSetAdapter
    /**
     * Null means no coupon; couponDiscount is only shown while this is set.
     */
    private var coupon: CouponsAppliedProduct.CouponProperties? = null
    private var couponDiscount = BigDecimal.ZERO
    /**
     * Zero means nothing is redeemed; refreshTotals hides the rewards amount and its cancel icon
     * then.
     */
    private var points = 0
    private var pointsDiscount = BigDecimal.ZERO

    /**
     * Exposes the activity-scoped CartManager, which is shared with other fragments of the same
     * activity.
     */
    fun getCartManager(): CartManager = manager

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentCartBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = CartRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<CartViewModel> = CartViewModel::class.java

    /**
     * Builds fragment-scoped view models with the given repository through ViewModelFactory;
     * asking twice for the same type returns the instance already in this fragment's store.
     */
    private fun <T : androidx.lifecycle.ViewModel> otherViewModel(repository: Repository, type: Class<T>): T =
        ViewModelProvider(this, ViewModelFactory(repository, provideApplication())).get(type)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One API instance backs both the coupon and the rewards repositories.
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        val couponViewModel = otherViewModel(ApplyCouponRepository(api), ApplyCouponViewModel::class.java)
        val rewardsViewModel = otherViewModel(RewardsRepository(api), PagedQueryViewModel::class.java)
        // The "postTitle" argument wins when present; otherwise the default cart title is used.
        binding.amsTitleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: getString(R.string.checkout_cart))
        binding.amsTitleBar.setTitleBarListener(object : com.obvomex.baselibrary.titlebar.AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = TitleBarBackListener(this@CartFragment).onLeftButtonClick(leftButton)
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
                val home = requireActivity() as HomeActivity
                // The two button checks are independent, so at most one screen is added per click.
                if (rightButton == AMSTitleBar.RightButtonType.WISH) home.addFragment(ScreenViewModel(), true)
                if (rightButton == AMSTitleBar.RightButtonType.PROFILE_ICON) home.addFragment(ProfileFragment(), true)
            }
        })
        // The stored cart is read before the adapter is built, because the adapter is created on
        // this list.
        cartItems = ApiData.getInstance().getCartProducts(requireContext())
        // One handler serves every row; bindLine passes it the row's item, a remove flag, the
        // index and the target quantity.
        val handler = CartItemHandler(this, currency, 0)
        // The adapter is expected to hand over a row view, so root is asserted non-null.
        adapter = DataSetAdapter(R.layout.item_cart_line, cartItems, true) { index, item, _, root -> bindLine(root!!, item as CartProductItem, index, handler) }
        binding.rvCartItems.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCartItems.adapter = adapter
        binding.rvAppliedCoupons.layoutManager = LinearLayoutManager(requireContext())
        // A blank code, after trimming, sends no request.
        binding.btnApplyCoupon.setOnClickListener {
            val code = binding.etCoupon.text.toString().trim()
            if (code.isNotEmpty()) lifecycleScope.launch { couponViewModel.checkCoupon(code) }
        }
        // Each coupon answer goes to applyCoupon, which also receives the initial null and ignores
        // it.
        couponViewModel.loadingLiveData.observe(viewLifecycleOwner) { applyCoupon(it) }
        // Each remove icon does nothing while its discount is not applied.
        binding.ivCouponDiscount.setOnClickListener { if (coupon != null) { coupon = null; couponDiscount = BigDecimal.ZERO; refreshTotals() } }
        // Cancelling points clears both the count and the amount, so the total no longer subtracts
        // them.
        binding.ivRewardsCancel.setOnClickListener { if (points > 0) { points = 0; pointsDiscount = BigDecimal.ZERO; refreshTotals() } }
        // Redeeming needs a login and the balance that showPoints keeps in the button tag; until
        // then the tag is not an Int and the click does nothing.
        binding.btnRedeem.setOnClickListener {
            val login = ApiData.getInstance().getLoginData(requireContext()) ?: return@setOnClickListener
            val balance = binding.btnRedeem.tag as? Int ?: return@setOnClickListener
            // The whole balance is offered against the current subtotal, sent as a plain decimal
            // string.
            lifecycleScope.launch { rewardsViewModel.discountLoader(login.user_id, EffectiveRewardsDiscountModel(balance, subtotal().toPlainString())) }
        }
        // A success must carry a JSON object with "points" and "discount"; these replace any
        // earlier redemption. A null value is ignored, and any other value shows a retry toast.
        rewardsViewModel.resultLiveData.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success<*>) {
                val answer = (result.value as JsonElement).asJsonObject
                points = answer.get("points").asInt
                pointsDiscount = answer.get("discount").asBigDecimal
                refreshTotals()
            } else if (result != null) toast(R.string.checkout_try_again)
        }
        binding.btnCheckout.setOnClickListener { verifyAndCheckout() }
        viewModel.verifyLiveData.observe(viewLifecycleOwner) { onVerified(it) }
        viewModel.rewardsLiveData.observe(viewLifecycleOwner) { showPoints(it) }
        // Guests get no rewards section and no request.
        loadPoints()
        // BackPressedCallback is tied to the view lifecycle, so it is dropped with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 14))
        // Runs last because it calls adapter.updateItems, which needs the lateinit adapter set
        // above.
        refreshCartState()
    }

    override fun onResume() {
        super.onResume()
        // The title bar is rebuilt on every resume, since sign-in state may differ from the last
        // time.
        refreshTitleBar()
    }

    /**
     * The flag tells CartTitleBarLambda whether no one is signed in.
     */
    private fun refreshTitleBar() = CartTitleBarLambda(this, ApiData.getInstance().getLoginData(requireContext()) == null).invoke(null)

    // Shown again (after checkout, a product page or a sign-in): the stored cart and the login may have changed.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        val stored = ApiData.getInstance().getCartProducts(requireContext())
        // List equality compares the lines element by element, so the same lines with the same
        // quantities keep both discounts, while any changed quantity or price clears them.
        if (stored != cartItems) { coupon = null; couponDiscount = BigDecimal.ZERO; points = 0; pointsDiscount = BigDecimal.ZERO }
        cartItems = stored
        refreshCartState()
        refreshTitleBar()
        loadPoints()
    }

    /**
     * Binds one row. The decoded name shows at once, and the LanguageDownloadCallback may later
     * overwrite it with the text it receives.
     */
    private fun bindLine(root: View, item: CartProductItem, index: Int, handler: CartItemHandler) {
        val name = ViewCompat.requireViewById<TextView>(root, R.id.tv_name)
        name.text = BooleanUtils.decodeText(item.name)
        val language = AMSLanguageUtils.selectedLanguage
        SwitchLambda(7, item, LanguageDownloadCallback { name.text = it })
            .invoke(Pair(language != null && ApiData.getInstance().isLanguageEnabled(requireContext()), language ?: ""))
        // The unit price is parsed, moved into BigDecimal through its string form, then rounded
        // and formatted by price.
        ViewCompat.requireViewById<TextView>(root, R.id.tv_price).text = price(BigDecimal(ConnectionCheck.parsePrice(item.price, settingsData, currency).toString()))
        ViewCompat.requireViewById<TextView>(root, R.id.tv_quantity).text = item.quantity.toString()
        if (item.imageUrl.isNotEmpty()) BooleanUtils.loadImage(ViewCompat.requireViewById<ImageView>(root, R.id.iv_product), item.imageUrl)
        // Plus asks for one more; for example, quantity 2 asks for 3.
        ViewCompat.requireViewById<View>(root, R.id.btn_plus).setOnClickListener { handler(item, false, index, item.quantity + 1) }
        ViewCompat.requireViewById<View>(root, R.id.btn_minus).setOnClickListener {
            // Minus never asks for zero. At quantity 3 it asks for 2, but at quantity 1 it asks
            // the handler to remove the line.
            if (item.quantity > 1) handler(item, false, index, item.quantity - 1) else handler(item, true, index, item.quantity)
        }
        ViewCompat.requireViewById<View>(root, R.id.iv_remove).setOnClickListener { handler(item, true, index, item.quantity) }
    }

    /**
     * A null result means nothing has arrived yet and changes nothing. A failure, a value of
     * another type, an invalid answer or an empty coupon list shows the invalid message and keeps
     * any coupon already applied. Only the first coupon is used.
     */
    private fun applyCoupon(result: Resource<Any?>?) {
        val applied = ((result as? Resource.Success<*>)?.value as? CouponsAppliedProduct)?.takeIf { it.valid }?.coupons?.firstOrNull()
        if (applied == null) {
            if (result != null) binding.tvCouponMessage.setText(R.string.checkout_coupon_invalid)
            return
        }
        val subtotal = subtotal()
        // An unparseable amount counts as zero.
        val amount = applied.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // For "percent", subtotal 80 and amount 15 give 12. Any other type is a fixed amount
        // capped at the subtotal: 50 against 30 gives 30. The discount is computed once here, and
        // refreshTotals only displays it.
        couponDiscount = if (applied.discount_type == "percent") subtotal.multiply(amount).divide(BigDecimal(100)) else amount.min(subtotal)
        coupon = applied
        binding.tvCouponMessage.setText(R.string.checkout_coupon_applied)
        // The field is emptied only after a successful apply.
        binding.etCoupon.setText("")
        refreshTotals()
    }

    private fun loadPoints() {
        val login = ApiData.getInstance().getLoginData(requireContext())
        binding.llRewards.visibility = if (login == null) View.GONE else View.VISIBLE
        // The user id goes into the query string of the rewards path.
        if (login != null) viewModel.loadRewards(ApiPaths.REWARDS + "?user_id=" + login.user_id)
    }

    private fun showPoints(result: Resource<Any?>?) {
        // A value that is not a successful RewardsData is dropped silently, leaving the old
        // balance in place.
        val rewards = (result as? Resource.Success<*>)?.value as? RewardsData ?: return
        // The redeem click reads this tag.
        binding.btnRedeem.tag = rewards.points_balance
        binding.tvPointsBalance.text = getString(R.string.checkout_points_balance, rewards.points_balance)
        binding.btnRedeem.isEnabled = rewards.points_balance > 0
    }

    /**
     * Sums price × quantity over the lines: 4.50 × 2 plus 3 × 1 gives 12.00. An empty cart gives
     * zero.
     */
    private fun subtotal(): BigDecimal = cartItems.fold(BigDecimal.ZERO) { sum, line ->
        sum + BigDecimal(ConnectionCheck.parsePrice(line.price, settingsData, currency).toString()).multiply(BigDecimal(line.quantity))
    }

    /**
     * Rounds half up to two decimals before formatting, so 12.345 shows as 12.35.
     */
    private fun price(amount: BigDecimal) = ConnectionCheck.formatPrice(amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(), settingsData, currency)

    /**
     * Redraws the subtotal, the coupon and rewards rows and the total from the current fields; it
     * changes no state.
     */
    fun refreshTotals() {
        val subtotal = subtotal()
        binding.tvSubtotalAmount.text = price(subtotal)
        val couponRow = coupon
        binding.tvCouponDiscountAmount.text = if (couponRow == null) "" else "-" + price(couponDiscount)
        binding.ivCouponDiscount.visibility = if (couponRow == null) View.GONE else View.VISIBLE
        binding.rvAppliedCoupons.visibility = if (couponRow == null) View.GONE else View.VISIBLE
        // A new adapter over zero or one coupon is built on every refresh.
        binding.rvAppliedCoupons.adapter = DataSetAdapter(R.layout.item_applied_coupon, listOfNotNull(couponRow), false) { _, item, _, root ->
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.checkout_coupon),
                SwitchLambda(8, CouponBinding(ViewCompat.requireViewById(root!!, R.id.tv_coupon)), item))
        }
        binding.tvRewardsAmount.text = if (points == 0) "" else "-" + price(pointsDiscount)
        binding.ivRewardsCancel.visibility = if (points == 0) View.GONE else View.VISIBLE
        // The total never goes below zero: subtotal 20 with a coupon of 15 and points of 10 shows
        // 0, not -5.
        binding.tvTotalAmount.text = price((subtotal - couponDiscount - pointsDiscount).max(BigDecimal.ZERO))
    }

    /**
     * Order matters: rows first, then the empty state, then the totals, then the badge, which is
     * updated only when hosted in a HomeActivity.
     */
    fun refreshCartState() {
        adapter.updateItems(cartItems)
        updateEmptyState(cartItems.isNotEmpty())
        refreshTotals()
        (activity as? HomeActivity)?.updateCartBadge()
    }

    /** Shows the lines and totals when [hasItems], else the empty cart. */
    fun updateEmptyState(hasItems: Boolean) {
        binding.llContent.visibility = if (hasItems) View.VISIBLE else View.GONE
        binding.llEmpty.visibility = if (hasItems) View.GONE else View.VISIBLE
    }

    /** Drops the line at [index] from the stored cart and the screen. */
    fun removeCartItem(index: Int) {
        val context = requireContext()
        // The store is re-read so that edits made elsewhere are kept. remove drops only the first
        // line equal to the one shown at index.
        val stored = ApiData.getInstance().getCartProducts(context)
        stored.remove(cartItems[index])
        ApiData.getInstance().setCartProducts(context, stored)
        cartItems = stored
        // The subtotal changed, so both discounts, computed on the old one, are cleared.
        coupon = null
        couponDiscount = BigDecimal.ZERO
        points = 0
        pointsDiscount = BigDecimal.ZERO
        // Refreshes the activity-scoped cart state so other screens see the new cart.
        manager.refresh(context)
        refreshCartState()
    }

    /** Checks every line with the server before checkout. */
    private fun verifyAndCheckout() {
        // Each line sends its id, quantity and parsed price as a string; the second field is
        // always null.
        val request = VerifyCartItems(ArrayList(cartItems.map { VerifyCartItem(it.id, null, it.quantity, ConnectionCheck.parsePrice(it.price, settingsData, currency).toString()) }))
        viewModel.verifyCart(request, ApiPaths.CART_VERIFY)
    }

    /** New prices are stored; checkout opens when every line is available at its price. */
    private fun onVerified(result: Resource<Any?>?) {
        // The initial or reset null is ignored.
        if (result == null) return
        // Resetting to null keeps the same answer from being handled again when the observer is
        // attached anew.
        viewModel.verifyLiveData.value = null
        // A failure or a non-JSON value shows the retry toast and stops.
        val answer = ((result as? Resource.Success<*>)?.value as? JsonElement)?.asJsonObject ?: return toast(R.string.checkout_try_again)
        if (!answer.get("valid").asBoolean) {
            val lines = answer.getAsJsonArray("items").map { it.asJsonObject }
            // Server prices are taken by position: the i-th entry of "items" prices the i-th line,
            // and a missing "price" keeps the old one. The discounts are not touched here.
            cartItems = ArrayList(cartItems.mapIndexed { i, line -> line.copy(price = lines[i].get("price")?.asString ?: line.price) })
            ApiData.getInstance().setCartProducts(requireContext(), cartItems)
            refreshCartState()
            // When every line is available, only the prices changed; if any line is unavailable,
            // the out-of-stock message is shown.
            return toast(if (lines.all { it.get("available").asBoolean }) R.string.checkout_prices_changed else R.string.checkout_out_of_stock)
        }
        val checkout = CheckoutFragment()
        checkout.arguments = Bundle().apply {
            // The coupon code is null when none is applied; the amounts travel as plain decimal
            // strings.
            putString("coupon", coupon?.code)
            putString("coupon_discount", couponDiscount.toPlainString())
            putInt("points", points)
            putString("points_discount", pointsDiscount.toPlainString())
        }
        (requireActivity() as HomeActivity).addFragment(checkout, true)
    }

    private fun toast(text: Int) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
}
