/*
 * Checks a username by sending a single-entry body with appToken and headers built without a
 * token.
 */
package app.repository

class VerifyUserCall(
    private val holder: RewardsApiProvider,
    private val appToken: String,
    private val username: String
) {
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        // This body is a String map, unlike the Any maps other calls send.
        val body = HashMap<String, String>()
        body["username"] = username
        return holder.api.verifyUser(appToken, headers, body)
    }
}
