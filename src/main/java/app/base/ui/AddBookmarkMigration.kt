/*
 * Room migration between the given versions that adds an is_bookmarked integer column to posts,
 * defaulting it to 0.
 */
package app.base.ui

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AddBookmarkMigration(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "ALTER TABLE posts ADD COLUMN is_bookmarked INTEGER DEFAULT 0"
        )
    }
}
