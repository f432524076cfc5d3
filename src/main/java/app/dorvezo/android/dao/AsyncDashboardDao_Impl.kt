/*
 * Stores home dashboard items in async_dashboard. insertAll hands a write block to Room through
 * SwitchLambda, and executeForList then runs the insert adapter over the list on the given
 * connection. Each Value becomes one row holding its id and its whole Gson JSON.
 */
package app.dorvezo.android.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dorvezo.android.network.models.asyncDashboard.Value
import com.google.gson.Gson

/**
 * Room implementation of [AsyncDashboardDao], written as the annotation processor would generate it;
 * the insert block runs through [SwitchLambda] branch 0, which calls [executeForList].
 */
class AsyncDashboardDao_Impl(private val __db: RoomDatabase) : AsyncDashboardDao {
    /**
     * OR REPLACE makes a second item with the same id overwrite the first, not fail.
     */
    private val __insertAdapterOfValue = object : EntityInsertAdapter<Value>() {
        override fun createQuery() = "INSERT OR REPLACE INTO async_dashboard (value_id,json) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: Value) {
            statement.bindLong(1, entity.id)
            // The JSON holds the whole entity, id included. A new Gson is made for each row.
            statement.bindText(2, Gson().toJson(entity))
        }
    }

    override suspend fun insertAll(values: List<Value>) {
        // Not read-only, and run in a transaction, so the whole list is written or none of it.
        performSuspending(__db, false, true, SwitchLambda(0, this, values))
    }

    companion object {
        @JvmStatic
        fun executeForList(impl: AsyncDashboardDao_Impl, values: List<Value>, connection: SQLiteConnection): Any? {
            impl.__insertAdapterOfValue.insert(connection, values)
            // Unit is the block's result, because the insert yields nothing to return.
            return Unit
        }
    }
}
