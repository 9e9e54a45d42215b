package app.map.listeners

/**
 * The parameters of a piecewise transfer curve: for x >= [threshold],
 * y = ([scale] * x + [offset]) ^ [gamma] + [powerOffset]; below it, y = [linearSlope] * x + [linearOffset].
 * CameraMoveHandler computes its inverse.
 */
class TransferCurve(
    @JvmField val gamma: Double,
    @JvmField val scale: Double,
    @JvmField val offset: Double,
    @JvmField val linearSlope: Double,
    @JvmField val threshold: Double,
    @JvmField val powerOffset: Double = 0.0,
    @JvmField val linearOffset: Double = 0.0,
)
