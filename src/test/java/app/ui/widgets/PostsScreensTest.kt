/*
 * Exercises the post screens: taxonomy term posts, a blog category with walking to the next post,
 * bookmarks online and offline, and the post category list. Expected titles come straight from api
 * through titles(), then the screens are waited on with until, which advances the main looper in
 * 16 ms steps and lays out Compose roots between checks. args attaches a Bundle to a fragment
 * before open, and freshDatabase clears AppDatabase.instance before each test.
 */
package app.ui.widgets

import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.dorvezo.android.R
import app.dorvezo.android.base.AppDatabase
import app.dorvezo.android.network.ApiData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The screen with these arguments. */
fun <F : Fragment> F.args(vararg args: Pair<String, Any?>) = apply { arguments = bundleOf(*args) }

/** Waits for [done], letting frames pass and Compose lay out (no drawing pass here lays out lazy lists). */
fun ScreenTest.until(done: () -> Boolean) {
    // At most 1500 rounds: 1500 × 16 ms is 24 s of looper time, and the 10 ms sleeps add about 15
    // s of real time before timing out.
    repeat(1500) {
        // Advances the main looper by 16 ms, about one frame, running whatever falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        // Each Compose root in the window is measured and laid out, so newly due lazy items exist
        // before done() is checked.
        views(home.window.decorView).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
        if (done()) return
        // The real sleep gives work on other threads time to progress between rounds.
        Thread.sleep(10)
    }
    // Throws IllegalStateException when done never held.
    error("timed out")
}

@RunWith(RobolectricTestRunner::class)
class PostsScreensTest : ScreenTest() {
    // The database is opened once per process: each test's application gets its own.
    @Before
    fun freshDatabase() {
        // The next access then opens a database for this test's application.
        AppDatabase.instance = null
    }

    private fun titles(query: Map<String, Any>) = runBlocking {
        // Keeps the server's order, so news[0] and news[1] are consecutive posts in that order.
        api.getAllBlogsResponse("en", mapOf(), query).asJsonArray.map { it.asJsonObject["title"].asJsonObject["rendered"].asString }
    }

    @Test
    fun categoryPostsOpenAndWalkOn() {
        // The custom posts of a taxonomy term (FlowCollectTask into the grid)
        val urls = ApiData.getInstance().getDefaultData(app).api_version_info!!
        // The custom posts url from the default data, with "/book" appended.
        val terms = open(CategoryFragment().args("url" to urls.api_ams_wc_get_custom_posts!!.apiUrl + "/book"))
        until { texts(terms.binding.postView).isNotEmpty() }

        // A blog category's posts, then one opened and "next" to the following one
        val news = titles(mapOf("categories" to "1"))
        val list = open(AllPostsFragment().args("categories" to "1", "category_title" to "News"))
        until { texts(list.binding.postView).containsAll(news) }
        click(list.binding.postView, news[0])
        val post = shown<PostDetailFragment>()
        until { post.binding.tvTitle.text.toString() == news[0] }
        post.binding.btnNext.performClick()
        // Checked without a wait: Next must change the title within the click.
        assertEquals(news[1], post.binding.tvTitle.text.toString())
    }

    @Test
    fun bookmarkReadOfflineAndUnbookmark() {
        signIn("alice", "secret123")
        val first = runBlocking { api.getAllBlogsResponse("en", mapOf(), mapOf("categories" to "2")).asJsonArray[0].asJsonObject }
        val title = first["title"].asJsonObject["rendered"].asString
        // The post's id as a string, with fromPost true, opens its detail directly.
        val post = open(PostDetailFragment().args("postId" to first["id"].asString, "fromPost" to true))
        until { post.binding.tvTitle.text.toString() == title }
        post.binding.btnBookmark.performClick()
        // The button's label must turn to the remove text once the bookmark is taken.
        until { post.binding.btnBookmark.text == app.getString(R.string.catalog_remove_bookmark) }
        val bookmarks = open(TitleBarFragment())
        until { title in texts(bookmarks.binding.postView) }

        // Offline: the bookmarks list is read from the cached posts
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        network.setDefaultNetworkActive(false)
        val offline = open(TitleBarFragment())
        until { title in texts(offline.binding.postView) }
        // The offline list is removed before the network returns, so the online list underneath is
        // the one clicked next.
        home.removeFragment(offline)
        network.setDefaultNetworkActive(true)

        // Opened from the list and un-bookmarked there: the list drops it
        click(bookmarks.binding.postView, title)
        val opened = shown<PostDetailFragment>()
        until { opened.binding.btnBookmark.text == app.getString(R.string.catalog_remove_bookmark) }
        opened.binding.btnBookmark.performClick()
        until { opened.binding.btnBookmark.text == app.getString(R.string.catalog_bookmark) }
        home.removeFragment(opened)
        // Removing the detail uncovers the bookmarks list, which must then drop the un-bookmarked
        // title.
        until { title !in texts(bookmarks.binding.postView) }
    }

    @Test
    fun postCategoriesListAndOpenTheirPosts() {
        val guides = titles(mapOf("categories" to "2"))
        val categories = open(PostCategoriesFragment().args("postTitle" to "Blog"))
        // The row label is the category name with its post count, e.g. 4 guide posts give "Guides
        // (4)".
        val row = "Guides (${guides.size})"
        waitFor { views(categories.binding.rvList).any { (it as? android.widget.TextView)?.text == row } }
        clickView(categories.binding.rvList, row)
        val posts = shown<AllPostsFragment>()
        assertEquals("2", posts.requireArguments().getString("categories"))
        until { texts(posts.binding.postView).containsAll(guides) }
    }
}
