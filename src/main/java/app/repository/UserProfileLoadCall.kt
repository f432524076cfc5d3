package app.repository

class UserProfileLoadCall(
    private val repository: UserRepository,
    private val url:String,
    private val id:String
) {
    suspend operator fun invoke(): Any? {
        // Headers are built for the given user id, not the default ones.
        val headers=repository.createHeaders(id)
        return repository.api.getUserProfile(url,headers)
    }
}
