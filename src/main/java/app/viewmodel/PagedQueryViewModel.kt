package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.RewardsRepository

/**
 * Holds the [RewardsRepository] and the channels that
 * [loadRewardsPoints] and [discountLoader] publish into.
 */
class PagedQueryViewModel(val repository: RewardsRepository) : ViewModel() {
    /** Result of [loadRewardsPoints]. */
    val loadingLiveData = MutableLiveData<DataResponse>()

    /** Result of [discountLoader]. */
    val resultLiveData = MutableLiveData<DataResponse>()
}
