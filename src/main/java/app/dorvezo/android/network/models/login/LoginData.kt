package app.dorvezo.android.network.models.login

/** The signed-in user as login and sign-up answer it. */
data class LoginData(
    val user_id: String = "",
    val token: String = "",
    val email: String? = null,
    val display_name: String? = null,
)
