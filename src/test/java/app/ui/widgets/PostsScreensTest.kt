package app.ui.widgets

import android.net.ConnectivityManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.dorvezo.android.R
import app.dorvezo.android.network.ApiData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screen with these arguments. */
fun <F : Fragment> F.args(vararg args: Pair<String, Any?>) = apply { arguments = bundleOf(*args) }

@RunWith(RobolectricTestRunner::class)
class PostsScreensTest : ScreenTest() {
    private fun titles(query: Map<String, Any>) = runBlocking {
        api.getAllBlogsResponse("en", mapOf(), query).asJsonArray.map { it.asJsonObject["title"].asJsonObject["rendered"].asString }
    }

    @Test
    fun categoryPostsOpenAndWalkOn() {
        // The custom posts of a taxonomy term (FlowCollectTask into the grid)
        val urls = ApiData.getInstance().getDefaultData(app).api_version_info!!
        val terms = open(CategoryFragment().args("url" to urls.api_ams_wc_get_custom_posts!!.apiUrl + "/book"))
        waitFor { texts(terms.binding.postView).isNotEmpty() }

        // A blog category's posts, then one opened and "next" to the following one
        val news = titles(mapOf("categories" to "1"))
        val list = open(AllPostsFragment().args("categories" to "1", "category_title" to "News"))
        waitFor { texts(list.binding.postView).containsAll(news) }
        click(list.binding.postView, news[0])
        val post = shown<PostDetailFragment>()
        waitFor { post.binding.tvTitle.text.toString() == news[0] }
        post.binding.btnNext.performClick()
        assertEquals(news[1], post.binding.tvTitle.text.toString())
    }

    @Test
    fun bookmarkReadOfflineAndUnbookmark() {
        signIn("alice", "secret123")
        val first = runBlocking { api.getAllBlogsResponse("en", mapOf(), mapOf("categories" to "2")).asJsonArray[0].asJsonObject }
        val title = first["title"].asJsonObject["rendered"].asString
        val post = open(PostDetailFragment().args("postId" to first["id"].asString, "fromPost" to true))
        waitFor { post.binding.tvTitle.text.toString() == title }
        post.binding.btnBookmark.performClick()
        waitFor { post.binding.btnBookmark.text == app.getString(R.string.catalog_remove_bookmark) }
        val bookmarks = open(TitleBarFragment())
        waitFor { title in texts(bookmarks.binding.postView) }

        // Offline: the bookmarks list is read from the cached posts
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        network.setDefaultNetworkActive(false)
        val offline = open(TitleBarFragment())
        waitFor { title in texts(offline.binding.postView) }
        home.removeFragment(offline)
        network.setDefaultNetworkActive(true)

        // Opened from the list and un-bookmarked there: the list drops it
        click(bookmarks.binding.postView, title)
        val opened = shown<PostDetailFragment>()
        waitFor { opened.binding.btnBookmark.text == app.getString(R.string.catalog_remove_bookmark) }
        opened.binding.btnBookmark.performClick()
        waitFor { opened.binding.btnBookmark.text == app.getString(R.string.catalog_bookmark) }
        home.removeFragment(opened)
        waitFor { title !in texts(bookmarks.binding.postView) }
    }
}
