/*
 * Runs the last step of checkout as a chain of asynchronous callbacks. start() shows a busy state,
 * waits for the status text translation, refreshes the store settings in lifecycleScope and then
 * calls placeOrder. placeOrder sends the "order" argument, and the result comes back through
 * orderLiveData to onPlaced, which hands it to a CheckoutState. That CheckoutState ends in
 * onOrderCreated, which empties the cart and either opens the payment URL or goes straight to
 * resumeAfterResult. resumeAfterResult fetches the order details, and showResult, fed by
 * orderDetailsLiveData, replaces this screen with TransactionHolder. pendingOrder carries the
 * order from creation to showResult, and the retry button runs the whole chain again from start().
 */
package app.ui.widgets

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.FragmentPaymentBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.order.CreateOrderResponse
import app.dorvezo.android.network.models.order.GetOrderDetails
import app.dorvezo.android.network.safeApiCall
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.AppSettingsRequest
import app.repository.PaymentsRepository
import app.repository.SettingsRepository
import app.viewmodel.CartManager
import app.viewmodel.PaymentsViewModel
import checkout.CheckoutState
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import core.Repository
import fragments.TransactionHolder
import helpers.VoidCallback

/**
 * Places the order the checkout screen built: store settings refreshed, order created, the cart
 * emptied, the gateway's payment page opened when the method needs one, then the order as the
 * server has it on the result screen ([TransactionHolder]).
 */
