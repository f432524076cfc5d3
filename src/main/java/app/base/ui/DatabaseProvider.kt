package app.base.ui

import android.content.Context

import androidx.room.Room

import app.dorvezo.android.base.AppDatabase

// Synchronized database provider
class DatabaseProvider {

    fun getDatabase(context: Context): AppDatabase {
        // The instance is read again inside the class-wide lock, so only one database is ever built.
        return AppDatabase.instance ?: synchronized(AppDatabase::class) {
            AppDatabase.instance ?: Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "local-database"
            ) .addMigrations(*AppDatabase.migrations)
                .fallbackToDestructiveMigration().build().also { AppDatabase.instance = it }
        }
    }
}
