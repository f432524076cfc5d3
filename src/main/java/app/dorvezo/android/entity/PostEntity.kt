package app.dorvezo.android.entity

import app.dorvezo.android.network.models.postsData.Content
import app.dorvezo.android.network.models.postsData.Excerpt
import com.google.gson.JsonObject

/** A cached post (table `posts`); `is_bookmarked` is 1 for a bookmarked post, else 0. */
data class PostEntity(
    val postId: String,
    val author: Int?,
    val content: Content?,
    val date: String?,
    val excerpt: Excerpt?,
    val featuredImage: String?,
    val format: String?,
    val link: String?,
    val modified: String?,
    val slug: String?,
    val status: String?,
    val sticky: Boolean?,
    val title: String,
    val type: String?,
    val embedded: JsonObject?,
    val is_bookmarked: Int = 0
)
