package app.repository

class ReviewRatingCall(
    private val holder: ReviewServiceHolder,
    private val productId: String,
    private val ratingMap: HashMap<String, Any>
) {
    /**
     * ratingMap passes through unchanged; headers carry no token.
     */
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        return holder.api.getReviewRating(productId, ratingMap, headers)
    }
}
