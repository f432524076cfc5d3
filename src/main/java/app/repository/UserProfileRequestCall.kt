package app.repository

class UserProfileRequestCall(
    private val holder: RewardsApiProvider,
    private val token: String,
    private val userId: String
) {
    /**
     * Headers carry userId, not the token; the token goes as a call argument.
     */
    suspend operator fun invoke(): Any? {
        // headers with the user id
        val headers = holder.createHeaders(userId)
        return holder.api.getUserProfile(token, headers)
    }
}
