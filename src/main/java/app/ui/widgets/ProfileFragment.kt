/*
 * Shows the profile tab as a compose column of rows, whose set depends on whether a login is
 * stored. readLoginState fills the loggedIn and heading states from shared preferences and
 * ApiData; ProfileContent reads them, so changing them redraws the screen. Each row's click stores
 * its position in tapped for highlighting and then calls one of the AMSProfileListener methods,
 * most of which push a fragment through HomeActivity. Logout and delete ask through a bottom
 * sheet; on confirmation, signOut clears stored data and posts null to authViewModel.login, whose
 * observer reads the login again.
 */
package app.ui.widgets

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.base.ui.BackPressedCallback
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentProfileBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.ProfileRepository
import app.viewmodel.AuthViewModel
import app.viewmodel.ProfileViewModel
import com.obvomex.baselibrary.model.AMSIconModel
import com.obvomex.baselibrary.profile.AMSProfileListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import core.Repository

/**
 * The profile tab: who is signed in and one row per account action; the rows call the
 * [AMSProfileListener] actions this screen implements.
 */
class ProfileFragment : BaseBindingFragment<ProfileViewModel, FragmentProfileBinding, ProfileRepository>(), AMSProfileListener {
    /**
     * Activity-scoped, so a login or logout made on another screen reaches the observer set in
     * onViewCreated.
     */
    private val authViewModel: AuthViewModel by activityViewModels()
    /**
     * Compose state, so changing it switches ProfileContent between the signed-in and guest rows.
     */
    private val loggedIn = mutableStateOf(false)
    private val heading = mutableStateOf("")
    /**
     * -1 means no row has been tapped; otherwise it holds the position of the last tapped row.
     */
    private val tapped = mutableStateOf(-1)

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentProfileBinding.inflate(inflater, container, false)

