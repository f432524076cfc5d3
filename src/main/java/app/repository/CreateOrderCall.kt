package app.repository

class CreateOrderCall(val userId: String, val token: String, val body: HashMap<String, Any>) {
    suspend operator fun invoke(repository: PaymentsRepository): Any {
        // token goes into the headers, while userId and body go to createOrder.
        val headers = repository.createHeaders(token)
        return repository.api.createOrder(userId, headers, body)
    }
}
