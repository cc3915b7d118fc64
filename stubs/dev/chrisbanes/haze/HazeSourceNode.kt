// Stand-in for Haze (Compose blur effects), not served for the JVM: only the members this project calls.
package dev.chrisbanes.haze

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.modifier.ModifierLocal
import androidx.compose.ui.modifier.modifierLocalOf

/** An area whose content is blurred behind effects: where it is, how big, and its z-index [c]. */
class HazeArea {
    @JvmField val a = mutableStateOf(Offset.Unspecified)
    @JvmField val b = mutableStateOf(Size.Unspecified)
    @JvmField val c = mutableFloatStateOf(0f)

    /** Position on screen. */
    fun c(): Offset = a.value

    override fun toString() = "HazeArea(positionOnScreen=${a.value}, size=${b.value}, zIndex=${c.floatValue})"
}

/** A node marking [o] as a haze source, with z-index [p]; it reads locals from [parent] and provides its own. */
class HazeSourceNode(@JvmField val parent: HazeSourceNode? = null) {
    @JvmField val o = HazeArea()
    @JvmField val p = mutableFloatStateOf(0f)
    private val provided = HashMap<ModifierLocal<*>, Any?>()

    /** The value of [local] provided upstream, or null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> w(local: ModifierLocal<T>): T? = parent?.let { (if (local in it.provided) it.provided[local] else it.w(local)) as T? }

    /** Provides [value] for [local] to nodes below. */
    fun <T> D1(local: ModifierLocal<T>, value: T) { provided[local] = value }
}

object HazeEffectNodeKt {
    /** The compound z-index of the nearest haze source upstream. */
    @JvmField val a = modifierLocalOf<Float?> { null }
}
