package app.storage

/** Prepares the storage that a Storage reads. */
fun interface StorageManager {
    fun initialize()
}
