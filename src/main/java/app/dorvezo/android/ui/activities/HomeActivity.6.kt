package app.dorvezo.android.ui.activities

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dorvezo.android.R
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityHomeBinding
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.userProfile.UserProfileData
import app.base.ui.BackPressedCallback
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import com.obvomex.chatlibrary.AMSChatUtils
import com.obvomex.chatlibrary.AMSChatValue
import com.obvomex.chatlibrary.AMSChatView
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.onesignal.OneSignal
import connectivity.NetworkMonitor
import app.ui.widgets.BindingFragment
import app.ui.widgets.HomeFragment
import app.ui.widgets.WebViewFragment
import helpers.NotificationClickHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale
import utils.ColorMapper
import utils.ConnectionCheck

class HomeActivity : BaseActivity(), AMSBottomEventListener {

    lateinit var mBinding: ActivityHomeBinding
    var defaultData: DefaultData? = null
    var customWebFragment: WebViewFragment? = null
    var bottomBarHelper: BindingFragment? = null
    val viewFragmentAdapter = AMSViewFragmentAdapter(this)
    val fragmentList = ArrayList<Any>()
    var defaultItemIndex: Int? = null
    val bottomBarFragments = ArrayList<Any>()
    val backStackHistory = ArrayList<Any>()
    var cartBadgeId: Int = 0
    var floatingChatModel = AMSFloatingModel()
    val networkViewModel by viewModels<NetworkViewModel>()
    var bottomBarVisible: Boolean = false
    var bottomTabIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        // Sync is marked active at start. The network paths below clear the flag when offline or
        // when offline mode is disabled.
        ColorMapper.isOfflineSyncActive = true
        setContentView(mBinding.root)
        setupSystemBars()

        // Home is marked not ready before any setup runs. Code elsewhere that reads this flag sees
        // false until something sets it again.
        ConnectionCheck.isHomeReady = false

