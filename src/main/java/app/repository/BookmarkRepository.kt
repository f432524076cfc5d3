package app.repository

import core.Repository
import app.dorvezo.android.base.AppDatabase
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.NetworkManager

class BookmarkRepository(
    val apiInterface: ApiInterface,
    val database: AppDatabase,
    val networkManager: NetworkManager) : Repository(){

    /**
     * Both lists go to the same DAO call, ids flagged 1 and removed flagged 0.
     */
    suspend fun updateBookmarks(ids:ArrayList<String>,removed:ArrayList<String>){
        // Runs before the removal, so an id in both lists ends up flagged 0.
        database?.commonDao()?.updateBookmark(ids,1)
        database?.commonDao()?.updateBookmark(removed,0)
    }
}
