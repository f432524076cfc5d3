package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.MenuRepository

/** Holds the [MenuRepository] and the channels the menu fetch loaders publish into. */
class ListViewModel(val repository: MenuRepository) : ViewModel() {
    /** Result of [loadPrimaryMenu]. */
    val loadingLiveData = MutableLiveData<DataResponse>()

    /** Result of [loadSecondaryMenu]. */
    val resultLiveData = MutableLiveData<DataResponse>()
}
