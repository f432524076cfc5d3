package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.RewardsRepository

/**
 * Holds the [RewardsRepository] and the channels that
 * [singleStringPagedLoader] and [discountLoader] publish into.
 */
class PagedQueryViewModel(val repository: RewardsRepository) : ViewModel() {
    /** Result of [singleStringPagedLoader]. */
    val loadingLiveData = MutableLiveData<DataResponse>()

    /** Result of [discountLoader]. */
    val resultLiveData = MutableLiveData<DataResponse>()
}
