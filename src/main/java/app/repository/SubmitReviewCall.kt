package app.repository

import core.Repository

class SubmitReviewCall(
    private val holder: ReviewServiceHolder,
    private val token: String,
    private val reviewData: HashMap<String, Any>
) {
    /**
     * The token is sent as an argument; headers use mode 3 with no value.
     */
    suspend operator fun invoke(): Any? {
        // en-têtes par défaut
        val headers = Repository.v(holder, null, 3)
        return holder.api.submitReview(token, reviewData, headers)
    }
}
