package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.MenuRepository

/** Holds the [MenuRepository] and the channels the menu fetch loaders publish into. */
class ListViewModel(val repository: MenuRepository) : ViewModel() {
    /** Result of [flaggedStringLoader]. */
    val loadingLiveData = MutableLiveData<DataResponse>()

    /** Result of [unflaggedStringLoader]. */
    val resultLiveData = MutableLiveData<DataResponse>()
}
