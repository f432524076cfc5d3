package app.repository

class UserProfileRequestCall(
    private val holder: RewardsApiProvider,
    private val url: String,
    private val token: String
) {
    /**
     * Headers carry the token; the url goes as a call argument.
     */
    suspend operator fun invoke(): Any? {
        // headers with the token
        val headers = holder.createHeaders(token)
        return holder.api.getUserProfile(url, headers)
    }
}
