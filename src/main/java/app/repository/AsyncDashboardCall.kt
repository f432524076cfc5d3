package app.repository

class AsyncDashboardCall(val key: String) {
    /**
     * Each call fetches the repository's shared query params fresh before the dashboard request.
     */
    suspend operator fun invoke(repository: SettingsRepository): Any {
        val params = repository.createHeaders()
        return repository.api.getAsyncDashboard(key, params)
    }
}
