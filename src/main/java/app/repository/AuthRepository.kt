package app.repository

import app.base.BaseRepository

class AuthRepository : BaseRepository()
