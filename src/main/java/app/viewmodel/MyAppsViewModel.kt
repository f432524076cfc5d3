package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.repository.AdminLogoutRequest
import app.repository.AppsFetchTask
import app.repository.MyAppsRepository
import kotlinx.coroutines.flow.Flow

/** "My Apps": the admin's apps page by page (items are the apps' JSON), and the admin logout. */
class MyAppsViewModel(val repository: MyAppsRepository) : ViewModel() {
    /** Extra filters (`search`, `platform`), set by the screen before [apps] is collected. */
    val filter = HashMap<String, String>()

    /**
     * Reads filter on each page load, so set it before collecting.
     */
    val apps: Flow<PagingData<Any>> = PageSource.pager(viewModelScope) { page, size ->
        val query = HashMap(filter).apply { put("page", "$page"); put("per_page", "$size") }
        // The items are the "data" array of the answer object.
        AppsFetchTask(repository, query).execute().asJsonObject.getAsJsonArray("data").toList()
    }
    val logoutLiveData = MutableLiveData<DataResponse>()

    fun logout() = publish(logoutLiveData) { AdminLogoutRequest(repository).execute() }
}
