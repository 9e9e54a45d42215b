/*
 * Being a fun interface, it lets a Kotlin lambda stand in for it.
 */
package app.map.listeners

/** A function from one double to another, such as a colour space's transfer function. */
fun interface DoubleTransform {
    fun convertValue(value: Double): Double
}
