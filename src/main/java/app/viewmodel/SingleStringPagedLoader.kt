package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.RewardsPointsRequest

/** Publishes the response for [id] into [PagedQueryViewModel.loadingLiveData]. */
internal suspend fun PagedQueryViewModel.singleStringPagedLoader(id: String) {
    // setValue requires the main thread, so resume on the main dispatcher first.
    loadingLiveData.setValue(safeApiCall { RewardsPointsRequest(repository, id).execute() })
}
