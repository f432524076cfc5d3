/*
 * Acts as the observer for the profile screen, with the action code choosing what a notification
 * does: reload the stored profile, with or without marking the user signed in, store a fetched
 * profile, re-read the whole login state, or store a fetched country list. Stored data goes
 * through the ApiData singleton, and the fragment's show methods redraw from the fields set just
 * before them.
 */
package app.ui.widgets

import android.content.Context
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.userProfile.UserProfileData
import com.google.gson.Gson

class UserProfileObserver(
    private val fragment: UserProfileFragment,
    private val action: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (action) {
            0 -> { // signed in: reload the stored profile
                fragment.userProfileData = ApiData.getInstance().getUserProfileData(fragment.requireContext())
                fragment.isLoggedIn = true
                fragment.showLoginState()
                fragment.showProfileData()
            }
            1 -> { // reload the stored profile
                fragment.userProfileData = ApiData.getInstance().getUserProfileData(fragment.requireContext())
                fragment.showProfileData()
            }
            2 -> { // profile response
                // A null notification is ignored before the result type is checked.
                val response = arg as Resource<*>?
                if (response == null) return
                when (response) {
                    is Resource.Success<*> -> {
                        // A success carrying a null value still clears the field and redraws, but
                        // nothing is written to storage.
                        val userProfileData = response.value as UserProfileData?
                        fragment.userProfileData = userProfileData
                        if (userProfileData != null) {
                            // The profile is stored as the Gson JSON of the field just set.
                            ApiData.getInstance().setUserProfileData(
                                fragment.requireContext(),
                                Gson().toJson(fragment.userProfileData),
                            )
                        }
                        fragment.showProfileData()
                    }
                    is Resource.Failure<*> -> {
                        // no-op
                    }
                }
            }
            3 -> { // login state changed
                // Login state comes straight from shared preferences, defaulting to false when the
                // key is absent.
                fragment.isLoggedIn = fragment.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
                fragment.loginData = ApiData.getInstance().getLoginData(fragment.requireContext())
                fragment.userProfileData = ApiData.getInstance().getUserProfileData(fragment.requireContext())
                fragment.showProfileData()
                fragment.showLoginState()
                fragment.refreshScreen()
            }
            else -> { // countries response
                val response = arg as Resource<*>
                // Only a success is stored, with its value cast to a MutableList; any other result
                // is dropped.
                if (response is Resource.Success<*>) {
                    ApiData.getInstance().setCountries(fragment.requireContext(), response.value as MutableList<*>)
                }
            }
        }
    }
}
