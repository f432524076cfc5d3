package app.repository

import core.Repository

class ProductReviewsCall(
    private val holder: ReviewServiceHolder,
    private val productId: String,
    private val filters: HashMap<String, Any>
) {
    /**
     * Filters pass straight through to getProductReviews with no token in headers.
     */
    suspend operator fun invoke(): Any? {
        // en-têtes par défaut
        val headers = Repository.v(holder, null, 3)
        return holder.api.getProductReviews(productId, filters, headers)
    }
}
