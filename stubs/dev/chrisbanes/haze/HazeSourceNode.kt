// Stand-in for Haze (Compose blur effects), not served for the JVM: only the members this project calls.
package dev.chrisbanes.haze

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.modifier.ModifierLocal

/** An area whose content is blurred behind effects: where it is, how big, and its z-index. */
class HazeArea {
    var positionOnScreen by mutableStateOf(Offset.Unspecified)
    var size by mutableStateOf(Size.Unspecified)
    var zIndex by mutableFloatStateOf(0f)

    override fun toString() = "HazeArea(positionOnScreen=$positionOnScreen, size=$size, zIndex=$zIndex)"
}

/** A node marking [area] as a haze source, with [zIndex]; it reads locals from [parent] and provides its own. */
class HazeSourceNode(@JvmField val parent: HazeSourceNode? = null) {
    @JvmField val area = HazeArea()
    var zIndex by mutableFloatStateOf(0f)
    private val provided = HashMap<ModifierLocal<*>, Any?>()

    /** The value of this local provided upstream, or null. */
    @Suppress("UNCHECKED_CAST")
    val <T> ModifierLocal<T>.current: T?
        get() = parent?.let { (if (this in it.provided) it.provided[this] else with(it) { this@current.current }) as T? }

    /** Provides [value] for [key] to nodes below. */
    fun <T> provide(key: ModifierLocal<T>, value: T) { provided[key] = value }
}
