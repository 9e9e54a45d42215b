package dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the "posts" table; is_bookmarked came with database version 2.
 */
@Entity(tableName = "posts")
class PostEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "is_bookmarked", defaultValue = "0") val isBookmarked: Int?
)