        try {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            var statusBarHeight = resources.getDimensionPixelSize(resourceId)
            // A zero height falls back to 140 px. A missing resource id makes
            // getDimensionPixelSize throw, and the catch leaves the title height unset.
            if (statusBarHeight == 0) statusBarHeight = 140
            AMSColorUtils.setTitleHeight(statusBarHeight)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        defaultData = ApiData.getInstance().getDefaultData(this)

        if (API.isOneSignalEnable) {
            // Xiaomi devices: check a MIUI-specific app op through reflection
            if (Build.MANUFACTURER.lowercase() == "xiaomi") {
                val isOpAllowed = try {
                    val appOpsManager = getSystemService("appops") as AppOpsManager
                    val method = AppOpsManager::class.java.getMethod(
                        "checkOpNoThrow",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java
                    )
                    // The op code is passed as a raw int because it is not a public AppOpsManager
                    // constant, so the method is looked up by name with an (int, int, String)
                    // signature and invoked reflectively.
                    method.invoke(
                        appOpsManager,
                        10021,
                        android.os.Process.myUid(),
                        packageName
                    ) as Int == AppOpsManager.MODE_ALLOWED
                } catch (e: Exception) {
                    Log.d("Exception", e.toString())
                    // Any reflection failure counts as allowed, so a missing or renamed method
                    // never shows the settings sheet; only an explicit non-MODE_ALLOWED result
                    // does.
                    true
                }
                if (!isOpAllowed) {
                    showBottomSheet("settings") { }
                }
            }

            var userProDate: UserProfileData? = null

            try {
                userProDate = ApiData.getInstance().getUserProfileData(this@HomeActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // This repeats the enclosing check, so this block runs whenever the outer one does.
            if (API.isOneSignalEnable) {
                try {

                    var email = ""
                    // With no profile or no email, an empty string is still passed to addEmail.
                    if (userProDate != null && userProDate.email != null) {
                        email = userProDate.email.toString()
                    }
                    OneSignal.initWithContext(this@HomeActivity, API.ONESIGNAL_APP_ID)
                    OneSignal.Location.isShared = true
                    OneSignal.User.setLanguage(Locale.getDefault().language)
                    Log.e("ValueOfLanguage", Locale.getDefault().language)
                    OneSignal.User.addTag("X-App-Code-Ver", API.APP_CODE_VERSION)
                    OneSignal.User.addEmail(email)

                    OneSignal.Notifications.addClickListener(NotificationClickHandler(this))

                    // requestPermission is a suspending call, so it runs in a main-thread
                    // coroutine. That coroutine is not tied to the activity lifecycle.
                    CoroutineScope(Dispatchers.Main).launch {
                        OneSignal.Notifications.requestPermission(true)
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }



        if (ApiData.getInstance().isLanguageEnabled(this)) {
            val preference = this.getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
            // A missing saved code passes an empty string to setSelectedLanguage.
            this.setSelectedLanguage(preference.getString("selected_language_code", "").toString())
        }

        // Set root urls and folders
        ConnectionCheck.lightIconsUrl =
            "${defaultData!!.aws_url}/${defaultData!!.aws_directory?.icons?.light}/"
        ConnectionCheck.boldIconsUrl =
            "${defaultData!!.aws_url}/${defaultData!!.aws_directory?.icons?.bold}/"
        ConnectionCheck.regularIconsUrl =
            "${defaultData!!.aws_url}/${defaultData!!.aws_directory?.icons?.regular}/"
        ConnectionCheck.flaticonUrl =
            "${defaultData!!.aws_url}/${defaultData!!.user_id}/${defaultData!!.app_id}/${defaultData!!.aws_directory?.icons?.flaticon}/"

        ApiData.getInstance().setImageResources(defaultData)

        //Return fragment for bottom menu
        val dashboardFragment: Fragment? =
            defaultData!!.theme?.app_settings?.app_bottom_menu?.takeIf { it.enable_bottom_menu != 1 }
                ?.bottom_menu_items
                ?.takeIf { it.isNotEmpty() }
                ?.let { menuItems ->
                    menuItems
                        .filter { it.is_default == 1 }
                        .takeIf { it.isNotEmpty() }
                        ?.let { filteredItems ->
                            createFragment(true, filteredItems[0])
                        }
                }
        // Set up the bottom bar, or else the first page
        defaultData!!.let {
            if (it.theme?.app_settings?.app_bottom_menu?.enable_bottom_menu == 1) {
                it.theme?.app_settings?.app_bottom_menu?.bottom_menu_items?.forEach { menu ->
                    if (menu.status == 1) {
                        setupBottomBar(defaultData!!)
                        // Returns from the let block as soon as one active menu item is found, so
                        // setupBottomBar runs at most once and the single-page setup below is
                        // skipped. If every item has status other than 1, the single-page path
                        // runs even though the bottom menu is enabled.
                        return@let
                    }
                }
            }
            val adapter = viewFragmentAdapter
            if (dashboardFragment != null) {
                adapter.addFragment(0, dashboardFragment)
                fragmentList.add(dashboardFragment)
                mBinding.homeContainer.setViewAdapter(adapter)
                showPage(0)
                defaultItemIndex = 0
                mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
            } else {
                mBinding.amsBottomBar.visibility = View.GONE
                //check if first item type is fragment then load first item in fragment
                val bundle = Bundle()
                bundle.putBoolean("fromBottom", true)
                val items = ApiData.getInstance().getDashboardData(this@HomeActivity)
                val fragment: Fragment
                val defaultDify = defaultData?.theme?.app_settings?.menu?.default_menu

                // A configured default_menu takes precedence over dashboard items. If
                // createFragment returns null for it, a plain HomeFragment is used, and that
                // fragment gets no "fromBottom" bundle.
                if (defaultDify != null) {
                    bottomBarVisible = false
                    fragment = createFragment(defaultDify, true) ?: HomeFragment()
                } else if (items != null && items.isNotEmpty()) {
                    val filterItems = ArrayList<Any>()
                    items.filter { it.enable == 1 }
                        .forEach { filterItems.add(it as Any) }
                    if (filterItems.isNotEmpty() && isWebViewLayout(filterItems)) {
                        // Only the last enabled item is checked for a web view, and only its first
                        // value supplies the URL. An empty value list falls back to HomeFragment
                        // instead of indexing into it.
                        val webItem = filterItems[filterItems.size - 1] as DashboardDataItem
                        val value = webItem.value
                        if (webItem.style.view_type == "web_view" && value != null && value.isNotEmpty()) {
                            fragment = WebViewFragment()
                            bundle.putString("url", webItem.value!![0].target_url)
                            // Both branches set disable_webview_header to true; only
                            // show_home_header follows isHeaderEnabled().
                            if (isHeaderEnabled()) {
                                bundle.putBoolean("show_home_header", true)
                                bundle.putBoolean("disable_webview_header", true)
                            } else {
                                bundle.putBoolean("show_home_header", false)
                                bundle.putBoolean("disable_webview_header", true)
                            }
                            fragment.arguments = bundle
                        } else {
                            fragment = HomeFragment()
                            fragment.arguments = bundle
                        }
                    } else {
                        fragment = HomeFragment()
                        fragment.arguments = bundle
                    }
                } else {
                    fragment = HomeFragment()
                    fragment.arguments = bundle
                }
                // Every single-page path puts its fragment at adapter position 0 and in
                // fragmentList before the adapter is attached, so showPage(0) and defaultItemIndex
                // = 0 always refer to that fragment.
                adapter.addFragment(0, fragment)
                fragmentList.add(fragment)
                mBinding.homeContainer.setViewAdapter(adapter)
                showPage(0)
                defaultItemIndex = 0
            }

        }

        // Permissions
        val permissions: MutableList<String> = ArrayList()


        // Retrieve permission settings
        val app_settings = defaultData?.theme?.app_settings
        val android_permissions = app_settings?.android_permissions

        // Get permission status values
        val isEnableCameraPermission = android_permissions?.is_enable_camera_permission == 1
        val isEnableContactsPermission = android_permissions?.is_enable_contacts_permission == 1
        val isEnableMicrophonePermission = android_permissions?.is_enable_microphone_permission == 1
        val isEnableForegroundLocationPermission = android_permissions?.is_enable_foreground_location_permission == 1
        val isEnableBackgroundLocationPermission = android_permissions?.is_enable_background_location_permission == 1
        val isEnablePhotosPermission = android_permissions?.is_enable_photos_permission == 1
        val isEnableVideosPermission = android_permissions?.is_enable_videos_permission == 1

        // Request permission
        val sdkVersion = Build.VERSION.SDK_INT

        // On API 33 and above with push enabled, a missing notification permission is queued for
        // the combined request below. In every other case, including an already granted permission
        // or older devices, the push flag is set to activated right away.
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && API.isPushNotificationEnable == 1
        ) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            API.pushNotificationActivated = true
        }

        // Camera permissions
        if (isEnableCameraPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.CAMERA)
            }
            // On API 33 and above, media read access is split by type, so images need
            // READ_MEDIA_IMAGES. Older versions use the broad external storage permissions
            // instead.
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The camera, photos and videos blocks can each add READ_EXTERNAL_STORAGE or
                    // READ_MEDIA_IMAGES, so the list may contain the same permission more than
                    // once.
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }

        if (isEnablePhotosPermission) {
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        }

        if (isEnableVideosPermission) {
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        }

        // Microphone permission
        if (isEnableMicrophonePermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                }
            }
        }

