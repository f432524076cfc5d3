/*
 * Implements CommonDao over the pages, page_details and posts tables. Writes run through
 * performSuspending as transactions and reads as read-only work. Page details are keyed by text
 * and stored as JSON. Bookmark updates and the paged page list build their SQL and bind their
 * values directly.
 */
package app.dorvezo.android.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dorvezo.android.entity.PageDetailsEntity
import app.dorvezo.android.entity.PagesEntity
import app.dorvezo.android.network.models.commonModel.Title

/**
 * Room implementation of [CommonDao], written as the annotation processor would generate it. The
 * page-details blocks run through [SwitchLambda] branches 1 and 2, which call the companion functions.
 */
class CommonDao_Impl(private val __db: RoomDatabase) : CommonDao {
    /**
     * OR REPLACE lets a page with a known page_id overwrite its row.
     */
    private val __insertAdapterOfPagesEntity = object : EntityInsertAdapter<PagesEntity>() {
        override fun createQuery() =
            "INSERT OR REPLACE INTO pages (page_id,title,status,parent_id,type,slug) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: PagesEntity) {
            statement.bindText(1, entity.page_id)
            // A page without a rendered title stores NULL.
            entity.title.rendered?.let { statement.bindText(2, it) } ?: statement.bindNull(2)
            statement.bindText(3, entity.status)
            // parent_id is stored as a 64-bit integer and read back with toInt().
            statement.bindLong(4, entity.parent_id.toLong())
            statement.bindText(5, entity.type)
            statement.bindText(6, entity.slug)
        }
    }
    private val __insertAdapterOfPageDetailsEntity = object : EntityInsertAdapter<PageDetailsEntity>() {
        override fun createQuery() = "INSERT OR REPLACE INTO page_details (page_key,json) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: PageDetailsEntity) {
            statement.bindText(1, entity.page_key)
            statement.bindText(2, entity.json)
        }
    }

    override suspend fun updateBookmark(postIds: List<Any?>, isBookmarked: Int) {
        // The IN list gets one placeholder per id. For 3 ids this is "UPDATE posts SET
        // is_bookmarked = ? WHERE post_id IN (?,?,?)": the flag binds at 1 and the ids at 2 to 4.
        val _stringBuilder = StringBuilder("UPDATE posts SET is_bookmarked = ? WHERE post_id IN (")
        appendPlaceholders(_stringBuilder, postIds.size)
        val _sql = _stringBuilder.append(")").toString()
        performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, isBookmarked.toLong())
                // Ids are bound as text to match the TEXT post_id column. An Int 42 becomes "42",
                // and a null id becomes "null".
                postIds.forEachIndexed { i, id -> _stmt.bindText(i + 2, id.toString()) }
                // A single step runs the UPDATE.
                _stmt.step()
            } finally {
                // Closed in finally, so a failing bind still releases the statement.
                _stmt.close()
            }
        }
    }

    /**
     * One write transaction for the whole list.
     */
    override suspend fun insertPages(pages: List<PagesEntity>) = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfPagesEntity.insert(_connection, pages)
    }

    /**
     * Read-only and outside a transaction.
     */
    override suspend fun getAllPagesPaging(limit: Int, offset: Int): List<PagesEntity> =
        performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare("SELECT * FROM pages ORDER BY rowid LIMIT ? OFFSET ?")
            try {
                _stmt.bindLong(1, limit.toLong())
                _stmt.bindLong(2, offset.toLong())
                // Column indexes are looked up once, before the row loop. A missing column throws.
                val _id = getColumnIndexOrThrow(_stmt, "page_id")
                val _title = getColumnIndexOrThrow(_stmt, "title")
                val _status = getColumnIndexOrThrow(_stmt, "status")
                val _parent = getColumnIndexOrThrow(_stmt, "parent_id")
                val _type = getColumnIndexOrThrow(_stmt, "type")
                val _slug = getColumnIndexOrThrow(_stmt, "slug")
                val _result = mutableListOf<PagesEntity>()
                while (_stmt.step()) {
                    // A NULL title becomes Title(null), so entity.title itself is never null.
                    _result.add(PagesEntity(
                        _stmt.getText(_id), Title(if (_stmt.isNull(_title)) null else _stmt.getText(_title)),
                        _stmt.getText(_status), _stmt.getLong(_parent).toInt(), _stmt.getText(_type), _stmt.getText(_slug)
                    ))
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * The block's Any? result is cast back to the entity, or to null when the key is absent.
     */
    override suspend fun getPageDetails(pageKey: String): PageDetailsEntity? =
        performSuspending(__db, true, false, SwitchLambda(1, this, pageKey)) as PageDetailsEntity?

    override suspend fun insertPageDetails(entity: PageDetailsEntity) {
        performSuspending(__db, false, true, SwitchLambda(2, this, entity))
    }

    companion object {
        @JvmStatic
        fun executeForKey(impl: CommonDao_Impl, key: String, connection: SQLiteConnection): Any? {
            val _stmt = connection.prepare("SELECT * FROM page_details WHERE page_key = ?")
            try {
                _stmt.bindText(1, key)
                return if (_stmt.step()) {
                    PageDetailsEntity(_stmt.getText(getColumnIndexOrThrow(_stmt, "page_key")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "json")))
                } else null
            } finally {
                _stmt.close()
            }
        }

        @JvmStatic
        fun executeForPageDetails(impl: CommonDao_Impl, entity: PageDetailsEntity, connection: SQLiteConnection): Any? {
            // OR REPLACE overwrites the details cached earlier under the same key.
            impl.__insertAdapterOfPageDetailsEntity.insert(connection, entity)
            return Unit
        }
    }
}
