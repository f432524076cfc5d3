/*
 * Profile fields, with the wishlist as a list of strings and billing and shipping as flat
 * key-to-string maps.
 */
package app.dorvezo.android.network.models.userProfile

data class UserProfileData(val email: String? = null, val ams_wishlist: ArrayList<String>? = null,
    val username: String? = null, val first_name: String? = null, val last_name: String? = null,
    val billing: Map<String, String>? = null, val shipping: Map<String, String>? = null)
