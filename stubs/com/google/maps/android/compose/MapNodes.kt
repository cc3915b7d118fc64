// Stand-in for maps-compose (Compose map nodes and state), not served for the JVM: only the members this project calls.
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** A node of the map's composition, told when it joins and leaves the map. */
interface MapNode {
    fun onAttached() {}
    fun onRemoved() {}
}

/** Applies map nodes to [map]; [g] holds the attached nodes. */
class MapApplier(val map: GoogleMap) {
    @JvmField val g = mutableListOf<MapNode>()

    fun insert(node: MapNode) { g += node; node.onAttached() }

    fun remove(node: MapNode) { if (g.remove(node)) node.onRemoved() }
}

/** Installs [listener] on [map] with [setter] while attached, and clears it when removed. */
class MapClickListenerNode(val map: GoogleMap, val setter: GoogleMap.(Any?) -> Unit, val listener: Any) : MapNode {
    override fun onAttached() = map.setter(listener)

    override fun onRemoved() = map.setter(null)
}

/** A marker with its click callbacks (d to g) and info-window contents (h, i). */
class MarkerNode(val marker: Marker) : MapNode {
    var d: (Marker) -> Boolean = { false }
    var e: (Marker) -> Unit = {}
    var f: (Marker) -> Unit = {}
    var g: (Marker) -> Unit = {}
    var h: (@Composable (Marker) -> Unit)? = null
    var i: (@Composable (Marker) -> Unit)? = null
}

object MapClickListenersKt {
    /** Restartable group of the click-listener updater; with no live map there is nothing to set. */
    @JvmStatic
    fun c(changed: Int, composer: Composer) {
        composer.startRestartGroup(0x4d43)
        composer.endRestartGroup()?.updateScope { next, _ -> c(changed or 1, next) }
    }
}
