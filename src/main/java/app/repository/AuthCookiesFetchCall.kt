package app.repository

class AuthCookiesFetchCall(
    private val holder: ConfigRepository,
    private val token: String,
    private val userId: String
) {
    /**
     * Headers are built from userId, and the token goes to getAuthCookies.
     */
    suspend operator fun invoke(): Any? {
        // headers with the user id
        val headers = holder.createHeaders(userId)
        return holder.api.getAuthCookies(token, headers)
    }
}
