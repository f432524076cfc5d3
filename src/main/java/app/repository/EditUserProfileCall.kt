package app.repository

import core.Repository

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
        // en-têtes avec l'identifiant
        val headers = Repository.v(holder, userId, 2)
        return holder.api.editUserProfile(token, headers, profileData)
    }
}
