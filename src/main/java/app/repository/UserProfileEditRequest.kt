/*
 * Edits a user's profile through ShippingRepository's API, sending the fields map as data and the
 * token through createHeaders(token).
 */
package app.repository

class UserProfileEditRequest(
    private val repository: ShippingRepository,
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
