package app.repository

/**
 * The filter map is sent as the query, and the admin headers authenticate.
 */
class AppsFetchTask(private val repository: AppsRepository, private val filter: HashMap<String, String>) {
    
    suspend fun execute() = repository.api.fetchApps(
        adminHeaders = repository.createAdminHeaders(),
        filter = filter
    )
}
