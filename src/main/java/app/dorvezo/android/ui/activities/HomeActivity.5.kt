package app.dorvezo.android.ui.activities

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityHomeBinding
import app.dorvezo.android.interfaces.Scrollable
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.defaultData.BottomMenuItems
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.models.notifications.NotificationHandler
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import app.ui.widgets.BindingFragment
import app.ui.widgets.BottomSheetFragment
import app.ui.widgets.ChatFragment
import app.ui.widgets.HomeFragment
import app.ui.widgets.WebViewFragment
import utils.ColorMapper

class HomeActivity : BaseActivity(), AMSBottomEventListener {


    lateinit var mBinding: ActivityHomeBinding

    var defaultData: DefaultData? = null

    var currentFragment: Fragment? = null

    private var isFirstLoad = false
    private lateinit var homeWebViewFragment: WebViewFragment
    private lateinit var bindingFragment: BindingFragment
    private lateinit var viewFragmentAdapter: AMSViewFragmentAdapter
    private val fragmentList = ArrayList<Fragment>()
    var currentMenuId = 0
    var bottomTabIndex = 0
    private val bottomBarFragments = ArrayList<Any>()
    private val activeMenuItems = HashMap<Any, BottomMenuItems>()
    val bottomMenuItemsById = hashMapOf<Int, BottomMenuItems>()
    val itemList = ArrayList<Any>()
    var isReady = false

    private var cartBadgeId: Int = 0


    fun refreshWebViews() {
        fragmentList.filterIsInstance<WebViewFragment>()
            .forEach { it.amsWebView?.clearCookies()
                it.amsWebView?.onRefresh() }
    }


    /**
     * Remove given fragment from parent
     */
    fun removeFragment(fragment: Fragment) {
        try {
            mBinding.homeContainer.removeSubFragment(fragment)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun refreshContent() {
        // The activity is recreated only when the colors have not been loaded, so the views are
        // built again once they are.
        if (ColorMapper.colorsLoaded == false) {
            runOnUiThread { recreate() }
        }
    }

    override fun refreshOverlay() {
        // bindingFragment is lateinit, so the web views are refreshed only after it has been set.
        if (::bindingFragment.isInitialized) {
            runOnUiThread { refreshWebViews() }
        }
    }


    private fun updateCartBadge() {
        val list = ArrayList<Any>()
        var count = 0

        // The badge shows the sum of the quantities, not the number of lines; two lines with
        // quantities 2 and 3 show "5".
        for (i in ApiData.getInstance().getCartProducts(this)) {
            count += i.quantity.toInt()
            list.add(Unit)
        }

        // An empty cart hides the badge instead of showing zero.
        if (count == 0) {
            mBinding.amsBottomBar.setIconBadgetCount("0", cartBadgeId, View.GONE)
        } else {
            mBinding.amsBottomBar.setIconBadgetCount("$count", cartBadgeId, View.VISIBLE)
        }
    }

    /**
     * Opens the page a notification points to
     */
    private fun handleNotification(notificationHandler: NotificationHandler) {
        if (notificationHandler.web_view_url.isNotEmpty()) {


            // The flag arrives as a string, so only the exact text "true" opens the external
            // browser.
            if (notificationHandler.open_in_external_browser == "true") {

                var url = notificationHandler.web_view_url.trim()
                // Ensure URL has a valid scheme
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://$url"
                }



                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                startActivity(browserIntent)

            } else {
                val fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", notificationHandler.web_view_url)
                fragment.arguments = bundle

                addFragment(fragment, true)
            }


        } else {
            var index: Int = -1
            var found = false


            // Index counts entries in the map's iteration order, which is the order selectPage
            // receives; a HashMap does not keep insertion order.
            for ((_, menuItems) in activeMenuItems) {
                index++
                if (menuItems.item_type == notificationHandler.item_type) {

                    // Only the first four entries of activeMenuItems can be bottom bar tabs, so a
                    // match at index 4 or later is left as not found and opened as a sub-page
                    // instead.
                    if (index >= 4) {
                        break
                    }

                    when (menuItems.item_type) {
                        "web_view" -> {
                            if (menuItems.web_view_url == notificationHandler.web_view_url && menuItems.item_name == notificationHandler.item_title) {

                                found = true
                            }
                            // A web_view entry of the matching type ends the search whether or not
                            // its URL and title match, so a later web_view entry is never
                            // compared.
                            break
                        }

                        "search", "taxonomy", "pages", "post_search",
                        "page_list", "blog_list", "post_categories", "post_type" -> {


                            // Post-style entries must match on post type, slug, selected item id
                            // and title; on a mismatch the loop keeps scanning later entries.
                            if (menuItems.post_type == notificationHandler.post_type &&
                                menuItems.slug == notificationHandler.slug &&
                                notificationHandler.item_id == menuItems.invidual_selected_item_id &&
                                menuItems.item_name == notificationHandler.item_title
                            ) {
                                found = true
                                break
                            }

                        }

                        "orders", "profile", "cart", "chat", "home", "settings" -> {
                            if (menuItems.item_name == notificationHandler.item_title) {
                                found = true
                            }
                            // As with web_view, the first entry of one of these types decides the
                            // result; only the title is compared.
                            break
                        }




                        else -> break
                    }
                }

            }
            // Index has advanced even when nothing matched, so it is reset to mark that no tab was
            // found.
            if (!found) {
                index = -1
            }
            if (index == -1) {
                // Not a bottom bar page: open it as a sub-page
                val fragment = createFragmentForNotification(notificationHandler)
                fragment?.let {
                    // A payload with every field empty is not opened, so a notification with no
                    // target does not push a blank page.
                    val empty = notificationHandler.web_view_url.isEmpty() &&
                        notificationHandler.item_id.isEmpty() &&
                        notificationHandler.item_title.isEmpty() &&
                        notificationHandler.item_type.isEmpty() &&
                        notificationHandler.post_type.isEmpty() &&
                        notificationHandler.slug.isEmpty() &&
                        notificationHandler.rest_base.isEmpty()
                    if (!empty) {
                        addFragment(it, true)
                    }
                }
            } else {
                selectPage(index)
            }
        }
    }

    //On bottom bar double click, clear the tab's sub-pages and scroll its page to top
    override fun onBottomBarDoubleClick(v: View): Boolean {
        try {
            Log.e(HomeActivity::class.java.name, "On Double Click")
            // The tapped tab is shown first, so clearing its sub-pages and scrolling act on the
            // visible page.
            showPage(v.id)
            mBinding.homeContainer.removeAllSubViewFragment(v.id)
            val topFragment = mBinding.homeContainer.getCurrentFragment(v.id)
            Log.e("frag1", "${topFragment}")
            (topFragment as? Scrollable)?.scrollToTop()
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }
        // Returning false from the double click handler is left to the bottom bar listener's
        // contract.
        return false
    }

    /**
     * Draw behind the system bars and set the status bar appearance for the current color mode
     */
    private fun setupSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)

