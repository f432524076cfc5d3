package app.repository

import core.Repository

class RegisterCall(
    private val holder: ConfigRepository,
    private val token: String,
    private val registrationData: HashMap<String, Any>
) {
    /**
     * registrationData is sent as given, without the empty fields RegisterUserCall adds.
     */
    suspend operator fun invoke(): Any? {
        // en-têtes par défaut
        val headers = Repository.v(holder, null, 3)
        return holder.api.registerUser(token, headers, registrationData)
    }
}
