package app.ui.widgets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.base.ui.ViewModelFactory
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentAddressFormBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.RemoteDataSource
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.userProfile.UserProfileData
import app.dorvezo.android.network.safeApiCall
import app.repository.AddressRepository
import app.repository.CartRepository
import app.repository.CountriesCall
import app.repository.ShippingRepository
import app.repository.UserProfileEditRequest
import app.viewmodel.AddressViewModel
import app.viewmodel.loadUserProfile
import com.google.gson.Gson
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.launch

/**
 * The shipping address form: text fields, country and state dropdowns (countries from the
 * server), a review of what was typed, and Save, which refuses an empty required field, keeps the
 * address as this session's draft and, when asked, saves it in the signed-in user's profile.
 */
class ShippingDetailsFragmentCompose : Fragment() {
    /**
     * Kept as the colour's packed bits in a Long so the Java text lambdas can pass it straight as
     * the colour argument of Text.
     */
    @JvmField val color: Long = AMSThemeColorUtils.defaultSecondaryColor.value.toLong()
    @JvmField val contentColor: Long = AMSThemeColorUtils.defaultPrimaryColor.value.toLong()
    private lateinit var binding: FragmentAddressFormBinding
    private val api by lazy { RemoteDataSource().buildApi(ApiInterface::class.java) }
    // The saved addresses load once per activity and stay for the next visit.
    private val addressViewModel: AddressViewModel by createViewModelLazy(AddressViewModel::class,
        { ActivityStoreProvider(this, 0)() as ViewModelStore }, { ActivityStoreProvider(this, 1)() as CreationExtras },
        { ViewModelFactory(AddressRepository(api), requireActivity().application) })
    /**
     * The position of a key is shared with labelIds and labels: Form and save look them up by
     * index, so all three lists must keep the same order.
     */
    private val keys = listOf("first_name", "last_name", "company", "address_1", "address_2", "city", "postcode", "phone")
    private val labelIds = listOf(R.string.checkout_first_name, R.string.checkout_last_name, R.string.checkout_company,
        R.string.checkout_address, R.string.checkout_address_2, R.string.checkout_city, R.string.checkout_postcode, R.string.checkout_phone)
    /**
     * Country is checked separately in save, and state is never required.
     */
    private val required = listOf("first_name", "last_name", "address_1", "city", "postcode")
    /**
     * Each field has its own state, so typing recomposes only what reads that field.
     */
    private val values = keys.associateWith { mutableStateOf("") }
    private val heading = mutableStateOf("")
    private val countryName = mutableStateOf("")
    private val stateName = mutableStateOf("")
    private val countryOpen = mutableStateOf(false)
    private val stateOpen = mutableStateOf(false)
    private val toProfile = mutableStateOf(true)
    private val error = mutableStateOf("")
    private val countries = ArrayList<Map<*, *>>()
    private val countryNames = ArrayList<String>()
    private val states = mutableStateOf<List<Map<*, *>>>(emptyList())
    /**
     * country and state hold codes, while countryName and stateName hold what is shown. Until the
     * country list arrives, the shown name is the code itself.
     */
    private var country = ""
    private var state = ""

