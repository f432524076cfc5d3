package app.dorvezo.android.base

import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import app.base.ui.DatabaseProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {
    @Test
    fun versionOneDatabaseKeepsItsPostsAndGainsTheBookmarkFlag() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("local-database").apply { parentFile!!.mkdirs() }, null).apply {
            execSQL("CREATE TABLE posts (post_id TEXT NOT NULL PRIMARY KEY, author INTEGER, content_protected INTEGER, " +
                "content_rendered TEXT, date TEXT, excerpt_protected INTEGER, excerpt_rendered TEXT, featured_image TEXT, " +
                "format TEXT, link TEXT, modified TEXT, slug TEXT, status TEXT, sticky INTEGER, title TEXT NOT NULL, type TEXT, embedded TEXT)")
            execSQL("INSERT INTO posts (post_id, title, content_rendered) VALUES ('7', 'Old post', '<p>kept</p>')")
            version = 1
            close()
        }
        val database = DatabaseProvider().getDatabase(context)
        assertSame(database, DatabaseProvider().getDatabase(context))
        val old = database.postListDao().getPostsByIds(arrayListOf(7)).single()
        assertEquals(listOf("Old post", "<p>kept</p>", 0), listOf(old.title, old.content?.rendered, old.is_bookmarked))
        database.commonDao().updateBookmark(listOf(7), 1)
        assertEquals(1, database.postListDao().getPostsByIds(arrayListOf("7")).single().is_bookmarked)
        database.close()
        AppDatabase.instance = null
    }
}
