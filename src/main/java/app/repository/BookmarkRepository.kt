package app.repository

import app.base.BaseRepository

class BookmarkRepository : BaseRepository()
