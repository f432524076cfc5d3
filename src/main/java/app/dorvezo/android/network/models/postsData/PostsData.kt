/*
 * PostsData is a list of PostsDataItem, each with Content, Excerpt and Title wrappers around a
 * rendered string.
 */
package app.dorvezo.android.network.models.postsData

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class PostsData : ArrayList<PostsDataItem>()

/**
 * Two keys are renamed with SerializedName; _embedded stays an unparsed JsonObject for callers to
 * read.
 */
data class PostsDataItem(
    val id: Long = 0,
    val author: Int = 0,
    val content: Content? = null,
    val date: String? = null,
    val excerpt: Excerpt? = null,
    @SerializedName("featured_image") val featuredImage: String? = null,
    val format: String? = null,
    val link: String? = null,
    val modified: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val sticky: Boolean? = null,
    val title: Title? = null,
    val type: String? = null,
    @SerializedName("_embedded") val embedded: JsonObject? = null,
)

data class Content(val protected: Boolean = false, val rendered: String = "")

data class Excerpt(val protected: Boolean = false, val rendered: String = "")

/**
 * This Title defaults rendered to empty, unlike commonModel.Title.
 */
data class Title(val rendered: String = "")
