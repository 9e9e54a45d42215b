package app.repository

import app.base.BaseRepository

class CartRepository : BaseRepository()
