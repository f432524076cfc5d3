/*
 * Loads a user profile from the given URL, authenticating with createHeaders(token).
 */
package app.repository

class UserProfileFetch(private val repository: UserProfileRepository, private val url: String, private val token: String) {
    
    suspend fun execute() = repository.apiInterface.getUserProfile(
        url = url,
        headers = repository.createHeaders(token)
    )
}
