package app.repository

import core.Repository

class LoginCall(
    private val holder: RewardsApiProvider,
    private val token: String,
    private val loginData: HashMap<String, Any>
) {
    /**
     * loginData goes to login unchanged; headers use mode 3 with no value.
     */
    suspend operator fun invoke(): Any? {
        // en-têtes par défaut
        val headers = Repository.v(holder, null, 3)
        return holder.api.login(token, headers, loginData)
    }
}