        val colorMode = ColorMapper.colorMode

        // Dark mode forces light status bar icons; other modes use the shared status bar style.
        if (colorMode == AMSColorUtils.ColorMode.DARK) {
            insetsController.isAppearanceLightStatusBars = false
        } else {
            updateStatusBarStyle()
        }

        // Insets are consumed at the root, so child views get no system bar padding from the
        // decor.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.rootMain) { _, windowInsets ->
            WindowInsetsCompat.CONSUMED

        }
    }

    private fun updateBottomBarVisibility() {
        // A missing theme, app_settings or menu section makes this expression null, and the
        // non-null assertion then throws.
        if (defaultData?.theme?.app_settings?.app_bottom_menu?.let { it.enable_bottom_menu == 1 }!!) {
            if (bottomBarFragments.size > 0) {
                mBinding.amsBottomBar.setBottomBarVisibility(View.VISIBLE)
            } else {
                mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
            }


        } else {
            mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
        }
    }

    /**
     * Show bottom sheet fragment for the given screen and pass its result to the callback
     */
    fun showBottomSheet(screen:String , function: (Boolean) -> Unit) {

        val bottomSheetFragment = BottomSheetFragment()
        val bundle = Bundle()
        bundle.putString("bottom_sheet_screen", screen)
        bottomSheetFragment.arguments = bundle

            bottomSheetFragment.show(
            supportFragmentManager,
                bottomSheetFragment.getTag()
        )
            // The sheet dismisses itself before passing the result on, so callers do not have to
            // close it.
            bottomSheetFragment.onResult = { result ->
                bottomSheetFragment.dismiss()
                function(result)
            }

    }

    private fun updateFloatingChatIcon() {
        val chatModuleData =
            defaultData?.theme?.subscription_add_ons?.customer_support_modules?.data
        if (chatModuleData != null && chatModuleData.size > 0) {
            for (module in chatModuleData) {
                if (module.module_status == 1) {
                    val chatSettings =
                        defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting
                    // If chat settings are absent the method returns without showing the icon.
                    if ((chatSettings?.showFloatingChatIcon ?: return) == 1) {
                        mBinding.imgChatFloat.visibility = View.VISIBLE
                    }
                    // Only the first active support module is checked.
                    break
                }
            }
        }
    }

    private fun exitApp() {
        if (defaultData?.theme?.app_settings?.general_settings?.enable_prompt_on_exit == 1) {
            // The exit sheet's result is ignored; the app closes once the sheet returns any
            // answer.
            showBottomSheet("exit") { _ ->
                finishAffinity();
            }
        } else {
            finishAffinity();
        }
    }

    /**
     * Add new fragment to child container
     * @param fragment Fragment to be added
     * @param addToBackStack Passed on to the container's addSubFragment
     */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        try {
            // Sub-pages are pushed through the container with a fixed mode value of 1; errors are
            // only logged.
            mBinding.homeContainer.addSubFragment(fragment, 1, addToBackStack)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Show selected page on bottom bar selection
    override fun onBottomBarClick(v: View) {

        try {
            bottomTabIndex = currentMenuId
            val item = bottomMenuItemsById[v.id]
            if (item != null && item.item_type == "web_view" && item.open_in_external_browser == true && item.web_view_url.isNotEmpty()) {


                // The bar is reset to the tab that was already selected, because an external link
                // leaves the current page showing.
                mBinding.amsBottomBar.updateButtonUI(currentMenuId)

                var url = item.web_view_url.trim()
                // Ensure URL has a valid scheme
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://$url"
                }



                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

                startActivity(browserIntent)

            } else {


                // Tapping a different tab only switches pages; tapping the tab already selected
                // clears its sub-pages and refreshes its root page below.
                if (currentMenuId != v.id) {
                    showPage(v.id)
                    val childFragment = mBinding.homeContainer.getCurrentFragment(v.id)
                    val topChildFragment = mBinding.homeContainer.getTopChildFragment(v.id)
                    currentFragment = childFragment
                    // A chat tab hides the floating chat icon; the chat is started only when the
                    // chat fragment is the tab's current page.
                    if (childFragment != null && childFragment is ChatFragment) {
                        childFragment.chatView!!.initChat(childFragment.requireContext(), childFragment.requireActivity())
                        refreshChatFloatForTab(View.GONE)
                    } else if (topChildFragment != null && topChildFragment is ChatFragment) {
                        refreshChatFloatForTab(View.GONE)
                    } else {
                        refreshChatFloatForTab(View.VISIBLE)
                    }
                } else {
                    showPage(v.id)
                    mBinding.homeContainer.removeAllSubViewFragment(v.id)
                    val childFragment = mBinding.homeContainer.getCurrentFragment(v.id)
                    currentFragment = childFragment
                    if (currentFragment != null) {
                        if (currentFragment is WebViewFragment) {
                            (currentFragment as WebViewFragment).amsWebView?.onRefresh()
                        } else if (currentFragment is HomeFragment) {
                            // The home web view is refreshed only once the first load has
                            // happened, since homeWebViewFragment is lateinit until then.
                            if (isFirstLoad) {
                                homeWebViewFragment.amsWebView?.onRefresh()
                            }
                        } else if (currentFragment is ChatFragment) {
                            refreshChatFloatForTab(View.GONE)
                        } else {
                            refreshChatFloatForTab(View.VISIBLE)
                        }
                    }
                }

                // The previous tab id is kept before currentMenuId moves to the tapped tab.
                bottomTabIndex = currentMenuId
                currentMenuId = v.id

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Both orientations redo the system bar setup, since the window flags may be lost when the
        // configuration changes.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupSystemBars()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupSystemBars()
        }
        val sharedPreferences = this.getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
        val environment = sharedPreferences.getString("api_theme", "").toString()
        // The app follows the system night mode only when the saved theme is the default mode.
        if (environment == AMSColorUtils.ColorMode.DEFAULT.statusString) {
            when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {

                Configuration.UI_MODE_NIGHT_NO -> {
                    CommonUtils.showLogsError("---- Light------ Configuration change ")
                    // When the system switches to light while dark colors are applied, the default
                    // mode is applied again and AnimationActivity is started to redraw with the
                    // new colors.
                    if (ColorMapper.colorMode == AMSColorUtils.ColorMode.DARK) {
                        ColorMapper.applyColorMode(AMSColorUtils.ColorMode.DEFAULT, this)
                        startActivity(Intent(this, AnimationActivity::class.java))


                    }
                }
                else -> {
                    CommonUtils.showLogsError("---- Dark------ Configuration change ")
                    // The reverse case: the system went dark while light colors are applied.
                    if (ColorMapper.colorMode == AMSColorUtils.ColorMode.LIGHT) {
                        ColorMapper.applyColorMode(AMSColorUtils.ColorMode.DEFAULT, this)
                        startActivity(Intent(this, AnimationActivity::class.java))


                    }
                }
            }
        }


    }


}
