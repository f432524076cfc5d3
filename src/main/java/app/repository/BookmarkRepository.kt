package app.repository

import core.Repository
import app.dorvezo.android.base.AppDatabase
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.NetworkManager

class BookmarkRepository(
    private val  apiInterface: ApiInterface,
    private val database: AppDatabase?,
    private val networkManager: NetworkManager?) : Repository(){

    /**
     * Both lists go to the same DAO call, ids flagged 1 and removed flagged 0; a null database
     * skips both silently.
     */
    suspend fun updateBookmarks(ids:ArrayList<String>,removed:ArrayList<String>){
        // Runs before the removal, so an id in both lists ends up flagged 0.
        database?.commonDao()?.updateBookmark(ids,1)
        database?.commonDao()?.updateBookmark(removed,0)
    }
}
