package app.repository

class AuthCookiesCall(
    private val holder: RewardsApiProvider,
    private val userId: String,
    private val token: String
) {
    /**
     * Sends userId with headers built from the token.
     */
    suspend operator fun invoke(): Any? {
        // headers with the token
        val headers = holder.createHeaders(token)
        return holder.api.getAuthCookies(userId, headers)
    }
}
