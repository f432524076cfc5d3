/*
 * onCreate wires the splash view, a back callback kept off until the no-connection page shows, and
 * observers on SplashViewModel results and on network state, then calls proceed or showOffline.
 * proceed starts one download at a time through the loading flag; onStartupData clears the flag
 * and picks the next screen. offlineBack.isEnabled also marks that the no-connection page is up,
 * which the network observer reads.
 */
package app.dorvezo.android.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.base.ui.ViewModelFactory
import app.dorvezo.android.R
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityAnimationBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.RemoteDataSource
import app.dorvezo.android.network.Resource
import app.repository.SettingsRepository
import app.viewmodel.SplashViewModel
import app.dorvezo.android.base.ConfigurableCallbackHandler
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.NetworkViewModel
import connectivity.NetworkMonitor
import fragments.NoInternetDialogFragment
import helpers.AminationScreenView
import helpers.AnimationActivityAction
import helpers.AnimationActivityCallback
import helpers.AnimationActivityTask
import helpers.AnimationActivityViewModelFactory
import helpers.AnimationActivityViewModelStore
import helpers.GlobalThemeColor
import helpers.isColorDark
import helpers.isRtlLang
import java.util.Locale
import utils.ConnectionCheck

/**
 * The launcher: a splash while the app's default data, home layout and settings download into
 * ApiData, then the home screen (or sign-in first when guests may not browse). Offline it shows the
 * no-connection page and goes on once the connection returns; a server that fails twice leads to
 * the error page (MainActivity).
 */
class AnimationActivity : BaseActivity() {

    lateinit var mBinding: ActivityAnimationBinding
    lateinit var cvMain: ComposeView
    var useCompose = true
    /**
     * Read only in onStartupData: when false, a failed load online with nothing stored runs action
     * 3; when true, it opens MainActivity.
     */
    var isRetrying = false
    /**
     * While this is empty, retry offline shows no toast.
     */
    var pendingMessage = ""
    var onTranslationReady: ((Boolean) -> Unit)? = null

    /** True once the start-up data is stored; the splash progress then completes. */
    val contentReady = mutableStateOf(false)
    /**
     * Set by proceed and cleared by every result in onStartupData; until a result arrives, further
     * proceed calls return early.
     */
    private var loading = false

    /**
     * Read afresh on each use: the stored code when non-empty, else the device language, e.g.
     * nothing stored on a French device gives "fr".
     */
    val language: String
        get() = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
            .getString("selected_language_code", "").orEmpty().ifEmpty { Locale.getDefault().language }

    /**
     * The NetworkViewModel is resolved only on the first read of value, which onCreate does when
     * starting NetworkMonitor.
     */
    val networkViewModel: ViewModelLazy<NetworkViewModel> = ViewModelLazy(
        NetworkViewModel::class,
        AnimationActivityViewModelStore(this, 0) as () -> ViewModelStore,
        AnimationActivityViewModelFactory(this),
        AnimationActivityViewModelStore(this, 1) as () -> CreationExtras
    )

    /**
     * Built on first use, at the observe call in onCreate; if a SplashViewModel already exists for
     * this activity, ViewModelProvider returns it and the new repository goes unused.
     */
    private val splashViewModel by lazy {
        val repository = SettingsRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
        ViewModelProvider(this, ViewModelFactory(repository, application))[SplashViewModel::class.java]
    }

    /** While the no-connection page shows, back goes on when online again, else leaves. */
    private val offlineBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = AnimationActivityAction(this@AnimationActivity, 2).invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAnimationBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        cvMain = mBinding.cvMain
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root, ConfigurableCallbackHandler(9))
        // Registered with the activity as owner, so it is removed on destroy; while enabled it
        // takes back presses ahead of callbacks added earlier.
        onBackPressedDispatcher.addCallback(this, offlineBack)
        onTranslationReady = AnimationActivityCallback(this, 2)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.home_still_offline), AnimationActivityCallback(this, 1))
        cvMain.setContent {
            AminationScreenView(false, isRtlLang, !isColorDark(GlobalThemeColor.splash_screen_color))
        }
        // Registered before the first proceed, so the first result already has a listener.
        splashViewModel.resultLiveData.observe(this) { onStartupData(it) }
        NetworkMonitor(this, networkViewModel.value)
        networkViewModel.value.networkConnection.observe(this) { connected ->
            if (connected && offlineBack.isEnabled) {
                offlineBack.isEnabled = false
                AnimationActivityTask(this, 1).run()
                AnimationActivityAction(this, 1).invoke()
            }
        }
        if (ConnectionCheck.isConnected(this)) proceed() else showOffline()
    }

    /** Downloads the start-up data (once at a time). */
    fun proceed() {
        if (loading) return
        loading = true
        splashViewModel.loadStartupData(language)
    }

    /** Tries the download again; offline, says so. */
    fun retry() {
        if (ConnectionCheck.isConnected(this)) proceed() else if (pendingMessage.isNotEmpty()) {
            android.widget.Toast.makeText(this, pendingMessage, android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    private fun onStartupData(result: Resource<Any?>?) {
        // Cleared before branching, so every branch, showOffline included, allows a later proceed.
        loading = false
        // Branch order decides: success first, then stored data, then the offline page, and only
        // online with nothing stored does isRetrying choose between action 3 and MainActivity; a
        // null result falls through to the failure branches.
        when {
            result is Resource.Success -> {
                contentReady.value = true
                val defaultData = ApiData.getInstance().getDefaultData(this)
                val guests = defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
                val loggedIn = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getBoolean("isLoggedIn", false)
                // Only an explicit 0 forces sign-in: null or 1 lets a signed-out user browse, and
                // a signed-in user goes on either way.
                if (guests == 0 && !loggedIn) {
                    startActivity(Intent(this, AuthActivity::class.java))
                    finish()
                } else {
                    // The home step runs 300 ms later, posted on the splash view.
                    cvMain.postDelayed(AnimationActivityTask(this, 0), 300)
                }
            }
            // Stored data from an earlier start is enough to go on offline.
            ConnectionCheck.hasOfflineData(this) -> AnimationActivityTask(this, 0).run()
            !ConnectionCheck.isConnected(this) -> showOffline()
            !isRetrying -> AnimationActivityAction(this, 3).invoke()
            else -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }

    private fun showOffline() {
        // Enabling this marks the page as up for the network observer and routes back presses to
        // action 2.
        offlineBack.isEnabled = true
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, NoInternetDialogFragment()).commit()
    }
}
