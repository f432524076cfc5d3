package app.repository

import core.Repository

class ReviewRatingCall(
    private val holder: ReviewServiceHolder,
    private val productId: String,
    private val ratingMap: HashMap<String, Any>
) {
    /**
     * ratingMap passes through unchanged; headers use mode 3 with no value.
     */
    suspend operator fun invoke(): Any? {
        // en-têtes par défaut
        val headers = Repository.v(holder, null, 3)
        return holder.api.getReviewRating(productId, ratingMap, headers)
    }
}
