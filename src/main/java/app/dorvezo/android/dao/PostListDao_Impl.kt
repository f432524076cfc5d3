/*
 * Caches posts in the posts table and reads them back by id. insertPosts runs one write
 * transaction over the insert adapter, whose SQL carries over the stored bookmark flag of a
 * replaced row. getPostsByIds builds an IN query sized to the ids and rebuilds each PostEntity
 * from named columns.
 */
package app.dorvezo.android.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.dorvezo.android.entity.PostEntity
import app.dorvezo.android.network.models.postsData.Content
import app.dorvezo.android.network.models.postsData.Excerpt
import com.google.gson.JsonParser

/** Room implementation of [PostListDao], written as the annotation processor would generate it. */
class PostListDao_Impl(private val __db: RoomDatabase) : PostListDao {
    // The flag column keeps the stored value (0 for a new post), so caching a post never clears its bookmark.
    private val __insertAdapterOfPostEntity = object : EntityInsertAdapter<PostEntity>() {
        // Seventeen placeholders bind the post fields. The subquery reuses ?1, the post_id, and
        // reads the old row's flag before REPLACE removes it. A post cached with flag 1 keeps 1,
        // and an unknown post_id gives 0.
        override fun createQuery() = "INSERT OR REPLACE INTO posts (post_id,author,content_protected,content_rendered,date," +
            "excerpt_protected,excerpt_rendered,featured_image,format,link,modified,slug,status,sticky,title,type,embedded," +
            "is_bookmarked) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,COALESCE((SELECT is_bookmarked FROM posts WHERE post_id = ?1),0))"

        override fun bind(statement: SQLiteStatement, entity: PostEntity) = with(entity) {
            // Values must keep the column order 1 to 17. is_bookmarked is never bound from the
            // entity.
            listOf(postId, author, content?.protected, content?.rendered, date, excerpt?.protected, excerpt?.rendered,
                featuredImage, format, link, modified, slug, status, sticky, title, type, embedded?.toString())
                .forEachIndexed { i, value ->
                    when (value) {
                        // Booleans are stored as 0 or 1, Ints as integers, and anything else as
                        // text. embedded is stored as its toString() text.
                        null -> statement.bindNull(i + 1)
                        is Boolean -> statement.bindLong(i + 1, if (value) 1L else 0L)
                        is Int -> statement.bindLong(i + 1, value.toLong())
                        else -> statement.bindText(i + 1, value.toString())
                    }
                }
        }
    }

    override suspend fun getPostsByIds(ids: ArrayList<*>): List<PostEntity> {
        // One placeholder per id. Three ids give "IN (?,?,?)".
        val _stringBuilder = StringBuilder("SELECT * FROM posts WHERE post_id IN (")
        appendPlaceholders(_stringBuilder, ids.size)
        val _sql = _stringBuilder.append(")").toString()
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                // Ids are bound as text from index 1, matching the TEXT post_id column.
                ids.forEachIndexed { i, id -> _stmt.bindText(i + 1, id.toString()) }
                // Each column name is mapped to its index once. A missing column throws.
                val _columns = COLUMNS.associateWith { getColumnIndexOrThrow(_stmt, it) }
                // These helpers return null for a NULL cell.
                fun text(name: String) = _columns.getValue(name).let { if (_stmt.isNull(it)) null else _stmt.getText(it) }
                fun long(name: String) = _columns.getValue(name).let { if (_stmt.isNull(it)) null else _stmt.getLong(it) }
                val _result = mutableListOf<PostEntity>()
                while (_stmt.step()) {
                    // content and excerpt exist only when their rendered text is not NULL. Their
                    // protected flag is true only for 1, so NULL reads as false. embedded is
                    // parsed back from JSON, and a NULL flag reads as 0.
                    _result.add(PostEntity(
                        postId = text("post_id")!!,
                        author = long("author")?.toInt(),
                        content = text("content_rendered")?.let { Content(long("content_protected") == 1L, it) },
                        date = text("date"),
                        excerpt = text("excerpt_rendered")?.let { Excerpt(long("excerpt_protected") == 1L, it) },
                        featuredImage = text("featured_image"),
                        format = text("format"),
                        link = text("link"),
                        modified = text("modified"),
                        slug = text("slug"),
                        status = text("status"),
                        sticky = long("sticky")?.let { it == 1L },
                        title = text("title")!!,
                        type = text("type"),
                        embedded = text("embedded")?.let { JsonParser.parseString(it).asJsonObject },
                        is_bookmarked = long("is_bookmarked")?.toInt() ?: 0
                    ))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * All posts are written in one transaction.
     */
    override suspend fun insertPosts(posts: List<PostEntity>) = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfPostEntity.insert(_connection, posts)
    }

    private companion object {
        /**
         * Lists every column read back by name, including is_bookmarked.
         */
        val COLUMNS = listOf("post_id", "author", "content_protected", "content_rendered", "date", "excerpt_protected",
            "excerpt_rendered", "featured_image", "format", "link", "modified", "slug", "status", "sticky", "title",
            "type", "embedded", "is_bookmarked")
    }
}
