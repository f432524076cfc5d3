/*
 * Registers a user from only an email and password, filling every other registerUser field with a
 * fixed value.
 */
package app.repository

class RegisterUserCall(
    private val holder: RewardsApiProvider,
    private val appToken: String,
    private val email: String,
    private val password: String
) {
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        // The map is built fresh on each call, so repeated invocations never share state.
        val userData = HashMap<String, Any>()
        userData["email"] = email
        userData["password"] = password
        // Names, social credentials and phone are sent as empty strings; register_type is the
        // string "0".
        userData["first_name"] = ""
        userData["last_name"] = ""
        userData["register_type"] = "0"
        userData["social_access_token"] = ""
        userData["social_id"] = ""
        userData["phone"] = ""
        return holder.api.registerUser(appToken, headers, userData)
    }
}
