/*
 * Checks that each StorageIterable built on a manager runs the manager's initialiser once, and
 * that every instance shares one empty items object.
 */
package app.storage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test

class StorageIterableTest {

    @Test
    fun buildingInitialisesTheManagerOnceAndSharesOneEmptyIterable() {
        var initialised = 0
        val manager = StorageManager { initialised++ }
        val first = StorageIterable(manager)
        assertEquals(1, initialised)
        assertFalse(first.items.iterator().hasNext())
        // The second build returns the same items instance and raises the count to 2.
        assertSame(first.items, StorageIterable(manager).items)
        assertEquals(2, initialised)
    }
}
