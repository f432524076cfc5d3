package app.repository

class EditUserProfileCall(
    private val holder: ConfigRepository,
    private val token: String,
    private val userId: String,
    private val profileData: HashMap<String, Any>
) {
    /**
     * Headers are built from userId while the token goes as an argument.
     */
    suspend operator fun invoke(): Any? {
        // headers with the user id
        val headers = holder.createHeaders(userId)
        return holder.api.editUserProfile(token, headers, profileData)
    }
}
