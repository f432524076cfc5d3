package app.repository

class AuthCookiesFetchCall(
    private val holder: ConfigRepository,
    private val userId: String,
    private val token: String
) {
    /**
     * Headers are built from the token, and userId goes to getAuthCookies.
     */
    suspend operator fun invoke(): Any? {
        // headers with the token
        val headers = holder.createHeaders(token)
        return holder.api.getAuthCookies(userId, headers)
    }
}
