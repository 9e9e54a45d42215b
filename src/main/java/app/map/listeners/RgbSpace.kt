package app.map.listeners

/**
 * An RGB colour space's transfer functions and the range [min, max] of its components.
 * [inputTransform] is applied to an input already clamped to the range (CameraIdleHandler), and
 * [outputTransform]'s result is clamped to it (ZoomScaler).
 */
class RgbSpace(
    @JvmField val inputTransform: DoubleTransform,
    @JvmField val outputTransform: DoubleTransform,
    @JvmField val min: Double = 0.0,
    @JvmField val max: Double = 1.0,
)
