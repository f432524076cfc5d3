package app.dorvezo.android.dao

import app.dorvezo.android.entity.PageDetailsEntity
import app.dorvezo.android.entity.PagesEntity

interface CommonDao {
    /** Sets `is_bookmarked` (1 or 0) on the cached posts whose ids are given (ids compared as text). */
    suspend fun updateBookmark(postIds: List<Any?>, isBookmarked: Int)

    /**
     * A page whose page_id is already cached is deleted and re-inserted, so it moves to the end of
     * the cached order.
     */
    suspend fun insertPages(pages: List<PagesEntity>)

    /** A window of the cached pages in the order they were cached. */
    suspend fun getAllPagesPaging(limit: Int, offset: Int): List<PagesEntity>

    /**
     * Null when no entry has that key.
     */
    suspend fun getPageDetails(pageKey: String): PageDetailsEntity?

    suspend fun insertPageDetails(entity: PageDetailsEntity)
}
