package app.repository

class EditUserProfileCall(
    private val holder: ConfigRepository,
    private val userId: String,
    private val token: String,
    private val profileData: HashMap<String, Any>
) {
    /**
     * Headers are built from the token while userId goes as an argument.
     */
    suspend operator fun invoke(): Any? {
        // headers with the token
        val headers = holder.createHeaders(token)
        return holder.api.editUserProfile(userId, headers, profileData)
    }
}
