package app.repository

import core.Repository

class AuthCookiesFetchCall(
    private val holder: ConfigRepository,
    private val token: String,
    private val userId: String
) {
    /**
     * Headers are built from userId, and the token goes to getAuthCookies.
     */
    suspend operator fun invoke(): Any? {
        // en-têtes avec l'identifiant
        val headers = Repository.v(holder, userId, 2)
        return holder.api.getAuthCookies(token, headers)
    }
}
