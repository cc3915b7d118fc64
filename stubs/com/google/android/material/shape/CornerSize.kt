// Stand-in for Material components (views and shapes), not served for the JVM: only the members this project calls.
package com.google.android.material.shape

import android.graphics.RectF

/** The size of one rounded corner within [bounds]. */
fun interface CornerSize {
    fun getCornerSize(bounds: RectF): Float
}

/** A fixed corner size of [size] pixels. */
class AbsoluteCornerSize(@JvmField val size: Float) : CornerSize {
    override fun getCornerSize(bounds: RectF) = size
}

/** A corner size of [target] pixels, at most half the shorter side. */
class ClampedCornerSize(val target: Float) : CornerSize {
    override fun getCornerSize(bounds: RectF) = minOf(target, minOf(bounds.width(), bounds.height()) / 2)
}

/** The corner sizes of a shape. */
class ShapeAppearanceModel {
    fun interface CornerSizeUnaryOperator {
        fun apply(cornerSize: CornerSize): CornerSize
    }
}
