/*
 * Keeps the account screen in step with the login state and the profile data. onViewCreated wires
 * the buttons and observers and applies the current login state through UserProfileObserver kind
 * 3. Only when loginData is then set does it load the profile and the country list in the
 * fragment's scope. isLoggedIn, loginData and userProfileData hold the state that showLoginState
 * and showProfileData display. Saving trims the three fields, refuses any that are empty, sends
 * the edit and posts the result to saved.
 */
package app.ui.widgets

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BackPressedCallback
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentUserProfileBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.login.LoginData
import app.dorvezo.android.network.models.userProfile.UserProfileData
import app.dorvezo.android.network.safeApiCall
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.AddressRepository
import app.repository.CartRepository
import app.repository.ConfigRepository
import app.repository.CountriesCall
import app.repository.EditUserProfileCall
import app.viewmodel.AddressViewModel
import app.viewmodel.AuthViewModel
import app.viewmodel.loadUserProfile
import core.Repository
import kotlinx.coroutines.launch

/**
 * Account details: the signed-in user's name and email, editable and saved to the server; a
 * guest sees a login button. [UserProfileObserver] applies each source of profile data.
 */
class UserProfileFragment : BaseBindingFragment<AddressViewModel, FragmentUserProfileBinding, AddressRepository>() {
    var userProfileData: UserProfileData? = null
    /**
     * Decides whether the login button or the edit fields and save button are visible.
     */
    var isLoggedIn = false
    var loginData: LoginData? = null
    private val authViewModel: AuthViewModel by activityViewModels()
    /**
     * Result of the last save, observed with the same observer kind as the view model's loading
     * state.
     */
    private val saved = MutableLiveData<Resource<Any?>?>()
    private val countries = MutableLiveData<Resource<Any?>>()
    /**
     * Kept in a field so that the listener removed in onDestroyView is the same object that was
     * registered. It reacts only to the isLoggedIn key.
     */
    private val loginStateListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "isLoggedIn") UserProfileObserver(this, 3).invoke(null)
    }

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentUserProfileBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = AddressRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<AddressViewModel> = AddressViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout_account_details))
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        binding.btnSave.setOnClickListener { save() }
        // The cast throws if the host activity is not a HomeActivity.
        binding.btnLogin.setOnClickListener { (requireActivity() as HomeActivity).addFragment(LoadRequest(), true) }
        viewModel.loadingLiveData.observe(viewLifecycleOwner, UserProfileObserver(this, 2))
        saved.observe(viewLifecycleOwner, UserProfileObserver(this, 2))
        countries.observe(viewLifecycleOwner, UserProfileObserver(this, 4))
        // A login made from this screen reloads the stored profile and shows it.
        authViewModel.login.observe(viewLifecycleOwner) { if (it != null && !isLoggedIn) UserProfileObserver(this, 0).invoke(it) }
        prefs().registerOnSharedPreferenceChangeListener(loginStateListener)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 11))
        // Applies the current login state at once rather than waiting for a preference change.
        UserProfileObserver(this, 3).invoke(null)
        // If loginData is still null here, neither the profile nor the countries are requested.
        val login = loginData ?: return
        lifecycleScope.launch {
            viewModel.loadUserProfile(ApiPaths.USER + "?user_id=" + login.user_id, login.token)
            // Requested only after loadUserProfile returns. A failure arrives as a Resource value
            // instead of a thrown exception.
            countries.value = safeApiCall { CountriesCall(CartRepository(remoteDataSource.buildApi(ApiInterface::class.java)), ApiPaths.COUNTRIES)() }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Coming back into view reapplies the data, but only for a signed-in user.
        if (!hidden && isLoggedIn) UserProfileObserver(this, 1).invoke(null)
    }

    override fun onDestroyView() {
        prefs().unregisterOnSharedPreferenceChangeListener(loginStateListener)
        super.onDestroyView()
    }

    /**
     * The same file name is used on every call, so register and unregister reach the same
     * preferences instance.
     */
    private fun prefs() = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    fun showLoginState() {
        binding.btnLogin.visibility = if (isLoggedIn) View.GONE else View.VISIBLE
        for (view in listOf(binding.etFirstName, binding.etLastName, binding.etEmail, binding.btnSave)) {
            view.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        }
    }

    fun showProfileData() {
        val profile = userProfileData
        // For a signed-in user the name is chosen in order: profile username, then the login's
        // display_name, then empty. A guest gets the guest text.
        binding.tvUsername.text = if (isLoggedIn) profile?.username ?: loginData?.display_name ?: "" else getString(R.string.checkout_guest)
        binding.etFirstName.setText(profile?.first_name ?: "")
        binding.etLastName.setText(profile?.last_name ?: "")
        // Falls back to the login's email when no profile has been loaded.
        binding.etEmail.setText(profile?.email ?: loginData?.email ?: "")
    }

    fun refreshScreen() {
        binding.tvMessage.text = ""
    }

    private fun save() {
        // A guest cannot save; the click does nothing.
        val login = loginData ?: return
        val fields = hashMapOf<String, Any>(
            "first_name" to binding.etFirstName.text.toString().trim(),
            "last_name" to binding.etLastName.text.toString().trim(),
            "email" to binding.etEmail.text.toString().trim(),
        )
        // Values are checked after trimming, so a field of only spaces counts as empty. All three
        // values are strings, so the cast holds.
        if (fields.values.any { (it as String).isEmpty() }) {
            binding.tvMessage.setText(R.string.checkout_fill_all)
            return
        }
        lifecycleScope.launch {
            val result = safeApiCall {
                EditUserProfileCall(ConfigRepository(remoteDataSource.buildApi(ApiInterface::class.java)), login.user_id, login.token, fields)()
            }
            // The message is set before saved is updated, so observers of saved run after the text
            // has changed.
            binding.tvMessage.setText(if (result is Resource.Success) R.string.checkout_saved else R.string.checkout_try_again)
            saved.value = result
        }
    }
}
