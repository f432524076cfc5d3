package app.repository

/**
 * The headers map is sent as the filter query, and the admin headers authenticate.
 */
class AppsFetchTask(private val repository: AppsRepository, private val headers: HashMap<String, String>) {
    
    suspend fun execute() = repository.api.fetchApps(
        adminHeaders = repository.createAdminHeaders(),
        filter = headers
    )
}
