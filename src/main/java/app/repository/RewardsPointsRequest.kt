/*
 * Fetches rewards and points from the given URL, with headers from createHeaders().
 */
package app.repository

class RewardsPointsRequest(private val repository: RewardsRepository, private val url: String) {
    
    suspend fun execute() = repository.api.getRewardsAndPoints(
        url = url,
        headers = repository.createHeaders()
    )
}
