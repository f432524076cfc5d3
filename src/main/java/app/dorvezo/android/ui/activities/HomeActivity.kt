package app.dorvezo.android.ui.activities

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityHomeBinding
import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.defaultData.BottomMenuItems
import app.dorvezo.android.network.models.defaultData.DefaultData
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import config.AppFlags
import app.ui.widgets.BindingFragment
import app.ui.widgets.MainMenuFragment
import app.ui.widgets.WebViewFragment

class HomeActivity : BaseActivity(), AMSBottomEventListener {

    var bottomTabIndex: Int = 0
    lateinit var binding: ActivityHomeBinding
    var defaultData: DefaultData? = null
    var currentFragment: Fragment? = null
    var currentMenuId: Int = 0
    var isFirstLoad = false
    var customWebFragment: WebViewFragment? = null
    var bottomBarHelper: BindingFragment? = null
    val viewFragmentAdapter = AMSViewFragmentAdapter(supportFragmentManager)
    val fragmentList = ArrayList<Fragment>()
    /**
     * Starts at -1 so no tab counts as the default until one is chosen.
     */
    var defaultItemIndex: Int? = -1
    val bottomBarFragments = ArrayList<Fragment>()
    val activeMenuItems = HashMap<String, Int>()
    val bottomMenuItemsById = HashMap<String, Int>()
    val menuItemsByPosition = HashMap<Int, String>()
    val backStackHistory = ArrayList<Fragment>()
    var colorsLoaded = true
    /**
     * -1 means no cart badge has been assigned.
     */
    var cartBadgeId: Int = -1
    var floatingChatModel = AMSFloatingModel()

    val networkViewModel: ViewModelLazy<NetworkViewModel> =
        ViewModelLazy(
            NetworkViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory },
            { defaultViewModelCreationExtras })

    var appFlagEnabled = AppFlags.enabled


    companion object {
        const val DEFAULT_TAB_INDEX = 0

        @JvmStatic
        fun isWebViewLayout(layoutItems: ArrayList<DashboardDataItem>): Boolean {
            // A web-view layout is either a lone "web_view" item or a "home_header" followed by a
            // "web_view"; any other count, including empty, is not.
            return when (layoutItems.size) {
                1 -> layoutItems.get(0).style.view_type == "web_view"
                2 -> {
                    layoutItems.get(0).style.view_type == "home_header" && layoutItems.get(1).style.view_type == "web_view"
                }
                else -> false
            }
        }

        /**
         * Checks if the menu item's icon color is explicitly set to black
         * @param menuItem The menu item to check
         * @return true if the icon color is black, false otherwise
         */
        @JvmStatic
        fun isBlackIcon(menuItem: BottomMenuItems?): Boolean {
            return try {
                // The null check is what lets the later reads smart-cast; an empty or null color
                // is never treated as black, and the match is case-sensitive.
                menuItem?.item_icon_flaticon_color != null && menuItem.item_icon_flaticon_color != ""
                        && menuItem.item_icon_flaticon_color == "black"
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    }

    fun handleLeftButton(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        try {
            when (leftButton) {
                AMSTitleBar.LeftButtonType.BACK -> {
                    // BACK closes the fragment that owns the title bar, not necessarily the top
                    // one.
                    removeFragment(fragment)
                }
                AMSTitleBar.LeftButtonType.MENU -> {
                    // A main menu already present among the menu items is selected by its index;
                    // only when none is found (-1) is a new MainMenuFragment pushed.
                    val index: Int = findMenuItemIndex("main_menu", null)
                    if (index == -1) {
                        val mainMenuFragment = MainMenuFragment()
                        addFragment(mainMenuFragment, false)
                    } else {
                        selectPage(index)
                    }
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
