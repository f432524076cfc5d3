package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.repository.LoginCall
import app.repository.RewardsApiProvider

/**
 * Search view model. Holds the [RewardsApiProvider] and the LiveData
 * channels its requests publish into.
 */
class SearchViewModel(
    val repository: RewardsApiProvider,
    application: Application
) : ViewModel() {
    /** Result of [verifyUser]; cleared right after it is published. */
    val resultLiveData = MutableLiveData<DataResponse>()

    /** Result of [search]. */
    val loadingLiveData = MutableLiveData<DataResponse>()

    /** Result of [registerUser]. */
    val filterLiveData = MutableLiveData<DataResponse>()

    /**
     * Nothing shown here writes this channel.
     */
    val errorLiveData = MutableLiveData<DataResponse>()

    /**
     * Nothing shown here writes this channel.
     */
    val pagingLiveData = MutableLiveData<DataResponse>()

    /**
     * Runs a [LoginCall] on `viewModelScope` and pushes the outcome into
     * [loadingLiveData].
     */
    fun search(appToken: String, credentials: HashMap<String, String>) {
        // The launch is cancelled if the view model is cleared before the call finishes.
        viewModelScope.launch {
            // viewModelScope uses the main dispatcher, so setValue is allowed here.
            loadingLiveData.setValue(safeApiCall { LoginCall(repository, appToken, HashMap<String, Any>(credentials))() })
        }
    }
}
