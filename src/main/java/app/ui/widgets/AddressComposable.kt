/*
 * Loads the shipping methods the server offers for the saved shipping address and the current cart
 * lines, shows grey placeholder rows while they load, and hands the picked method to the checkout
 * screen before closing. onViewCreated sets everything up in order: title bar and back handling,
 * the placeholder content, an observer of the view model's results that is given the store's cart
 * tax display mode, the selection callback, and finally the request and the load. The selection
 * callback finds the picked method by id in shippingMethods, so that list must already hold the
 * offered methods when a pick arrives.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.FragmentShippingMethodBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.models.cart.VerifyCartItem
import app.dorvezo.android.network.models.shipping.ShippingMethodModel
import app.dorvezo.android.network.models.shipping.ShippingMethodResponse
import app.repository.ShippingRepository
import app.viewmodel.ShippingViewModel
import app.viewmodel.shippingMethodLoader
import core.Repository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The shipping-method screen: the methods the server offers for the shipping address and the cart
 * lines; the chosen one goes back to the checkout screen (fragment result `shipping_method`).
 */
class AddressComposable : BaseBindingFragment<ShippingViewModel, FragmentShippingMethodBinding, ShippingRepository>() {
    /**
     * Methods the selection callback searches by id. first() needs a matching entry, so every id
     * the list view reports must also be present here.
     */
    val shippingMethods = ArrayList<ShippingMethodResponse>()

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentShippingMethodBinding.inflate(inflater, container, false)

    /**
     * Builds a ShippingRepository around an ApiInterface client created by remoteDataSource.
     */
    override fun provideRepository(): Repository = ShippingRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<ShippingViewModel> = ShippingViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout_shipping_method))
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        closeOnBack()
        binding.shimmerView.setContent(composableLambdaInstance(-861156696, true, FragmentComposeLambda(this, 6)) as (@Composable () -> Unit))
        val context = requireContext()
        // Reads the "woocommerce_tax_display_cart" value from the cached store settings. The
        // result is null when there are no settings or no entry with that id.
        val taxDisplay = ApiData.getInstance().getSettingsData(context)?.firstOrNull { it.id == "woocommerce_tax_display_cart" }?.value?.toString()
        // The observer receives the tax display mode in a Ref. A missing setting falls back to
        // "excl", so null becomes "excl".
        val observer = SwitchLambda(24, this, Ref.ObjectRef<Any?>().apply { element = taxDisplay ?: "excl" })
        viewModel.resultLiveData.observe(viewLifecycleOwner) { observer.invoke(it) }
        // The chosen row supplies only an id and a price. The id is used to find the full method,
        // which provides method_id and title.
        binding.shippingMethodsComposeView.onShippingSelected = { chosen ->
            val method = shippingMethods.first { it.getId() == chosen.id }
            requireActivity().supportFragmentManager.setFragmentResult("shipping_method", Bundle().apply {
                putString("id", method.getId())
                putString("method_id", method.getMethod_id())
                putString("title", method.getTitle())
                // The cost comes from the chosen row's price, which is the figure the user saw,
                // not from the method object.
                putString("cost", chosen.price)
            })
            close()
        }
        val address = RefreshRequest.address(context, "shipping")
        // Each cart product becomes a VerifyCartItem that carries only its id and quantity. The
        // other two fields are sent as null.
        val lines = ArrayList(ApiData.getInstance().getCartProducts(context).map { VerifyCartItem(it.id, null, it.quantity, null) })
        // The country falls back to an empty string when it is missing. State, postcode and city
        // stay null when they are absent from the saved address.
        val request = ShippingMethodModel(address["country"].orEmpty(), address["state"], address["postcode"], address["city"], lines)
        // A guest with no login data is sent as user "0".
        val userId = ApiData.getInstance().getLoginData(context)?.user_id ?: "0"
        // The load runs in the fragment's lifecycleScope, so it is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch { viewModel.shippingMethodLoader(userId, request) }
    }

    /** Placeholder rows while the methods load. */
    @Composable
    fun Content() {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            // Three light-grey bars, each 40dp high, stand in for method rows.
            repeat(3) { Box(Modifier.padding(vertical = 8.dp).fillMaxWidth().height(40.dp).background(Color(0xFFE6E6E6))) }
        }
    }
}
