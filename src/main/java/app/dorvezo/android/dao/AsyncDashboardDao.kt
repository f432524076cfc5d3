package app.dorvezo.android.dao

import app.dorvezo.android.network.models.asyncDashboard.Value

/**
 * Rows are keyed by value_id, so caching a block again updates its items in place.
 */
interface AsyncDashboardDao {
    /** Caches the items of a home dashboard block, replacing older copies by id. */
    suspend fun insertAll(values: List<Value>)
}
