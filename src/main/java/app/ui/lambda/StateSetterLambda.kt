/*
 * Stores one argument into a shared MutableState, with kind choosing how the argument is cast and
 * whether it is converted first. Most kinds store a String or a Boolean unchanged. Some store
 * derived values, and one kind only reads the state.
 */
package app.ui.lambda

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import coil.compose.AsyncImagePainter
import com.prinelio.core.model.local.map.Point
import com.prinelio.map.GZMPoint

/**
 * Many small lambdas sharing one class, selected by [kind]; each writes its argument (or a value
 * derived from it) into [state]. Kind 26 instead draws the content only while [state] is true.
 */
class StateSetterLambda(val state: MutableState<Any?>, val kind: Int) : Function1<Any?, Unit> {
    /**
     * A mismatch between kind and argument type throws ClassCastException. A kind not listed falls
     * to the else branch, which expects a String.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> state.value = p1 as String
            1 -> state.value = p1 as String
            2 -> state.value = p1 as String
            3 -> state.value = p1 as String
            4 -> state.value = p1 as String
            5 -> state.value = p1 as String
            6 -> state.value = p1 as String
            7 -> state.value = p1 as String
            8 -> state.value = p1 as String
            9 -> state.value = p1 as String
            10 -> {
                val gz = p1 as GZMPoint
                // The x and y values are copied into a new Point rather than the GZMPoint being
                // stored.
                state.value = Point(gz.x, gz.y)
            }
            11 -> {
                p1 as Boolean
                // The Boolean argument is only cast. The stored value is flipped instead, so true
                // becomes false whatever is passed, and a null state throws.
                state.value = !(state.value as Boolean)
            }
            12 -> {
                p1 as AsyncImagePainter.State.Success
                // Kind 12 only checks for a Success state and records true. It never writes false.
                state.value = true
            }
            // Empty text is stored as null, while text made of a single space is kept as is.
            13 -> state.value = (p1 as String).ifEmpty { null }
            14 -> state.value = p1 as String
            15 -> state.value = (p1 as String).ifEmpty { null }
            16 -> state.value = (p1 as String).ifEmpty { null }
            17 -> state.value = p1 as Boolean
            18 -> state.value = p1 as String
            19 -> state.value = p1 as String
            20 -> state.value = p1 as String
            21 -> state.value = p1 as String
            22 -> state.value = p1 as Boolean
            23 -> state.value = p1 as Boolean
            25 -> state.value = p1 as String
            // Kinds 25 and 24 do the same thing, so their order here changes nothing.
            24 -> state.value = p1 as String
            26 -> {
                val scope = p1 as ContentDrawScope
                // While the state is false nothing is drawn, and a non-Boolean state throws.
                if (state.value as Boolean) scope.drawContent()
            }
            27 -> state.value = p1 as String
            28 -> state.value = p1 as String
            else -> state.value = p1 as String
        }
    }
}
