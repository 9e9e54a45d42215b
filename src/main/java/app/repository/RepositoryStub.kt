package app.repository

import app.base.BaseRepository

class RepositoryStub : BaseRepository()
