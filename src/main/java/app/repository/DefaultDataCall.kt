/*
 * Fetches default data for key, with shared headers built without a token.
 */
package app.repository

class DefaultDataCall(val key: String) {
    suspend operator fun invoke(repository: SettingsRepository): Any {
        val headers = repository.createHeaders()
        return repository.api.getDefaultData(key, headers)
    }
}
