/*
 * Checks the local database in four ways: upgrading a version-1 file, keeping bookmark flags and
 * page details, and reading cached menus, pages and bookmarked posts after the network and server
 * are gone. The tests take app, api, signIn, next and success from ServerTest, and they get the
 * single database through DatabaseProvider. Where caching is needed they turn on
 * ColorMapper.cacheEnabled. closeDatabase runs before and after every test, so each test opens its
 * own instance.
 */
package app.dorvezo.android.base

import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import app.base.ui.DatabaseProvider
import app.dorvezo.android.network.NetworkManager
import app.dorvezo.android.network.models.pagesData.PagesData
import app.dorvezo.android.entity.PageDetailsEntity
import app.dorvezo.android.network.ApiPaths
import app.repository.BookmarkRepository
import app.repository.MenuRepository
import app.repository.PagesRepository
import app.repository.PostsFetcher
import app.viewmodel.BookmarkViewModel
import app.viewmodel.ListViewModel
import app.viewmodel.PageListViewModel
import app.viewmodel.ServerTest
import app.viewmodel.loadPrimaryMenu
import app.viewmodel.loadSecondaryMenu
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import utils.ColorMapper

@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest : ServerTest() {
    @Test
    fun versionOneDatabaseKeepsItsPostsAndGainsTheBookmarkFlag() = runBlocking {
        val context = app
        // The old file is written by hand under the name the app opens. mkdirs is needed because
        // the databases folder may not exist yet in a fresh test app.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("local-database").apply { parentFile!!.mkdirs() }, null).apply {
            // The version-1 posts table, which has no bookmark column.
            execSQL("CREATE TABLE posts (post_id TEXT NOT NULL PRIMARY KEY, author INTEGER, content_protected INTEGER, " +
                "content_rendered TEXT, date TEXT, excerpt_protected INTEGER, excerpt_rendered TEXT, featured_image TEXT, " +
                "format TEXT, link TEXT, modified TEXT, slug TEXT, status TEXT, sticky INTEGER, title TEXT NOT NULL, type TEXT, embedded TEXT)")
            execSQL("INSERT INTO posts (post_id, title, content_rendered) VALUES ('7', 'Old post', '<p>kept</p>')")
            // Sets SQLite's user_version to 1, so the next open finds an old file to upgrade
            // rather than an empty one to create.
            version = 1
            close()
        }
        val database = DatabaseProvider().getDatabase(context)
        // A second provider must return the very same instance.
        assertSame(database, DatabaseProvider().getDatabase(context))
        // Ids can be numbers (7) or text ("7" below), and both find the row stored under the text
        // '7'.
        val old = database.postListDao().getPostsByIds(arrayListOf(7)).single()
        // The upgraded row keeps its title and content and starts with is_bookmarked set to 0.
        assertEquals(listOf("Old post", "<p>kept</p>", 0), listOf(old.title, old.content?.rendered, old.is_bookmarked))
        database.commonDao().updateBookmark(listOf(7), 1)
        assertEquals(1, database.postListDao().getPostsByIds(arrayListOf("7")).single().is_bookmarked)
    }

    @Test
    fun offlineTheMenusPagesAndPostsCachedOnlineAreRead() = runBlocking {
        ColorMapper.cacheEnabled = true
        val database = DatabaseProvider().getDatabase(app)
        val menus = ListViewModel(MenuRepository(api, database, NetworkManager(app)))
        val pages = PageListViewModel(PagesRepository(api, database, NetworkManager(app)))
        val posts = BookmarkRepository(api, database, NetworkManager(app))
        // The ids mix a number and a string, and the fetcher takes both.
        val ids = arrayListOf<Any>(201, "202")
        // Runs the same reads online and offline and returns four results: the loading state, the
        // menu result, the last page read, and the bookmarked posts.
        suspend fun read(): List<Any?> {
            menus.loadPrimaryMenu("en", "primary")
            menus.loadSecondaryMenu("en", "secondary")
            // Pages 1 and 2 are read with two items per page, and only page 2's (id, title) pairs
            // are kept. The offline read must therefore find that page, not just the first one.
            val window = (1..2).map { page ->
                success(next(pages.pagesLiveData) { pages.loadPages("en", hashMapOf("page" to page, "per_page" to 2)) }) as PagesData
            }.last().map { it.id to it.title?.rendered }
            // Posts 201 and 202 are asked for both through include and through the two id lists.
            val bookmarked = PostsFetcher("en", "", hashMapOf("include" to "201,202"), ids, ids)(posts).map { it.id to it.title }
            return listOf(success(menus.loadingLiveData.value), success(menus.resultLiveData.value), window, bookmarked)
        }
        val online = read()
        // Online, both menu results are non-empty, and the page and the bookmarks each hold two
        // entries.
        assertTrue(online.take(2).all { (it as List<*>).isNotEmpty() })
        assertEquals(listOf(2, 2), online.drop(2).map { (it as List<*>).size })
        // With the network marked down and the server stopped, the second read can only be served
        // from the database.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        StandInServer.stop()
        // Offline, the bookmarked posts come newest bookmark (the last id) first.
        assertEquals(online.take(3) + listOf((online[3] as List<Pair<Long, *>>).sortedByDescending { it.first }), read())
    }

    @Test
    fun bookmarksAreMarkedOnTheCachedPostsAndPageDetailsKept() = runBlocking {
        ColorMapper.cacheEnabled = true
        // A sign-in gives the token that the bookmark calls below carry.
        val login = signIn("alice", "secret123")
        val database = DatabaseProvider().getDatabase(app)
        val vm = BookmarkViewModel(BookmarkRepository(api, database, NetworkManager(app)))
        val cache = PostsFetcher("en", login.token, hashMapOf(), arrayListOf<Any>(), arrayListOf<Any>())
        // Caches posts 201 to 203 before any bookmark changes, so that flags() finds rows for
        // them.
        cache(vm.repository)
        fun flags() = runBlocking { database.postListDao().getPostsByIds(arrayListOf(201, 202, 203)).associate { it.postId to it.is_bookmarked } }
        // Adding 202 and 203 answers with the ids 201, 202 and 203.
        val added = next(vm.bookmarksLiveData) { vm.addBookmark(ApiPaths.BOOKMARK_ADD + "?user_id=1", login.token, hashMapOf("post_ids" to arrayListOf(202, 203))) }
        assertEquals(listOf("201", "202", "203"), success(added))
        // Removing 203 leaves 202 as the only flagged post.
        next(vm.bookmarksLiveData) { vm.removeBookmark(login.user_id, login.token, hashMapOf("post_ids" to arrayListOf(203))) }
        cache(vm.repository) // caching the posts again keeps their flags
        assertEquals(mapOf("201" to 0, "202" to 1, "203" to 0), flags())
        // Page details are kept as raw JSON text keyed by page id and read back unchanged.
        database.commonDao().insertPageDetails(PageDetailsEntity("401", "{\"id\":401}"))
        assertEquals("{\"id\":401}", database.commonDao().getPageDetails("401")?.json)
    }

    // The one database outlives a test (a static): each test here starts and ends without it.
    @Before
    @After
    fun closeDatabase() {
        // Reset so that caching stays off unless a test turns it on.
        ColorMapper.cacheEnabled = false
        // Closing and clearing the instance makes the next getDatabase build a new one. The
        // version-1 test needs this to write its old file before anything opens it.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }
}
