/*
 * Walks the account screens on top of ScreenTest: sign-up, logging out through a confirmation
 * sheet, a failed and then a good login, and editing account details. It also covers a profile
 * that arrives while the app is stopped, the username reset form, and expanding an order row. Each
 * step acts on the views, then waits with waitFor until the stored login or profile and the
 * visible texts reach the expected state.
 */
package app.ui.widgets

import android.os.Bundle
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiPaths
import app.viewmodel.loadUserProfile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest : ScreenTest() {
    /**
     * Read fresh on every call, so each check sees the current stored login.
     */
    private fun login() = ApiData.getInstance().getLoginData(app)

    @Test
    fun signUpLogOutFailedAndGoodLoginProfileEdit() {
        val profile = open(ProfileFragment())
        click(profile.requireView(), "Log in")
        // The Log in row opens LoadRequest, and Create an account switches that form to sign-up.
        var form = shown<LoadRequest>()
        clickView(form.requireView(), "Create an account")
        form.binding.etUsername.setText("carol@example.com")
        form.binding.etPassword.setText("secret789")
        form.binding.btnSubmit.performClick()
        // Sign-up ends with a stored login for the new email and the form removed.
        waitFor { login()?.email == "carol@example.com" && !form.isAdded }
        waitFor { texts(profile.requireView()).contains("Log out") }

        click(profile.requireView(), "Log out")
        val sheet = shown<BottomSheetFragment>()
        // Confirming the sheet logs out: the stored login is cleared and the profile shows Log in
        // again.
        sheet.onResult!!(true)
        waitFor { login() == null && texts(profile.requireView()).contains("Log in") }

        click(profile.requireView(), "Log in")
        form = shown()
        form.binding.etUsername.setText("alice")
        form.binding.etPassword.setText("wrong")
        form.binding.btnSubmit.performClick()
        // A wrong password shows the server's message and stores no login.
        waitFor { form.binding.tvMessage.text.toString() == "Wrong username or password" }
        assertEquals(null, login())
        form.binding.etPassword.setText("secret123")
        form.binding.btnSubmit.performClick()
        // The good login stores user 1 and closes the form.
        waitFor { login()?.user_id == "1" && !form.isAdded }

        click(profile.requireView(), "Account details")
        val details = shown<UserProfileFragment>()
        // The details form fills from the loaded profile before it is edited.
        waitFor { details.binding.etFirstName.text.toString() == "Alice" }
        details.binding.etFirstName.setText("Alicia")
        details.binding.btnSave.performClick()
        // Saving writes the edited first name into the stored profile data.
        waitFor { ApiData.getInstance().getUserProfileData(app)?.first_name == "Alicia" }

        // A profile that arrives while the app is in the background shows when it is back
        controller.pause().stop()
        // Cleared so that the next check can pass only if the profile loaded while stopped shows
        // after the restart.
        details.binding.etFirstName.setText("")
        // Loaded while the activity is stopped, with the stored user id and token.
        runBlocking { details.viewModel.loadUserProfile(ApiPaths.USER + "?user_id=" + login()!!.user_id, login()!!.token) }
        controller.restart().resume()
        waitFor { details.binding.etFirstName.text.toString() == "Alicia" }
    }

    @Test
    fun usernameCheckAndExpandedOrders() {
        // The mode argument 2 opens the form in the mode that asks for a reset link by username.
        val form = open(LoadRequest().apply { arguments = Bundle().apply { putInt("mode", 2) } })
        form.binding.etUsername.setText("alice")
        form.binding.btnSubmit.performClick()
        // A known name is answered with a message that starts with the account's masked email.
        waitFor { form.binding.tvMessage.text.startsWith("Reset link sent to a***@example.com") }
        form.binding.etUsername.setText("nobody")
        form.binding.btnSubmit.performClick()
        waitFor { form.binding.tvMessage.text.toString() == "No account with this name" }

        signIn("alice", "secret123")
        val orders = open(MyOrdersFragment())
        // Waits both for data in the adapter and for rows laid out in the list, because the row is
        // read next.
        waitFor { orders.mAdapter.itemCount > 0 && orders.binding.rvOrders.childCount > 0 }
        val row = orders.binding.rvOrders.getChildAt(0)
        val before = texts(row)
        // Tapping the order-number text expands the row. The added texts include an item line
        // containing " × ".
        click(row, before.first { it.startsWith("Order #") })
        waitFor { texts(row).size > before.size }
        assertTrue(texts(row).any { it.contains(" × ") })
    }
}