class PaymentFragment : BaseBindingFragment<PaymentsViewModel, FragmentPaymentBinding, PaymentsRepository>() {
    /**
     * Set when the order is created and again in resumeAfterResult; showResult ignores any details
     * that arrive while it is still null.
     */
    var pendingOrder: CreateOrderResponse? = null
    /**
     * Stays empty until applyDefaultData runs, in which case the result screen's total has no
     * symbol.
     */
    private var currency = ""
    /**
     * Scoped to the activity, so the refresh done after the order reaches every screen that shares
     * this CartManager.
     */
    private val cartManager: CartManager by activityViewModels()
    /**
     * registerForActivityResult has to be called before the fragment is created, so the launcher
     * is a property; it is launched later from onOrderCreated, and the outcome goes to
     * ScreenEventCallback(this, 0).
     */
    private val paymentPage = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ScreenEventCallback(this, 0))

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentPaymentBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = PaymentsRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<PaymentsViewModel> = PaymentsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout_payment))
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        closeOnBack()
        SwitchLambda(25, this, ApiData.getInstance().getDefaultData(requireContext())).invoke(true)
        // Retry repeats the settings refresh as well as the order request, not just the failed
        // call.
        binding.btnRetry.setOnClickListener { start() }
        // Both observers are attached before start(), so results of the requests it triggers are
        // delivered to them.
        viewModel.orderLiveData.observe(viewLifecycleOwner) { onPlaced(it) }
        viewModel.orderDetailsLiveData.observe(viewLifecycleOwner) { showResult(it) }
        start()
    }

    fun applyDefaultData(data: DefaultData) {
        // The stored symbol is passed through asHtmlString before it is prefixed to the total in
        // showResult.
        currency = AMSViewUtils.asHtmlString(data.currency_symbol)
    }

    /** Refreshes the store settings (the order total and the gateways depend on them), then places the order. */
    private fun start() {
        // Hides the retry button, so a second tap cannot start a parallel chain while this one is
        // running.
        showBusy(R.string.checkout_placing_order)
        // What SwitchLambda(26) receives to continue with once the settings result is in.
        val next: VoidCallback = { placeOrder() }
        val refresh: suspend () -> Unit = {
            val settings = safeApiCall { AppSettingsRequest(SettingsRepository(remoteDataSource.buildApi(ApiInterface::class.java)), ApiPaths.SETTINGS).execute() }
            SwitchLambda(26, this, next).invoke(settings)
        }
        // The block starts once the status text is translated (the language model may download first).
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.checkout_placing_order), SwitchLambda(3, lifecycleScope, refresh))
    }

    private fun placeOrder() {
        @Suppress("UNCHECKED_CAST")
        val order = requireArguments().getSerializable("order") as HashMap<String, Any>
        val login = ApiData.getInstance().getLoginData(requireContext())
        // Without a login the order is sent for user "0" with an empty token.
        viewModel.placeOrder(login?.user_id ?: "0", login?.token.orEmpty(), order)
    }

    private fun onPlaced(result: Resource<Any?>?) {
        if (result is Resource.Success) {
            // needs_payment defaults to false when the argument is absent, which takes the path
            // without a payment page.
            val state = CheckoutState({ response, fromResult, needsPayment -> onOrderCreated(response, fromResult, needsPayment) },
                requireArguments().getBoolean("needs_payment"))
            // The creation result reaches onOrderCreated only through this CheckoutState, after
            // the status text has been translated.
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.checkout_order_placed), SwitchLambda(9, state, result.value))
        } else if (result != null) showProblem(result as Resource.Failure<*>)
    }

    private fun onOrderCreated(response: CreateOrderResponse, fromResult: Boolean, needsPayment: Boolean) {
        val context = requireContext()
        // The cart is emptied as soon as the order exists, before any payment page opens, and the
        // shared CartManager and badge are refreshed to match.
        ApiData.getInstance().setCartProducts(context, ArrayList())
        cartManager.refresh(context)
        (activity as? HomeActivity)?.updateCartBadge()
        // The payment page opens only for a method that needs one, on the first pass (not when
        // called back from a result) and with a URL; for example, needsPayment true with an empty
        // payment_url goes straight to resumeAfterResult.
        if (needsPayment && !fromResult && !response.payment_url.isNullOrEmpty()) {
            // Stored before launching so the activity-result path can still reach the order.
            pendingOrder = response
            showBusy(R.string.checkout_complete_payment)
            // An ACTION_VIEW intent on the URL lets whatever app handles it show the gateway page;
            // the result comes back to paymentPage's callback.
            paymentPage.launch(Intent(Intent.ACTION_VIEW, Uri.parse(response.payment_url)))
        } else resumeAfterResult(response)
    }

    /** The order is placed (and paid where it had to be): the result screen shows it. */
    fun resumeAfterResult(response: CreateOrderResponse?) {
        // A null response ends the chain here and leaves the busy state showing.
        val order = response ?: return
        pendingOrder = order
        // The details request is identified by the order key and the "email" argument, which may
        // be null.
        viewModel.loadOrderDetails(order.id.toString(), GetOrderDetails(order.order_key, requireArguments().getString("email")))
    }

    private fun showResult(result: Resource<Any?>?) {
        // A details result that arrives with no order recorded is dropped.
        val order = pendingOrder ?: return
        val holder = TransactionHolder()
        holder.arguments = Bundle().apply {
            putLong("order_id", order.id)
            putString("status", order.status)
            // Example: currency "$" and total "12.50" give "$12.50"; a null total gives just "$".
            putString("total", currency + order.total.orEmpty())
            // The details are passed on as JSON text only for a Success whose value is a
            // JsonElement; otherwise the key holds null.
            putString("details", ((result as? Resource.Success<*>)?.value as? JsonElement)?.toString())
        }
        // The activity is taken before close(), because once this fragment is removed
        // requireActivity could throw.
        val home = requireActivity() as HomeActivity
        close()
        home.addFragment(holder, true)
    }

    private fun showBusy(text: Int) {
        binding.progressBar.visibility = View.VISIBLE
        binding.btnRetry.visibility = View.GONE
        binding.tvStatus.setText(text)
    }

    private fun showProblem(failure: Resource.Failure<*>) {
        binding.progressBar.visibility = View.GONE
        binding.btnRetry.visibility = View.VISIBLE
        // The message is read from the "message" field of the error body's JSON object; for
        // example, {"message":"Card declined"} shows that text. Any parse failure, a missing field
        // or a null body falls back to the generic try-again text.
        binding.tvStatus.text = runCatching { JsonParser.parseString(failure.errorBody).asJsonObject.get("message").asString }
            .getOrDefault(getString(R.string.checkout_try_again))
    }
}
