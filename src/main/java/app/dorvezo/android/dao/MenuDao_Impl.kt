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
    private val __insertAdapterOfPrimaryMenuEntity = object : EntityInsertAdapter<PrimaryMenuEntity>() {
        override fun createQuery() = insertQuery("primary_menu")
        override fun bind(statement: SQLiteStatement, entity: PrimaryMenuEntity) = with(entity) {
            bindMenu(statement, menuId, title, type, `object`, objectId, postType, url, children)
        }
    }
    private val __insertAdapterOfSecondaryMenuEntity = object : EntityInsertAdapter<SecondaryMenuEntity>() {
        override fun createQuery() = insertQuery("secondary_menu")
        override fun bind(statement: SQLiteStatement, entity: SecondaryMenuEntity) = with(entity) {
            bindMenu(statement, menuId, title, type, `object`, objectId, postType, url, children)
        }
    }

    override suspend fun getPrimaryMenu(): List<PrimaryMenuEntity> = readMenu("SELECT * FROM primary_menu ORDER BY rowid") {
        PrimaryMenuEntity(it[0]!!, it[1], it[2], it[3], it[4], it[5], it[6], children(it[7]))
    }

    override suspend fun getSecondaryMenu(): List<SecondaryMenuEntity> = readMenu("SELECT * FROM secondary_menu ORDER BY rowid") {
        SecondaryMenuEntity(it[0]!!, it[1], it[2], it[3], it[4], it[5], it[6], children(it[7]))
    }

    override suspend fun insertPrimaryMenuList(items: List<PrimaryMenuEntity>) = performSuspending(__db, false, true) { _connection ->
        _connection.execSQL("DELETE FROM primary_menu")
        __insertAdapterOfPrimaryMenuEntity.insert(_connection, items)
    }

    override suspend fun insertSecondaryMenuList(items: List<SecondaryMenuEntity>) = performSuspending(__db, false, true) { _connection ->
        _connection.execSQL("DELETE FROM secondary_menu")
        __insertAdapterOfSecondaryMenuEntity.insert(_connection, items)
    }

    private suspend fun <T> readMenu(_sql: String, make: (Array<String?>) -> T): List<T> = performSuspending(__db, true, false) { _connection ->
        val _stmt = _connection.prepare(_sql)
        try {
            val _columns = COLUMNS.map { getColumnIndexOrThrow(_stmt, it) }
            val _result = mutableListOf<T>()
            while (_stmt.step()) {
                _result.add(make(Array(_columns.size) { i -> if (_stmt.isNull(_columns[i])) null else _stmt.getText(_columns[i]) }))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    private companion object {
        val COLUMNS = listOf("menu_id", "title", "type", "object", "object_id", "post_type", "url", "children")

        fun insertQuery(table: String) =
            "INSERT OR REPLACE INTO $table (${COLUMNS.joinToString(",")}) VALUES (?,?,?,?,?,?,?,?)"

        fun bindMenu(statement: SQLiteStatement, vararg values: Any?) = values.forEachIndexed { i, v ->
            when (v) {
                null -> statement.bindNull(i + 1)
                is String -> statement.bindText(i + 1, v)
                else -> statement.bindText(i + 1, Gson().toJson(v))
            }
        }

        fun children(json: String?): ArrayList<CustomMenuItem>? =
            json?.let { Gson().fromJson(it, object : TypeToken<ArrayList<CustomMenuItem>>() {}.type) }
    }
}