        //  Contacts permissions
        if (isEnableContactsPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.READ_CONTACTS)
            }
        }

        //Location permissions
        if (isEnableForegroundLocationPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }

        //Background Location permissions
        if (isEnableBackgroundLocationPermission) {
            // Background location exists only from API 29, so on older devices nothing is
            // requested for it.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            }
        }

        if (permissions.isNotEmpty()) {
            // Everything is sent in one request with code 100; any result handler must match that
            // code. Nothing is requested when every needed permission is already granted.
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 100)
        }

        // Floating icon shown in demo builds
        val floatingModel = AMSFloatingModel()
        floatingModel.setImageUrl("")
        floatingModel.setViewBackgroundColor(ColorMapper.colorModelFromHex("#3064F9", "0.8"))
        // The floating launcher icon is created only when API.IS_DEMO is set. Tapping it goes to
        // homeScreen().
        if (API.IS_DEMO){
            mBinding.imgAllApps.createFloatIcon(floatingModel, R.drawable.ic_masonry_launcher_button)
            mBinding.imgAllApps.setOnIconClick(mBinding.rootMain,null,this){
               homeScreen()
            }
        }

        //Check if customer support module enabled from app data
        //Intercom chat data
        try {
            if (defaultData?.theme?.subscription_add_ons != null) {
                val customerSupportModules =
                    defaultData!!.theme!!.subscription_add_ons?.customer_support_modules

                var androidApiKey: String? = null
                var androidAppId: String? = null

                var isIntercomEnabled = false

                if (customerSupportModules?.status == 1) {
                    val customerSupportModuleDataList = customerSupportModules.data
                    if (customerSupportModuleDataList != null && customerSupportModuleDataList.size > 0) {
                        for (data in customerSupportModuleDataList) {
                            if (data.module_status == 1) {
                                if (data.module_data?.show_chat_on_all_screen == 1) {
                                    // Only a module that is active, shown on all screens and equal
                                    // to API.INTERCOM_CHAT enables chat. The loop stops at the
                                    // first match, so later modules are ignored.
                                    if (data.module != null && data.module.isNotEmpty() && data.module_data != null && data.module == API.INTERCOM_CHAT) {
                                        isIntercomEnabled = true
                                        val intercomModel = data.module_data
                                        androidApiKey = intercomModel?.android_api_key
                                        androidAppId = intercomModel?.android_app_id
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                if (isIntercomEnabled) {
                    val chatView: AMSChatView = AMSChatViewImpl(this)
                    // Chat is marked enabled even when a key or app id is missing. In that case no
                    // configuration or launcher is created.
                    if (androidAppId != null && androidApiKey != null) {
                        chatView.setChatConfig(
                            AMSChatValue.Builder.setChatType(AMSChatUtils.ChatType.INTERCOM_CHAT)
                                .setChatAppId(androidAppId).setChatApiKey(androidApiKey).build()
                        )
                        // The launcher offset depends on bottomBarFragments, so it must be read
                        // after the bottom bar setup above. 200F is used when more than one tab
                        // exists, otherwise 20F.
                        chatView.initLauncher(this, this, if (bottomBarFragments.size > 1) 200F else 20F)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        updateCartBadge()

        //Show hide floating button from api data
        if (defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon != null && defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1) {
            val customerSupportModules =
                defaultData?.theme?.subscription_add_ons?.customer_support_modules

            mBinding.imgChatFloat.visibility = View.VISIBLE
            if (customerSupportModules?.data != null && customerSupportModules.data!!.size > 0) {
                val customerSupportModuleDataList = customerSupportModules.data
                if (customerSupportModuleDataList != null && customerSupportModuleDataList.isNotEmpty()) {
                    for (data in customerSupportModuleDataList) {
                        if (data.module_status == 1) {
                            // A new model is built for the first active module only. Its icon URL
                            // is the flaticon folder path followed by floatingChatIconName.
                            floatingChatModel = AMSFloatingModel()
                            val moduleApiIconUrl =
                                "${defaultData?.aws_url}/${defaultData?.user_id}/${defaultData?.app_id}/${defaultData?.aws_directory?.icons?.flaticon}/"

                            val finalIconUrl =
                                "$moduleApiIconUrl${customerSupportModules.chatSetting?.floatingChatIconName}"
                            floatingChatModel.setImageUrl(finalIconUrl)
                            val floatingChatIconBgColorObject =
                                customerSupportModules.chatSetting?.floatingChatIconBgColorObject?.app_data
                            floatingChatModel.setViewBackgroundColor(
                                ColorMapper.colorModelFrom(
                                    floatingChatIconBgColorObject
                                )
                            )
                            val floatingChatIconColorObject =
                                customerSupportModules.chatSetting?.floatingChatIconColorObject?.app_data
                            val colorModel1 = ColorMapper.colorModelFrom(floatingChatIconColorObject)
                            // The icon tint uses only the first colour in the list, and it is left
                            // unset when the list is empty.
                            if (colorModel1.colorList != null && colorModel1.colorList!!.isNotEmpty()) {
                                floatingChatModel.setImageIconColor(colorModel1.colorList!![0])
                            }
                            floatingChatModel.setFlatIcon(
                                customerSupportModules.chatSetting?.floatingChatIconType != null && customerSupportModules.chatSetting?.floatingChatIconType == "black"
                            )
                            // The tab-0 state is applied before the icon is created from the
                            // updated model.
                            refreshChatFloatForTab(0)
                            mBinding.imgChatFloat.createFloatIcon(floatingChatModel, 2131230987)
                            break
                        }
                    }
                }
            }
            mBinding.imgChatFloat.setOnIconClick(mBinding.rootMain, null, this){
              homeScreen()
            }
        }

        //Check offline mode enable or not
        val isOfflineModeEnable =
            defaultData?.theme?.app_settings?.general_settings?.enable_offline_mode == 1

        // The network monitor runs only when offline mode is enabled and API.APPETIZE_BUILD is not
        // set. The observer handles later changes; the check that follows handles the state at
        // startup, because the observer may not fire before the first page is needed.
        if (isOfflineModeEnable && !API.APPETIZE_BUILD) {
            NetworkMonitor(this, networkViewModel)
            setupFloatingView(mBinding.imgAllApps)
            networkViewModel.networkConnection.observe(this) { isConnected ->
                if (isConnected) {
                    if (!ConnectionCheck.isLanguageModelDownloaded(this)) {
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            getString(R.string.common_download_language)
                        ) { isRefresh ->
                            if (isRefresh) ColorMapper.isOfflineMode = false
                        }
                    }
                } else {
                    ColorMapper.isOfflineSyncActive = false
                    // When disconnected with no stored offline data, the bottom bar is hidden and
                    // the BindingFragment is shown in its place.
                    if (!ConnectionCheck.hasOfflineData(this)) {
                        hideBottomBar()
                        addFragment(BindingFragment(), true)
                    }
                }
            }
            if (ColorMapper.isInternetConnected(this)) {
                if (!ConnectionCheck.isLanguageModelDownloaded(this)) {
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.common_download_language)) { isRefresh ->

                        if (isRefresh) ColorMapper.isOfflineMode = false
                    }
                }
                ColorMapper.setNetworkAvailable(this, true)
            } else {
                ColorMapper.setNetworkAvailable(this, false)
                ColorMapper.isOfflineSyncActive = false
                if (!ConnectionCheck.hasOfflineData(this)) {
                    hideBottomBar()
                    addFragment(BindingFragment(), true)
                }
            }
        } else {
            setupFloatingView(mBinding.imgAllApps)
            ColorMapper.isOfflineMode = false
            // With offline mode off, the stored "offline_mode" entry is cleared unless it is
            // exactly "false". A missing key reads as "" and triggers a remove that has no effect.
            if (getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(
                    "offline_mode",
                    ""
                ).toString() != "false"
            ) {
                getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                    .remove("offline_mode").apply()
            }
            // Without offline mode, a missing offline data store still replaces the page with
            // BindingFragment.
            ColorMapper.isOfflineSyncActive = false
            if (!ConnectionCheck.hasOfflineData(this)) {
                hideBottomBar()
                addFragment(BindingFragment(), true)
            }
        }

        val onBackPressedCallback =
            BackPressedCallback(this, 1)
        // The callback is registered with this activity as its lifecycle owner, so it is removed
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

}
