package app.dorvezo.android.base

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.base.ui.AddBookmarkMigration
import app.dorvezo.android.dao.AsyncDashboardDao
import app.dorvezo.android.dao.CommonDao
import app.dorvezo.android.dao.MenuDao
import app.dorvezo.android.dao.PostListDao

/**
 * The local database for offline use (schema version 2; version 1 had no `posts.is_bookmarked`).
 * Room's builder creates [AppDatabase_Impl] by name; DatabaseProvider keeps the one instance.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun commonDao(): CommonDao
    abstract fun menuDao(): MenuDao
    abstract fun postListDao(): PostListDao
    abstract fun asyncDashboardDao(): AsyncDashboardDao

    companion object {
        /**
         * Volatile so that an instance set on one thread is seen by the others without locking.
         */
        @Volatile
        var instance: AppDatabase? = null
        /**
         * Room needs a path from every installed version to 2. A version with no listed path
         * cannot be opened unless destructive migration is allowed.
         */
        val migrations: Array<Migration> = arrayOf(AddBookmarkMigration(1, 2))
    }
}
