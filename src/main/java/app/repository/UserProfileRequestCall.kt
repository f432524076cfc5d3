package app.repository

import core.Repository

class UserProfileRequestCall(
    private val holder: RewardsApiProvider,
    private val token: String,
    private val userId: String
) {
    /**
     * Headers carry userId, not the token; the token goes as a call argument.
     */
    suspend operator fun invoke(): Any? {
        // en-têtes avec l'identifiant
        val headers = Repository.v(holder, userId, 2)
        return holder.api.getUserProfile(token, headers)
    }
}
