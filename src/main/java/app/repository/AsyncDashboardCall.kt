package app.repository

class AsyncDashboardCall(val key: String) {
    /**
     * Each call builds the repository's shared headers fresh before the dashboard request.
     */
    suspend operator fun invoke(repository: SettingsRepository): Any {
        val headers = repository.createHeaders()
        return repository.api.getAsyncDashboard(key, headers)
    }
}
