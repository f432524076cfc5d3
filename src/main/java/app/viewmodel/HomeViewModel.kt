package app.viewmodel

import androidx.lifecycle.ViewModel
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.safeApiCall
import app.repository.AsyncDashboardCall
import app.repository.HomeRepository
import app.repository.SettingsRepository
import utils.ColorMapper

/** The home dashboard: the items of each block that loads its own (its `key`), cached when caching is on. */
class HomeViewModel(val repository: HomeRepository) : ViewModel() {
    /**
     * Any failure comes back as a Failure result.
     */
    suspend fun loadBlock(key: String): DataResponse = safeApiCall {
        val values = AsyncDashboardCall(key)(SettingsRepository(repository.api)) as List<Value>
        // Cached only when caching is on and a database exists; otherwise the values are only
        // returned.
        if (ColorMapper.cacheEnabled) repository.database?.asyncDashboardDao()?.insertAll(values)
        values
    }
}
