/*
 * Billing address form built with Compose. Its fields come from the saved billing draft, and its
 * labels are translated asynchronously. Every per-field list (keys, labelIds, values, labels,
 * labelContents) is indexed the same way, so position i means the same field in each. save()
 * validates, stores the draft and either finishes straight away or asks the view model to update
 * the profile. The loadingLiveData observer then finishes on success or shows a retry message.
 * done() sends "address_saved" to the fragment manager and closes.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentAddressFormBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.Resource
import app.repository.BillingRepository
import app.viewmodel.BillingViewModel
import app.viewmodel.editProfile
import com.google.gson.Gson
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import core.Repository
import kotlinx.coroutines.launch

/**
 * The billing address form (first and last name, email, phone, address, city). Save refuses an
 * empty field, keeps the address as this session's draft and, for a signed-in user who checks out
 * with "update profile", saves it in the profile too.
 */
class BillingDetailsTheme : BaseBindingFragment<BillingViewModel, FragmentAddressFormBinding, BillingRepository>() {
    /**
     * The theme's secondary color, as its packed color value converted to Long.
     */
    @JvmField val textColor: Long = AMSThemeColorUtils.defaultSecondaryColor.value.toLong()
    /**
     * The field order that all the parallel lists follow. Index 3, "phone", is the only field
     * allowed to be empty.
     */
    private val keys = listOf("first_name", "last_name", "email", "phone", "address_1", "city")
    private val labelIds = listOf(R.string.checkout_first_name, R.string.checkout_last_name, R.string.checkout_email,
        R.string.checkout_phone, R.string.checkout_address, R.string.checkout_city)
    /**
     * One Compose state per field, so typing recomposes the form.
     */
    private val values = keys.map { mutableStateOf("") }
    /**
     * Labels start empty and fill in as each translation callback arrives.
     */
    private val labels = keys.map { mutableStateOf("") }
    private val error = mutableStateOf("")
    /**
     * Assigned in onViewCreated before setContent, because Form() reads it on its first
     * composition.
     */
    private lateinit var labelContents: List<Function2<Any?, Any?, Any?>>

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentAddressFormBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = BillingRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<BillingViewModel> = BillingViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout_billing_address))
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        closeOnBack()
        // Prefills each field from the saved billing address. A missing key becomes an empty
        // string.
        val saved = RefreshRequest.address(requireContext(), "billing")
        keys.forEachIndexed { i, key ->
            values[i].value = saved[key].orEmpty()
            // The translated text replaces the label of field i whenever the callback fires.
            AMSLanguageUtils.downloadLanguageStaticModel(getString(labelIds[i])) { labels[i].value = it }
        }
        // This order must match keys, because Form() uses index i for both the value and the
        // label.
        labelContents = listOf(BillingDetailsFirstNameText(this, labels[0]), BillingDetailsLastNameText(this, labels[1]), BillingDetailsEmailText(this, labels[2]),
            BillingDetailsPhoneText(this, labels[3]), BillingDetailsAddressText(this, labels[4]), BillingDetailsCityText(this, labels[5]))
        // On Success, the returned profile is stored as JSON and the screen finishes. Any other
        // non-null result shows the retry message. Null is ignored.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success<*>) {
                ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(result.value))
                done()
            } else if (result != null) error.value = getString(R.string.checkout_try_again)
        }
        binding.composeView.setContent { Form() }
    }

    @Composable
    fun Form() {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            values.forEachIndexed { i, value ->
                OutlinedTextField(value.value, { value.value = it }, Modifier.fillMaxWidth(), label = { labelContents[i].invoke(currentComposer, 0) })
            }
            if (error.value.isNotEmpty()) Text(error.value, Modifier.padding(vertical = 8.dp), color = Color(0xFFC62828))
            Button({ save() }, Modifier.fillMaxWidth().padding(top = 16.dp)) { Text(getString(R.string.checkout_save)) }
        }
    }

    private fun save() {
        // Values are trimmed before validation, so a field holding only spaces counts as empty.
        val address = keys.zip(values.map { it.value.trim() }).toMap()
        // Finds the first empty field, skipping phone. For example, an empty last name gives index
        // 1, and its translated label goes into the message.
        val missing = keys.indexOfFirst { address[it].isNullOrEmpty() && it != "phone" }
        if (missing >= 0) {
            error.value = getString(R.string.checkout_field_required, labels[missing].value)
            return
        }
        val context = requireContext()
        // The draft is saved before any network call, so it survives even if the profile update
        // fails.
        RefreshRequest.saveDraft(context, "billing", address)
        val login = ApiData.getInstance().getLoginData(context)
        // When the argument is absent, the profile is updated as well.
        val toProfile = arguments?.getBoolean("update_profile_in_checkout") ?: true
        // Guests, and callers that asked for no profile update, finish without a network call.
        if (login == null || !toProfile) return done()
        // Each key gets a "billing_" prefix for the profile call; for example, "city" becomes
        // "billing_city".
        lifecycleScope.launch { viewModel.editProfile(login.user_id, login.token, HashMap(address.mapKeys { "billing_" + it.key })) }
    }

    private fun done() {
        // The result carries an empty Bundle; listeners use it only as a signal.
        requireActivity().supportFragmentManager.setFragmentResult("address_saved", Bundle())
        close()
    }
}
