package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.SubmitReviewCall

/** Submits the review [reviewData] for product [productId] and publishes the response into [FeedViewModel.errorLiveData]. */
internal suspend fun FeedViewModel.submitReview(
    productId: String,
    reviewData: HashMap<String, String>,
) {
    // setValue must run on the main thread, so callers need a main-dispatcher coroutine.
    errorLiveData.setValue(safeApiCall { SubmitReviewCall(repository, productId, HashMap<String, Any>(reviewData))() })
}
