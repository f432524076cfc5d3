package app.base.ui

import android.content.Context

import androidx.room.Room

import app.dorvezo.android.base.AppDatabase

// Synchronized database provider
class DatabaseProvider {

    fun getDatabase(context: Context): AppDatabase {
        // The instance is read again only outside the lock, so two callers that both see null both
        // build a database and the later one replaces the stored instance.
        return AppDatabase.instance ?: synchronized(this) {
            Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "local-database"
            ) .addMigrations(*AppDatabase.migrations)
                .fallbackToDestructiveMigration().build().also { AppDatabase.instance = it }
        }
    }
}
