// Stand-in for coil (image loading), not served for the JVM: only the members this project calls.
package coil.size

/** How an image fits its target size. */
enum class Scale { FILL, FIT }

/** One side of a target size: a pixel count or undefined. */
sealed class Dimension {
    data class Pixels(val px: Int) : Dimension()
    data object Undefined : Dimension()
}

data class Size(val width: Dimension, val height: Dimension) {
    companion object {
        /** The image's own size. */
        @JvmField val ORIGINAL = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