    /**
     * A new repository, with a new API from remoteDataSource, is built on each call.
     */
    override fun provideRepository(): Repository = ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "postTitle" argument wins over the default heading.
        binding.amsTitleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: getString(R.string.checkout_profile))
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        // Read before the content is set, so the first composition already shows the right rows
        // and heading.
        readLoginState()
        binding.composeView.setContent(composableLambdaInstance(-508000899, true, ProfileComposeLambda(this, 0)) as (@Composable () -> Unit))
        // After a login or logout the content is composed again for the new state.
        authViewModel.login.observe(viewLifecycleOwner) {
            // Content is set again only when the login state actually changed; readLoginState
            // still refreshes the heading on every login event.
            if (readLoginState()) binding.composeView.setContent(composableLambdaInstance(-1980977242, true, ProfileComposeLambda(this, 1)) as (@Composable () -> Unit))
        }
        // Tied to the view's lifecycle, so the back callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 12))
    }

    /** Reads the stored login; true when it differs from what the screen showed. */
    private fun readLoginState(): Boolean {
        val context = requireContext()
        // The flag comes from shared preferences and defaults to false, while the name comes from
        // ApiData; the two are read separately.
        val now = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
        val login = ApiData.getInstance().getLoginData(context)
        // When logged in, the heading falls back from display_name to email and then to an empty
        // string; a guest sees the guest string.
        heading.value = if (now) login?.display_name ?: login?.email ?: "" else getString(R.string.checkout_guest)
        // For example, a screen showing guest rows whose preference now says true returns true,
        // and the caller then sets new content.
        val changed = now != loggedIn.value
        loggedIn.value = now
        return changed
    }

    @Composable
    fun ProfileContent() {
        // Each row is a string resource, an icon name resolved by iconFor, and the listener
        // action; signed-in users get ten rows and guests get four.
        val rows = if (loggedIn.value) listOf(
            Triple(R.string.checkout_account_details, "Person") { editProfile() },
            Triple(R.string.checkout_my_orders, "List") { openOrdersScreen() },
            Triple(R.string.checkout_addresses, "LocationOn") { openAddressScreen() },
            Triple(R.string.checkout_wishlist, "Favorite") { openWishlistScreen() },
            Triple(R.string.checkout_bookmarks, "Star") { openBookmark() },
            Triple(R.string.checkout_chat, "Email") { openChatScreen() },
            Triple(R.string.checkout_settings, "Settings") { openSettingsScreen() },
            Triple(R.string.checkout_change_password, "Lock") { openChangePasswordScreen() },
            Triple(R.string.checkout_delete_account, "Delete") { deleteAccount { readLoginState() } },
            Triple(R.string.checkout_logout, "ExitToApp") { logout { readLoginState() } },
        ) else listOf(
            Triple(R.string.checkout_login, "AccountCircle") { openLoginScreen() },
            Triple(R.string.checkout_bookmarks, "Star") { openBookmark() },
            Triple(R.string.checkout_chat, "Email") { openChatScreen() },
            Triple(R.string.checkout_settings, "Settings") { openSettingsScreen() },
        )
        // Scrolls vertically, so all ten rows stay reachable on short screens.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            Text(heading.value, Modifier.padding(16.dp), color = AMSThemeColorUtils.defaultPrimaryColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // The position is the index in the current row list, so the same tapped value marks a
            // different row after the list changes between guest and signed-in.
            rows.forEachIndexed { position, (label, icon, action) ->
                ProfileItem(position, AMSIconModel(icon), getString(label), onClick = action)
                Divider(color = AMSThemeColorUtils.homeSepartor)
            }
        }
    }

    @Composable
    @NonRestartableComposable
    fun ProfileItem(position: Int, icon: AMSIconModel, label: String, enabled: Boolean = true, selected: Boolean = false, onClick: () -> Unit) {
        // startRestartGroup and endRestartGroup bracket the row; when a scope is returned,
        // AmsIconComposeLambda is registered with the same arguments so the row can be recomposed.
        val composer = currentComposer.startRestartGroup(-1224520154)
        // The row tapped last stays highlighted.
        val color = if (selected || tapped.value == position) AMSThemeColorUtils.defaultButtonColor else AMSThemeColorUtils.defaultPrimaryColor
        // A tap records the position before running the action, so the highlight is set even when
        // the action opens another screen.
        Row(Modifier.fillMaxWidth().clickable(enabled) { tapped.value = position; onClick() }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A disabled row draws icon and text in gray and ignores clicks.
            Icon(iconFor(icon.iconName), null, tint = if (enabled) color else Color.Gray)
            Spacer(Modifier.width(16.dp))
            Text(label, color = if (enabled) color else Color.Gray, fontSize = 16.sp)
        }
        composer.endRestartGroup()?.updateScope(
            AmsIconComposeLambda(this, position, icon, label, enabled, selected, onClick, 0, 0) as (Composer, Int) -> Unit
        )
    }

    /**
     * A null or unknown name falls back to AccountCircle, which is how the login row gets its
     * icon.
     */
    private fun iconFor(name: String?) = when (name) {
        "Person" -> Icons.Filled.Person
        "List" -> Icons.Filled.List
        "LocationOn" -> Icons.Filled.LocationOn
        "Favorite" -> Icons.Filled.Favorite
        "Star" -> Icons.Filled.Star
        "Email" -> Icons.Filled.Email
        "Settings" -> Icons.Filled.Settings
        "Lock" -> Icons.Filled.Lock
        "Delete" -> Icons.Filled.Delete
        "ExitToApp" -> Icons.Filled.ExitToApp
        else -> Icons.Filled.AccountCircle
    }

    /**
     * The cast requires the host activity to be a HomeActivity; any other host throws
     * ClassCastException.
     */
    private fun open(fragment: Fragment) {
        (requireActivity() as HomeActivity).addFragment(fragment, true)
    }

    /** Forgets the signed-in user: login, profile, wishlist and web-view cookies. */
    private fun signOut() {
        val context = requireContext()
        // Stored login, profile and wishlist are cleared first, so that the observer triggered by
        // the last line reads the cleared state.
        ApiData.getInstance().setLoginData(context, null)
        ApiData.getInstance().setUserProfileData(context, "")
        ApiData.getInstance().setWishListData(context, ArrayList())
        // Passing null removes the cookies without waiting for a completion callback.
        CookieManager.getInstance().removeAllCookies(null)
        // Posting null notifies every observer of the shared login, including this screen's own.
        authViewModel.login.value = null
    }

    override fun onTitleBarLeftButtonClick(buttonType: AMSTitleBar.LeftButtonType) =
        (requireActivity() as HomeActivity).handleLeftButton(buttonType, this)

    override fun editProfile() = open(UserProfileFragment())

    override fun openSettingsScreen() = open(SettingsFragment())

    override fun openLoginScreen() = open(LoadRequest())

    /**
     * The success callback runs only after a "yes" in the bottom sheet and after signOut has
     * finished.
     */
    override fun logout(onLogoutSuccess: () -> Unit) =
        (requireActivity() as HomeActivity).showBottomSheet("logout") { yes -> if (yes) { signOut(); onLogoutSuccess() } }

    /**
     * LoadRequest is opened with "mode" set to 2 in its arguments.
     */
    override fun openChangePasswordScreen() = open(LoadRequest().apply { arguments = Bundle().apply { putInt("mode", 2) } })

    /**
     * On confirmation this runs the same local sign-out as logout, then the callback.
     */
    override fun deleteAccount(onDeleteSuccess: () -> Unit) =
        (requireActivity() as HomeActivity).showBottomSheet("delete") { yes -> if (yes) { signOut(); onDeleteSuccess() } }

    override fun openAddressScreen() = open(BillingDetailsTheme())

    override fun openOrdersScreen() = open(MyOrdersFragment())

    override fun openWishlistScreen() = open(ScreenViewModel())

    override fun openChatScreen() = open(ChatFragment())

    override fun openBookmark() = open(TitleBarFragment())
}
