package app.repository

import core.Repository

class VerifyUserCall(
    private val holder: RewardsApiProvider,
    private val token: String,
    private val username: String
) {
    suspend operator fun invoke(): Any? {
        // en-têtes par défaut
        val headers = Repository.v(holder, null, 3)
        // The body carries only the username key.
        val body = HashMap<String, String>()
        body["username"] = username
        return holder.api.verifyUser(token, headers, body)
    }
}
