/*
 * Calls initialize on the given storage manager during construction and exposes one fixed items
 * iterable.
 */
package app.storage

class StorageIterable(storageManager: StorageManager) : Storage {
    val items: Iterable<Any> = DefaultIterable.INSTANCE

    init {
        storageManager.initialize()
    }
}
