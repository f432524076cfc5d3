package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.RewardsPointsRequest

/** Publishes the response for [url] into [PagedQueryViewModel.loadingLiveData]. */
internal suspend fun PagedQueryViewModel.loadRewardsPoints(url: String) {
    // setValue requires the main thread, so resume on the main dispatcher first.
    loadingLiveData.setValue(safeApiCall { RewardsPointsRequest(repository, url).execute() })
}
