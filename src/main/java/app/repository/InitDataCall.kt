package app.repository

class InitDataCall(val lang: String) {
    /**
     * Fetches init data for lang with the repository's shared query params.
     */
    suspend operator fun invoke(repository: SettingsRepository): Any {
        val params = repository.createHeaders()
        return repository.api.getInitData(lang, params)
    }
}
