package app.repository

class UserProfileLoadCall(
    private val repository: UserRepository,
    private val url:String,
    private val token:String
) {
    /**
     * Returns the raw API result as Any?, so callers cast it themselves.
     */
    suspend operator fun invoke(): Any? {
        // Headers are built with the given token, not the default ones.
        val headers=repository.createHeaders(token)
        return repository.api.getUserProfile(url,headers)
    }
}
