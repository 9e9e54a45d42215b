/*
 * Keeps a map's elements in a plain ArrayList that callers change directly, with no
 * synchronization.
 */
package mapui

/** The elements shown on a map, in the order they were added. */
class MapHost {
    @JvmField val elements: ArrayList<MapElement> = ArrayList()
}
