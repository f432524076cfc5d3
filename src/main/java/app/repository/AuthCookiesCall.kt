package app.repository

class AuthCookiesCall(
    private val holder: RewardsApiProvider,
    private val key: String,
    private val token: String
) {
    /**
     * Sends key with headers built from the token.
     */
    suspend operator fun invoke(): Any? {
        // headers with the token
        val headers = holder.createHeaders(token)
        return holder.api.getAuthCookies(key, headers)
    }
}
