/*
 * Limits a double to a closed range.
 */
package mathutil

object Clamp {
    /**
     * [value] kept within [min, max]: below min gives min, above max gives max. A range with
     * min > max is refused (IllegalArgumentException).
     */
    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double {
        // This check runs first, so min > max throws whatever the value is; min == max is allowed,
        // and clamp(5.0, 0.0, 1.0) gives 1.0.
        require(min <= max) { "Cannot clamp to an empty range: max $max is less than min $min." }
        // A NaN value fails both comparisons and comes back unchanged.
        return when {
            value < min -> min
            value > max -> max
            else -> value
        }
    }
}
