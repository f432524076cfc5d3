package app.repository

/**
 * The query map is sent as query parameters, not as HTTP headers.
 */
class OrdersFetchRequest(
    private val repository: OrdersRepository,
    private val userId: String,
    private val token: String,
    private val query: HashMap<String, String>
) {
    
    suspend fun execute() = repository.api.getAllOrders(
        userId = userId,
        headers = repository.createHeaders(token),
        query = query
    )
}
