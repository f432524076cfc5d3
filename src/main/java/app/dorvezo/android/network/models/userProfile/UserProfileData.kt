package app.dorvezo.android.network.models.userProfile

data class UserProfileData(val email: String? = null, val ams_wishlist: ArrayList<String>? = null)
