package app.repository

class LoginCall(
    private val holder: RewardsApiProvider,
    private val appToken: String,
    private val loginData: HashMap<String, Any>
) {
    /**
     * loginData goes to login unchanged; headers carry no token.
     */
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        return holder.api.login(appToken, headers, loginData)
    }
}
