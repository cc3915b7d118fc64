// Stand-in for coil (image loading), not served for the JVM: only the members this project calls.
package coil.util

import coil.size.Dimension
import coil.size.Scale

/** Pixels of this side; an undefined side is as small (FILL) or as large (FIT) as possible. */
fun Dimension.toPx(scale: Scale) = when (this) {
    is Dimension.Pixels -> px
    Dimension.Undefined -> if (scale == Scale.FILL) Int.MIN_VALUE else Int.MAX_VALUE
}
