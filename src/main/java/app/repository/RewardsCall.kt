/*
 * Retrieves rewards and points through the cart repository's API, with headers created without a
 * token.
 */
package app.repository

class RewardsCall(
    private val repository: CartRepository,
    private val url: String) {

    suspend operator fun invoke(): Any? {
        val headers = repository.createHeaders()
        return repository.apiInterface.getRewardsAndPoints(url, headers)
    }
}
