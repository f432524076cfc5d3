package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.SubmitReviewCall

/** Runs the search request for [query] and [filters] and publishes its response into [FeedViewModel.errorLiveData]. */
internal suspend fun FeedViewModel.pagedSearchLoader(
    query: String,
    filters: HashMap<String, String>,
) {
    // setValue must run on the main thread, so callers need a main-dispatcher coroutine.
    errorLiveData.setValue(safeApiCall { SubmitReviewCall(repository, query, HashMap<String, Any>(filters))() })
}
