/*
 * Checks that an existing version-1 database file is upgraded when AppDatabase opens it, and that
 * the provider then keeps returning the same instance. The test writes the old schema by hand and
 * clears the cached instance, so the provider must build a new database. It then reads a column
 * that only the upgraded schema has.
 */
package com.obbenix.app.base

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun version1DatabaseIsMigratedAndBuiltOnce() {
        val context = RuntimeEnvironment.getApplication()
        // The provider must open this same file for the old data to be found.
        val file = context.getDatabasePath("local-database")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE posts (id INTEGER NOT NULL, PRIMARY KEY(id))")
            db.execSQL("INSERT INTO posts (id) VALUES (7)")
            // Version 1 marks the file as the old schema that is to be upgraded on open.
            db.version = 1
        }
        // Clearing the cached instance forces getDatabase to build a new database over this file
        // instead of returning one from an earlier test.
        AppDatabase.instance = null

        val database = AppDatabase.provider.getDatabase(context)
        database.openHelper.readableDatabase.query("SELECT id, is_bookmarked FROM posts").use { cursor ->
            cursor.moveToFirst()
            assertEquals(7, cursor.getInt(0))
            // The row keeps its id 7, and the added is_bookmarked column reads 0 for it.
            assertEquals(0, cursor.getInt(1))
        }
        // A second call returns the cached instance rather than building again.
        assertSame(database, AppDatabase.provider.getDatabase(context))
        database.close()
    }
}
