/*
 * Room database of PostEntity rows at schema version 2, reached through a BookmarkDao.
 * DatabaseProvider builds one shared instance named local-database on the application context and
 * registers the version 1 to 2 migration.
 */
package com.obbenix.app.base

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import dao.BookmarkDao
import dao.PostEntity

@Database(entities = [PostEntity::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getPostDao(): BookmarkDao

    companion object {
        val provider: DatabaseProvider = DatabaseProvider()
        @Volatile
        var instance: AppDatabase? = null

        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // After the upgrade, existing rows read 0 for the new is_bookmarked column.
                database.execSQL("ALTER TABLE posts ADD COLUMN is_bookmarked INTEGER DEFAULT 0")
            }
        }
    }

    class DatabaseProvider {
        fun getDatabase(context: Context): AppDatabase {
            // The unlocked read skips the lock once the database is built, and the second null
            // check inside the lock stops two threads from each building a database.
            if (instance != null) return instance as AppDatabase

            synchronized(this) {
                if (instance == null) {
                    val appContext = context.applicationContext
                    instance = Room.databaseBuilder(appContext, AppDatabase::class.java, "local-database")
                        .addMigrations(MIGRATION_1_2)
                        .build()
                }
            }

            return instance as AppDatabase
        }
    }
}
