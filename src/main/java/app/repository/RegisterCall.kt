/*
 * Registers a user by sending the caller's registration map unchanged, with appToken and headers
 * built without a token.
 */
package app.repository

class RegisterCall(
    private val holder: ConfigRepository,
    private val appToken: String,
    private val registrationData: HashMap<String, Any>
) {
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        return holder.api.registerUser(appToken, headers, registrationData)
    }
}
