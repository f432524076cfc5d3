/*
 * Loads posts from the blogs API when online, or rebuilds them from the local post cache when
 * offline. When ColorMapper.cacheEnabled is set, every fetched post is stored as a PostEntity
 * keyed by its id as a string. Offline reads fetch only the entities whose ids are in postIds,
 * then reorder them by the order list. With caching off and no connection, an empty PostsData is
 * returned.
 */
package app.repository

import app.dorvezo.android.entity.PostEntity
import app.dorvezo.android.network.models.postsData.Content
import app.dorvezo.android.network.models.postsData.Excerpt
import app.dorvezo.android.network.models.postsData.PostsData
import app.dorvezo.android.network.models.postsData.PostsDataItem
import app.dorvezo.android.network.models.postsData.Title
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import utils.ColorMapper

class PostsFetcher(val lang: String, val token: String, val queryParams: HashMap<String, Any>, val postIds: ArrayList<*>, val order: ArrayList<*>) {
    suspend operator fun invoke(repository: BookmarkRepository): PostsData {
        val connected = repository.networkManager.isConnectedToInternet

        if (connected) {
            val headers = repository.createHeaders(token)
            val networkResult = repository.apiInterface.getAllBlogsResponse(lang, headers, queryParams)
            // Gson parses the response through a TypeToken, so the generic list type of PostsData
            // is kept.
            val postsData: PostsData = Gson().fromJson(networkResult, object : TypeToken<PostsData>() {}.type)
            // Keep a local copy of the fetched posts for offline use
            if (ColorMapper.cacheEnabled) repository.database.postListDao().insertPosts(postsData.map {
                // The title is flattened to its rendered text and stored as empty when missing.
                PostEntity(it.id.toString(), it.author, it.content, it.date, it.excerpt, it.featuredImage, it.format, it.link,
                    it.modified, it.slug, it.status, it.sticky, it.title?.rendered ?: "", it.type, it.embedded)
            })
            return postsData
        } else if (ColorMapper.cacheEnabled) {
            val postsData = PostsData()
            val posts = ArrayList<PostsDataItem>()

            repository.database.postListDao()
                ?.getPostsByIds(postIds)
                ?.let { postsEntities ->
                    if (postsEntities.isEmpty()) return postsData
                    for (entity in postsEntities) {
                        posts.add(
                            PostsDataItem(
                                id = entity.postId.toLong(),
                                author = entity.author ?: 0,
                                content = Content(entity.content?.protected ?: false, entity.content?.rendered ?: ""),
                                date = entity.date,
                                excerpt = Excerpt(entity.excerpt?.protected ?: false, entity.excerpt?.rendered ?: ""),
                                featuredImage = entity.featuredImage,
                                format = entity.format,
                                link = entity.link,
                                modified = entity.modified,
                                slug =  entity.slug,
                                status = entity.status,
                                sticky = entity.sticky,
                                title = Title(entity.title),
                                type = entity.type,
                                embedded = entity.embedded
                            )
                        )
                    }
                }
            
            // Sort the cached posts by their position in the order list
            val postIndexMap: Map<String, Int> = order.filterNotNull().reversed().withIndex().associate { it.value.toString() to it.index }
            // The order list is reversed before indexing, so its last id sorts first: order [5, 7,
            // 9] maps 9→0, 7→1 and 5→2. Keys compare as strings, and ids missing from order get
            // Int.MAX_VALUE, so they go last in their cached order because sortedBy is stable.
            postsData.addAll(posts.sortedBy { postIndexMap[it.id.toString()] ?: Int.MAX_VALUE })
            return postsData
        } else {
            return PostsData()
        }
    }
}