    /** Typed but not saved: leaving by the title bar keeps it as the draft. */
    var hasPendingAction = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddressFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(TitleBarListener(this))
        closeOnBack()
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.checkout_shipping_address)) {
            heading.value = it
            binding.amsTitleBar.setTitleBarHeading(it)
        }
        // When the argument is absent, saving to the profile defaults to on.
        toProfile.value = arguments?.getBoolean("update_profile_in_checkout") ?: true
        // The session draft is applied first. The profile can fill the form only if every field is
        // still empty when it arrives.
        fill(RefreshRequest.address(requireContext(), "shipping"))
        addressViewModel.loadingLiveData.observe(viewLifecycleOwner) { result ->
            // Only an address the user has not started on is filled from the profile.
            val profile = (result as? Resource.Success<*>)?.value as? UserProfileData ?: return@observe
            if (values.values.all { it.value.isEmpty() }) fill(profile.shipping.orEmpty())
        }
        val login = ApiData.getInstance().getLoginData(requireContext())
        lifecycleScope.launch {
            // The profile loads unless the argument is explicitly false; a missing argument counts
            // as true.
            if (login != null && arguments?.getBoolean("radio_default_selection") != false) {
                addressViewModel.loadUserProfile(ApiPaths.USER + "?user_id=" + login.user_id, login.token)
            }
            // If the list fails, countries stays empty and the names keep showing codes.
            val result = safeApiCall { CountriesCall(CartRepository(api), ApiPaths.COUNTRIES)() }
            ((result as? Resource.Success<*>)?.value as? List<*>)?.forEach { countries.add(it as Map<*, *>); countryNames.add(it["name"].toString()) }
            // pickCountry runs first because it builds the states list that pickState looks names
            // up in. If the stored state is not in that list, pickCountry clears it, and pickState
            // then sets "".
            pickCountry(country)
            pickState(state)
        }
        binding.composeView.setContent { Form() }
    }

    private fun fill(address: Map<String, String>) {
        // A key missing from the map clears its field rather than keeping the old text.
        keys.forEach { values.getValue(it).value = address[it].orEmpty() }
        country = address["country"].orEmpty()
        state = address["state"].orEmpty()
        countryName.value = country
        stateName.value = state
    }

    private fun pickCountry(code: String) {
        // An unknown code keeps the code as the shown name and leaves no states.
        val chosen = countries.firstOrNull { it["code"] == code }
        country = code
        countryName.value = chosen?.get("name")?.toString() ?: code
        states.value = (chosen?.get("states") as? List<*>).orEmpty().map { it as Map<*, *> }
        // A state that the new country does not list is cleared. A country with no states
        // therefore always ends with state "".
        if (states.value.none { it["code"] == state }) pickState("")
    }

    private fun pickState(code: String) {
        state = code
        // Falls back to the code when the state is not among the current country's states.
        stateName.value = states.value.firstOrNull { it["code"] == code }?.get("name")?.toString() ?: code
    }

    /**
     * Invoked with change bits 0, so the (changed & 3) == 2 skip check in the lambdas never holds
     * and they always redraw.
     */
    @Composable
    private fun content(lambda: Any) = (lambda as Function2<Composer, Int, Any?>).invoke(currentComposer, 0)

    /**
     * Index i labels the field keys[i].
     */
    private val labels = listOf(ShippingComposeSingletons.lambda1, ShippingComposeSingletons.lambda2, ShippingComposeSingletons.lambda3,
        ShippingComposeSingletons.lambda4, ShippingComposeSingletons.lambda5, ShippingComposeSingletons.lambda6,
        ShippingComposeSingletons.lambda7, ShippingComposeSingletons.lambda8)

    @Composable
    fun Form() {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            content(ShippingHeaderText(this@ShippingDetailsFragmentCompose, heading))
            keys.forEachIndexed { i, key ->
                val value = values.getValue(key)
                // Any edit marks the form as unsaved so that leaving keeps it as the draft.
                OutlinedTextField(value.value, { value.value = it; hasPendingAction = true }, Modifier.fillMaxWidth(), label = labels[i] as (@Composable () -> Unit))
            }
            Box {
                Row(Modifier.fillMaxWidth().clickable(onClick = ToggleOnListLambda(countryNames, countryOpen, 0) as () -> Unit).padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        content(ShippingComposeSingletons.lambda9)
                        content(ShippingValueText(this@ShippingDetailsFragmentCompose, countryName))
                    }
                    content(KeyboardArrowIcon(this@ShippingDetailsFragmentCompose))
                }
                DropdownMenu(countryOpen.value, ResetFlagLambda(countryOpen, 0) as () -> Unit) {
                    countries.forEach { option ->
                        DropdownMenuItem({ pickCountry(option["code"].toString()); hasPendingAction = true; ResetFlagLambda(countryOpen, 3)() }) { Text(option["name"].toString()) }
                    }
                }
            }
            Box {
                Row(Modifier.fillMaxWidth().clickable(onClick = ToggleOnListStateLambda(states, stateOpen, 0) as () -> Unit).padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        content(ShippingComposeSingletons.lambda10)
                        content(ShippingLabelText(this@ShippingDetailsFragmentCompose, stateName))
                    }
                    content(ShippingComposeSingletons.lambda11)
                }
                DropdownMenu(stateOpen.value, ResetFlagLambda(stateOpen, 1) as () -> Unit) {
                    states.value.forEach { option ->
                        DropdownMenuItem({ pickState(option["code"].toString()); hasPendingAction = true; ResetFlagLambda(stateOpen, 4)() }) { Text(option["name"].toString()) }
                    }
                }
            }
            // The checkbox appears only when signed in, because save ignores toProfile when signed
            // out.
            if (ApiData.getInstance().getLoginData(requireContext()) != null) {
                Row(Modifier.clickable(onClick = ResetFlagLambda(toProfile, 2) as () -> Unit), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(toProfile.value, { toProfile.value = it })
                    Text(getString(R.string.checkout_save_to_profile))
                }
            }
            // What will be shipped to, as typed.
            content(ShippingDetailsFirstNameText(this@ShippingDetailsFragmentCompose, values.getValue("first_name")))
            content(ShippingDetailsLastNameText(this@ShippingDetailsFragmentCompose, values.getValue("last_name")))
            content(ShippingDetailsAddressText(this@ShippingDetailsFragmentCompose, values.getValue("address_1")))
            content(ShippingDetailsCityText(this@ShippingDetailsFragmentCompose, values.getValue("city")))
            content(ShippingDetailsPostcodeText(this@ShippingDetailsFragmentCompose, values.getValue("postcode")))
            content(ShippingDetailsPhoneText(this@ShippingDetailsFragmentCompose, values.getValue("phone")))
            if (error.value.isNotEmpty()) Text(error.value, Modifier.padding(vertical = 8.dp), color = Color(0xFFC62828))
            Button({ save() }, Modifier.fillMaxWidth().padding(top = 16.dp)) { content(ShippingComposeSingletons.lambda12) }
        }
    }

    /**
     * Values are trimmed, so a field of only spaces counts as empty: "  " becomes "".
     */
    private fun address() = keys.associateWith { values.getValue(it).value.trim() } + mapOf("country" to country, "state" to state)

    /** Keeps what was typed as this session's draft. */
    fun runPendingAction(context: Context) {
        RefreshRequest.saveDraft(context, "shipping", address())
        hasPendingAction = false
    }

    private fun save() {
        val address = address()
        // Only the first gap is reported, in required order and then country. If last name and
        // city are both empty, the message names last name.
        val missing = (required + "country").firstOrNull { address[it].isNullOrEmpty() }
        if (missing != null) {
            error.value = getString(R.string.checkout_field_required, getString(if (missing == "country") R.string.checkout_country else labelIds[keys.indexOf(missing)]))
            return
        }
        val context = requireContext()
        // The draft is stored before the request, so a failed profile update still keeps what was
        // typed.
        runPendingAction(context)
        val login = ApiData.getInstance().getLoginData(context)
        // Signed out, or with the box unchecked, the form closes without a request.
        if (login == null || !toProfile.value) return done()
        lifecycleScope.launch {
            val result = safeApiCall {
                // Profile keys take a prefix, so "city" becomes "shipping_city".
                UserProfileEditRequest(ShippingRepository(api), login.user_id, login.token, HashMap(address.mapKeys { "shipping_" + it.key })).execute()
            }
            if (result is Resource.Success) {
                // The stored profile is replaced with the server's answer.
                ApiData.getInstance().setUserProfileData(context, Gson().toJson(result.value))
                done()
            } else error.value = getString(R.string.checkout_try_again)
        }
    }

    private fun done() {
        // The empty result tells listeners that the address changed, and it is sent before the
        // screen closes.
        requireActivity().supportFragmentManager.setFragmentResult("address_saved", Bundle())
        close()
    }
}
