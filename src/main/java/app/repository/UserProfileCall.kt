package app.repository

class UserProfileCall(
    private val holder: ApiServiceHolder,
    private val url: String,
    private val token: String
) {
    /**
     * Fetches the profile at url, with headers built from the token.
     */
    suspend operator fun invoke(): Any? {
        // headers with the token
        val headers = holder.createHeaders(token)
        return holder.api.getUserProfile(url, headers)
    }
}
