/*
 * Backs AppDatabase with six tables that the open delegate creates at schema version 2. Each DAO
 * is built lazily on first access and shares this database for its statements. The invalidation
 * tracker, clearAllTables and dropAllTables all take their table names from TABLES, so that list
 * has to name every table createAllTables makes.
 */
package app.dorvezo.android.base

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.dorvezo.android.dao.AsyncDashboardDao
import app.dorvezo.android.dao.AsyncDashboardDao_Impl
import app.dorvezo.android.dao.CommonDao
import app.dorvezo.android.dao.CommonDao_Impl
import app.dorvezo.android.dao.MenuDao
import app.dorvezo.android.dao.MenuDao_Impl
import app.dorvezo.android.dao.PostListDao
import app.dorvezo.android.dao.PostListDao_Impl

/** Room implementation of [AppDatabase], written as the annotation processor would generate it. */
class AppDatabase_Impl : AppDatabase() {
    /**
     * One DAO per database, created on the first accessor call. Kotlin's default lazy is
     * synchronized, so concurrent first calls still get a single instance.
     */
    private val _commonDao: Lazy<CommonDao> = lazy { CommonDao_Impl(this) }
    private val _menuDao: Lazy<MenuDao> = lazy { MenuDao_Impl(this) }
    private val _postListDao: Lazy<PostListDao> = lazy { PostListDao_Impl(this) }
    private val _asyncDashboardDao: Lazy<AsyncDashboardDao> = lazy { AsyncDashboardDao_Impl(this) }

    /**
     * Version 2, with the same hash passed as both identity and legacy hash. Room compares it with
     * the hash stored in an existing database file when opening it.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(2, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            // Pages are keyed by their text id. Only title may be NULL.
            connection.execSQL("CREATE TABLE IF NOT EXISTS pages (page_id TEXT NOT NULL, title TEXT, status TEXT NOT NULL, " +
                "parent_id INTEGER NOT NULL, type TEXT NOT NULL, slug TEXT NOT NULL, PRIMARY KEY(page_id))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS page_details (page_key TEXT NOT NULL, json TEXT NOT NULL, PRIMARY KEY(page_key))")
            // primary_menu and secondary_menu get identical columns, which MenuDao_Impl relies on
            // when it reads and writes both with one column list.
            for (menu in listOf("primary_menu", "secondary_menu")) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS $menu (menu_id TEXT NOT NULL, title TEXT, type TEXT, object TEXT, " +
                    "object_id TEXT, post_type TEXT, url TEXT, children TEXT, PRIMARY KEY(menu_id))")
            }
            // is_bookmarked is declared as AddBookmarkMigration adds it, so a migrated and a new schema are the same.
            connection.execSQL("CREATE TABLE IF NOT EXISTS posts (post_id TEXT NOT NULL, author INTEGER, content_protected INTEGER, " +
                "content_rendered TEXT, date TEXT, excerpt_protected INTEGER, excerpt_rendered TEXT, featured_image TEXT, " +
                "format TEXT, link TEXT, modified TEXT, slug TEXT, status TEXT, sticky INTEGER, title TEXT NOT NULL, type TEXT, " +
                "embedded TEXT, is_bookmarked INTEGER DEFAULT 0, PRIMARY KEY(post_id))")
            // Each dashboard item is a numeric id plus its JSON.
            connection.execSQL("CREATE TABLE IF NOT EXISTS async_dashboard (value_id INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY(value_id))")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            // Drops every table in TABLES, so a table missing from that list would survive a
            // destructive rebuild.
            TABLES.forEach { connection.execSQL("DROP TABLE IF EXISTS $it") }
        }

        override fun onCreate(connection: SQLiteConnection) {}

        // Starts invalidation tracking on each opened connection, so observers hear of writes to
        // the tracked tables.
        override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

        override fun onPreMigrate(connection: SQLiteConnection) = dropFtsSyncTriggers(connection)

        override fun onPostMigrate(connection: SQLiteConnection) {}

        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    /**
     * The tracker watches the six table names, with no shadow tables or views (the two empty
     * maps).
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, emptyMap(), emptyMap(), *TABLES)

    /**
     * The false means no table needs foreign-key handling, and createAllTables declares no foreign
     * keys.
     */
    override fun clearAllTables() = performClear(false, *TABLES)

    override fun commonDao(): CommonDao = _commonDao.value

    override fun menuDao(): MenuDao = _menuDao.value

    override fun postListDao(): PostListDao = _postListDao.value

    override fun asyncDashboardDao(): AsyncDashboardDao = _asyncDashboardDao.value

    private companion object {
        const val IDENTITY_HASH = "6d0f1a7c2b9e4f38a5c1d7e2b3f4a9c8"
        /**
         * Order matters only for dropping. Every table created above must appear here.
         */
        val TABLES = arrayOf("pages", "page_details", "primary_menu", "secondary_menu", "posts", "async_dashboard")
    }
}
