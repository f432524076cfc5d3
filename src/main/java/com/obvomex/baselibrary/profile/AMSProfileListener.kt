/*
 * Callbacks a profile screen hands off for title bar taps, navigation and account actions, leaving
 * all behavior to the implementer.
 */
package com.obvomex.baselibrary.profile

import com.obvomex.baselibrary.titlebar.AMSTitleBar

interface AMSProfileListener {
    fun onTitleBarLeftButtonClick(buttonType: AMSTitleBar.LeftButtonType)
    fun editProfile()
    fun openSettingsScreen()
    fun openLoginScreen()
    /**
     * The implementer alone decides whether and when the passed lambda runs.
     */
    fun logout(onLogoutSuccess: () -> Unit)
    fun openChangePasswordScreen()
    fun deleteAccount(onDeleteSuccess: () -> Unit)
    fun openAddressScreen()
    fun openOrdersScreen()
    fun openWishlistScreen()
    fun openChatScreen()
    fun openBookmark()
}
