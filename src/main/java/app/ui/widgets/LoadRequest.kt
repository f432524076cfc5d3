/*
 * A login screen with three modes driven by the `mode` field: sign in (0), sign up (1) and
 * username-only password help (2). `showMode` swaps the texts and fields, and `submit` checks the
 * input and sends the request that matches the mode. A sign-in or sign-up result goes to
 * `onSignedIn`, which stores the login, then fetches the profile and the web cookies in one
 * coroutine before closing. A password-help result only shows its message. `showBusy` guards
 * against double submits: it is switched on before each request and off on every result path.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BackPressedCallback
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentLoginBinding
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.login.LoginData
import app.dorvezo.android.network.safeApiCall
import app.repository.AuthCookiesCall
import app.repository.LoginRepository
import app.repository.UserProfileRequestCall
import app.viewmodel.AuthViewModel
import app.viewmodel.SearchViewModel
import app.viewmodel.verifyUser
import app.viewmodel.registerUser
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import core.Repository
import kotlinx.coroutines.launch

/**
 * The login screen, which also signs up (mode 1) and checks a username for password help (mode 2).
 * A sign-in or sign-up stores the login data and the profile, fetches the web-view cookies and
 * closes the screen.
 */
class LoadRequest : BaseBindingFragment<SearchViewModel, FragmentLoginBinding, LoginRepository>() {
    val defaultData: DefaultData by lazy { ApiData.getInstance().getDefaultData(requireContext()) }
    private val authViewModel: AuthViewModel by activityViewModels()
    var mode = 0

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentLoginBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository =
        LoginRepository(remoteDataSource.buildApi(ApiInterface::class.java), requireActivity().application)

    override fun viewModelClass(): Class<SearchViewModel> = SearchViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves the screen in sign-in mode; the value must be 0, 1 or 2
        // because `showMode` indexes a three-entry array with it.
        mode = arguments?.getInt("mode") ?: 0
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        binding.btnSubmit.setOnClickListener { submit() }
        // From sign-in this goes to sign-up; from sign-up or password help it goes back to
        // sign-in.
        binding.tvSwitch.setOnClickListener { showMode(if (mode == 0) 1 else 0) }
        binding.tvForgot.setOnClickListener { showMode(2) }
        // Both live data sources feed the same handler, so either one can complete a sign-in.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { onSignedIn(it) }
        viewModel.filterLiveData.observe(viewLifecycleOwner) { onSignedIn(it) }
        // A null value is skipped. A success shows the server's "message" field, or nothing if
        // that field is absent.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            showBusy(false)
            binding.tvMessage.text = if (result is Resource.Success<*>) {
                (result.value as JsonElement).asJsonObject.get("message")?.asString ?: ""
            } else errorMessage(result as Resource.Failure<*>)
        }
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 8))
        showMode(mode)
    }

    fun showMode(newMode: Int) {
        mode = newMode
        binding.tvMessage.text = ""
        // The order of these titles must match the mode numbers 0, 1 and 2.
        val titles = intArrayOf(R.string.checkout_login, R.string.checkout_sign_up, R.string.checkout_password_help)
        binding.tvHeading.setText(titles[mode])
        binding.amsTitleBar.setTitleBarHeading(getString(titles[mode]))
        // In password help the button reads "send"; in the other modes it repeats the mode's
        // title.
        binding.btnSubmit.setText(if (mode == 2) R.string.checkout_send else titles[mode])
        binding.etPassword.visibility = if (mode == 2) View.GONE else View.VISIBLE
        binding.tvSwitch.setText(if (mode == 0) R.string.checkout_create_account else R.string.checkout_have_account)
        binding.tvForgot.visibility = if (mode == 0) View.VISIBLE else View.GONE
    }

    private fun submit() {
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString()
        // The username is trimmed but the password is not. A password is required except in mode
        // 2, where its field is hidden.
        if (username.isEmpty() || (mode != 2 && password.isEmpty())) {
            binding.tvMessage.setText(R.string.checkout_fill_all)
            return
        }
        // The busy state is cleared later by `onSignedIn` or by the result observer, whichever
        // receives the outcome.
        showBusy(true)
        when (mode) {
            0 -> viewModel.search(API.AMS_CLIENT_ID, hashMapOf("username" to username, "password" to password))
            1 -> lifecycleScope.launch { viewModel.registerUser(API.AMS_CLIENT_ID, username, password) }
            else -> lifecycleScope.launch { viewModel.verifyUser(API.AMS_CLIENT_ID, username) }
        }
    }

    private fun onSignedIn(result: Resource<Any?>?) {
        if (result == null) return
        if (result is Resource.Failure<*>) {
            showBusy(false)
            binding.tvMessage.text = errorMessage(result)
            return
        }
        // The success value is cast to `LoginData`; any other payload type would throw here.
        val login = (result as Resource.Success<*>).value as LoginData
        val context = requireContext().applicationContext
        // The login is saved before the follow-up calls, so it stays stored even if the profile or
        // cookie fetch fails.
        ApiData.getInstance().setLoginData(context, login)
        lifecycleScope.launch {
            val profile = safeApiCall {
                UserProfileRequestCall(viewModel.repository, ApiPaths.USER + "?user_id=" + login.user_id, login.token)()
            }
            // A failed profile fetch is skipped and the sign-in still completes.
            if (profile is Resource.Success) ApiData.getInstance().setUserProfileData(context, Gson().toJson(profile.value))
            val cookies = safeApiCall { AuthCookiesCall(viewModel.repository, login.user_id, login.token)() }
            if (cookies is Resource.Success) {
                (cookies.value as JsonElement).asJsonObject.getAsJsonArray("cookies")?.forEach {
                    // Every cookie string in the response's "cookies" array is set for the API
                    // base URL; if the array is missing, no cookie is set.
                    CookieManager.getInstance().setCookie(API.baseUrl(), it.asString)
                }
            }
            // This view model is scoped to the activity, so other screens in the same activity see
            // the new login.
            authViewModel.login.value = login
            showBusy(false)
            close()
        }
    }

    /**
     * Any failure here falls back to the generic retry text: a null body, non-JSON text or a
     * missing "message". For example, `{"message":"Wrong password"}` gives "Wrong password", while
     * a plain "oops" body gives the fallback.
     */
    private fun errorMessage(failure: Resource.Failure<*>): String =
        runCatching { JsonParser.parseString(failure.errorBody).asJsonObject.get("message").asString }
            .getOrDefault(getString(R.string.checkout_try_again))

    private fun showBusy(busy: Boolean) {
        binding.progressBar.visibility = if (busy) View.VISIBLE else View.GONE
        binding.btnSubmit.isEnabled = !busy
    }
}
