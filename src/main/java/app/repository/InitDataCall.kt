package app.repository

class InitDataCall(val lang: String) {
    /**
     * Fetches init data for lang with the repository's shared headers.
     */
    suspend operator fun invoke(repository: SettingsRepository): Any {
        val headers = repository.createHeaders()
        return repository.api.getInitData(lang, headers)
    }
}
