/*
 * Fetches one product's reviews, passing filters unchanged along with headers built without a
 * token.
 */
package app.repository

class ProductReviewsCall(
    private val holder: ReviewServiceHolder,
    private val productId: String,
    private val filters: HashMap<String, Any>
) {
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        // Headers go last here, after productId and filters.
        return holder.api.getProductReviews(productId, filters, headers)
    }
}
