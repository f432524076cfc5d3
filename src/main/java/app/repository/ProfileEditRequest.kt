/*
 * Sends profile field updates for one user, passing the caller's token to createHeaders(token) and
 * the fields map as the request data.
 */
package app.repository

class ProfileEditRequest(
    private val repository: ProfileEditRepository,
    private val userId: String,
    private val token: String,
    private val fields: HashMap<String, String>
) {
    
    suspend fun execute() = repository.apiInterface.editUserProfile(
        userId = userId,
        headers = repository.createHeaders(token),
        data = fields
    )
}
