/*
 * Caches the primary and secondary menus in two tables with the same COLUMNS. Writers clear a
 * table and reinsert the whole list in one transaction. readMenu reads either table back in rowid
 * order. A menu item's children are kept as one JSON text column and parsed back with Gson.
 */
package app.dorvezo.android.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL
import app.dorvezo.android.entity.PrimaryMenuEntity
import app.dorvezo.android.entity.SecondaryMenuEntity
import app.dorvezo.android.network.models.customMenu.CustomMenuItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Room implementation of [MenuDao], written as the annotation processor would generate it. */
class MenuDao_Impl(private val __db: RoomDatabase) : MenuDao {
    /**
     * One adapter per table. They differ only in the table name put into the INSERT.
     */
    private val __insertAdapterOfPrimaryMenuEntity = MenuInsertAdapter("primary_menu")
    private val __insertAdapterOfSecondaryMenuEntity = MenuInsertAdapter("secondary_menu")

    override suspend fun getPrimaryMenu(): List<PrimaryMenuEntity> = readMenu("SELECT * FROM primary_menu ORDER BY rowid")

    override suspend fun getSecondaryMenu(): List<SecondaryMenuEntity> = readMenu("SELECT * FROM secondary_menu ORDER BY rowid")

    /**
     * The DELETE and the inserts share one transaction, so the table never holds a mix of old and
     * new items. Fresh rowids then follow the order of items.
     */
    override suspend fun insertPrimaryMenuList(items: List<PrimaryMenuEntity>) = performSuspending(__db, false, true) { _connection ->
        _connection.execSQL("DELETE FROM primary_menu")
        __insertAdapterOfPrimaryMenuEntity.insert(_connection, items)
    }

    override suspend fun insertSecondaryMenuList(items: List<SecondaryMenuEntity>) = performSuspending(__db, false, true) { _connection ->
        _connection.execSQL("DELETE FROM secondary_menu")
        __insertAdapterOfSecondaryMenuEntity.insert(_connection, items)
    }

    private suspend fun readMenu(_sql: String): List<PrimaryMenuEntity> = performSuspending(__db, true, false) { _connection ->
        val _stmt = _connection.prepare(_sql)
        try {
            // Indexes follow COLUMNS order, so row[i] is COLUMNS[i]; for example row[7] is
            // children.
            val _columns = COLUMNS.map { getColumnIndexOrThrow(_stmt, it) }
            val _result = mutableListOf<PrimaryMenuEntity>()
            while (_stmt.step()) {
                val row = _columns.map { if (_stmt.isNull(it)) null else _stmt.getText(it) }
                // The TypeToken keeps the element type CustomMenuItem for Gson. A NULL children
                // column stays null.
                val children: ArrayList<CustomMenuItem>? = row[7]?.let { Gson().fromJson(it, object : TypeToken<ArrayList<CustomMenuItem>>() {}.type) }
                // menu_id is NOT NULL in the schema, which is why the !! holds.
                _result.add(PrimaryMenuEntity(row[0]!!, row[1], row[2], row[3], row[4], row[5], row[6], children))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    private class MenuInsertAdapter(private val table: String) : EntityInsertAdapter<PrimaryMenuEntity>() {
        /**
         * The eight placeholders match the eight COLUMNS, so the two have to change together.
         */
        override fun createQuery() = "INSERT OR REPLACE INTO $table (${COLUMNS.joinToString(",")}) VALUES (?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: PrimaryMenuEntity) = with(entity) {
            // Values are listed in COLUMNS order and bound at index i + 1, because SQLite indexes
            // start at 1. children is serialized to JSON, and any null binds NULL.
            listOf(menuId, title, type, `object`, objectId, postType, url, children?.let { Gson().toJson(it) })
                .forEachIndexed { i, value -> if (value == null) statement.bindNull(i + 1) else statement.bindText(i + 1, value) }
        }
    }

    private companion object {
        val COLUMNS = listOf("menu_id", "title", "type", "object", "object_id", "post_type", "url", "children")
    }
}
