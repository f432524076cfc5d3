/*
 * Sends the admin logout call with the admin headers from AppsRepository.
 */
package app.repository

class AdminLogoutRequest(private val repository: AppsRepository) {
    
    suspend fun execute() = repository.api.performAdminLogout(
        headers = repository.createAdminHeaders()
    )
}
