package app.repository

import core.Repository

class AuthCookiesCall(
    private val holder: RewardsApiProvider,
    private val key: String,
    private val token: String
) {
    /**
     * Sends key with headers built from the token, mode 2.
     */
    suspend operator fun invoke(): Any? {
        // en-têtes avec le jeton
        val headers = Repository.v(holder, token, 2)
        return holder.api.getAuthCookies(key, headers)
    }
}
