package app.repository

class SubmitReviewCall(
    private val holder: ReviewServiceHolder,
    private val productId: String,
    private val reviewData: HashMap<String, Any>
) {
    /**
     * The product id is sent as an argument; headers carry no token.
     */
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        return holder.api.submitReview(productId, reviewData, headers)
    }
}
