package app.dorvezo.android.dao

import app.dorvezo.android.entity.PostEntity

/**
 * Cached post list. Both calls suspend, so they must run inside a coroutine.
 */
interface PostListDao {
    /** The cached posts whose ids are given (ids compared as text). */
    suspend fun getPostsByIds(ids: ArrayList<*>): List<PostEntity>

    /** Caches [posts], replacing older copies; a post keeps its bookmark flag. */
    suspend fun insertPosts(posts: List<PostEntity>)
}
