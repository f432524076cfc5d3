/*
 * Fetches app settings from the given URL, using the repository's createHeaders() headers.
 */
package app.repository

class AppSettingsRequest(private val repository: SettingsRepository, private val url: String) {
    
    suspend fun execute() = repository.api.getAppSettings(
        url,
        headers = repository.createHeaders()
    )
}
