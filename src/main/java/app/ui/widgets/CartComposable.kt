/*
 * Payment-method screen. It fetches the available gateways from the payment-methods path with the
 * "country" and "total" arguments, and shows them as a radio list in Compose. methods is null
 * while loading, then either the server's objects or an empty list. selected is an index into that
 * list. choose() sends the picked gateway's id and title as fragment result "payment_method" and
 * closes. The request runs in lifecycleScope and writes into state that Content() reads, so the
 * list appears as soon as it arrives.
 */
package app.ui.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentPaymentMethodBinding
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.RemoteDataSource
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.safeApiCall
import app.repository.PaymentMethodsCall
import app.repository.UserRepository
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.launch

/**
 * The payment-method screen: the gateways the server offers for the shipping country and the
 * order total; Continue hands the chosen one to the checkout screen (fragment result
 * `payment_method`).
 */
class CartComposable : Fragment() {
    /**
     * Assigned in onCreateView, before onViewCreated reads it.
     */
    private lateinit var binding: FragmentPaymentMethodBinding
    /**
     * Null means still loading. An empty list means the call failed or the server offered no
     * gateways.
     */
    private val methods = mutableStateOf<List<JsonObject>?>(null)
    /**
     * The first gateway is preselected.
     */
    private val selected = mutableIntStateOf(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPaymentMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout_payment_method))
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        closeOnBack()
        binding.composeView.setContent(composableLambdaInstance(733073330, true, FragmentComposeLambda(this, 5)) as (@Composable () -> Unit))
        // Builds the query from the arguments; for example, country "IN" and total "250" give
        // "?country=IN&total=250". A missing argument leaves its value empty.
        val url = ApiPaths.PAYMENT_METHODS + "?country=" + arguments?.getString("country").orEmpty() + "&total=" + arguments?.getString("total").orEmpty()
        lifecycleScope.launch {
            val result = safeApiCall { PaymentMethodsCall(UserRepository(RemoteDataSource().buildApi(ApiInterface::class.java)), url)() }
            // Only a Success whose value is a JSON element yields objects. Every other outcome
            // becomes an empty list, which ends the loading state.
            methods.value = ((result as? Resource.Success<*>)?.value as? JsonElement)?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
        }
    }

    @Composable
    fun Content() {
        val list = methods.value
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            // The "no methods" text appears only after loading, when the list is empty, not while
            // it is still null.
            if (list?.isEmpty() == true) Text(getString(R.string.checkout_no_payment_methods), color = AMSThemeColorUtils.defaultPrimaryColor)
            list?.forEachIndexed { i, method ->
                Row(Modifier.fillMaxWidth().clickable { selected.intValue = i }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(i == selected.intValue, { selected.intValue = i })
                    Column {
                        // Each gateway needs a "title". A missing "description" shows as empty
                        // text.
                        Text(method.get("title").asString, color = AMSThemeColorUtils.defaultPrimaryColor)
                        Text(method.get("description")?.asString.orEmpty(), color = AMSThemeColorUtils.defaultSecondaryColor)
                    }
                }
            }
            // Continue stays disabled while loading and when there is nothing to choose.
            Button({ choose() }, Modifier.fillMaxWidth().padding(top = 16.dp), enabled = !list.isNullOrEmpty()) {
                Text(getString(R.string.checkout_continue))
            }
        }
    }

    private fun choose() {
        // getOrNull keeps a stale index from choosing anything; in that case the tap does nothing.
        val method = methods.value?.getOrNull(selected.intValue) ?: return
        requireActivity().supportFragmentManager.setFragmentResult("payment_method", Bundle().apply {
            putString("id", method.get("id").asString)
            putString("title", method.get("title").asString)
        })
        close()
    }
}
