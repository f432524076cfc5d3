package app.repository

class UserProfileCall(
    private val holder: ApiServiceHolder,
    private val userId: String,
    private val token: String
) {
    /**
     * Fetches a profile by userId, with headers built from the token.
     */
    suspend operator fun invoke(): Any? {
        // headers with the token
        val headers = holder.createHeaders(token)
        return holder.api.getUserProfile(userId, headers)
    }
}
