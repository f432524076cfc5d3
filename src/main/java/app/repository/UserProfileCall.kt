package app.repository

import core.Repository

class UserProfileCall(
    private val holder: ApiServiceHolder,
    private val userId: String,
    private val token: String
) {
    /**
     * Fetches a profile by userId, with headers built from the token.
     */
    suspend operator fun invoke(): Any? {
        // en-têtes avec le jeton
        val headers = Repository.v(holder, token, 2)
        return holder.api.getUserProfile(userId, headers)
    }
}
