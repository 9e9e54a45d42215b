package dao

import androidx.room.Dao

/**
 * Access to the bookmarked posts in the "posts" table.
 */
@Dao
interface BookmarkDao
