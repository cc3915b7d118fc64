// Stand-in for maps-compose (Compose map nodes and state), not served for the JVM: only the members this project calls.
package com.google.maps.android.compose

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.staticCompositionLocalOf
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/** A node of the map's composition, told when it joins and leaves the map. */
interface MapNode {
    fun onAttached() {}
    fun onRemoved() {}
}

/** Applies map nodes to [map]; [decorations] holds the attached nodes. */
class MapApplier(val map: GoogleMap) : AbstractApplier<MapNode?>(null) {
    @JvmField val decorations = mutableListOf<MapNode>()

    fun insert(node: MapNode) { decorations += node; node.onAttached() }

    fun remove(node: MapNode) { if (decorations.remove(node)) node.onRemoved() }

    // As the map's composition's applier: its nodes are a flat list under the map.
    override fun insertTopDown(index: Int, instance: MapNode?) { instance?.let(::insert) }
    override fun insertBottomUp(index: Int, instance: MapNode?) {}
    override fun remove(index: Int, count: Int) = decorations.subList(index, index + count).toList().forEach(::remove)
    override fun move(from: Int, to: Int, count: Int) {
        val moved = decorations.subList(from, from + count).run { toList().also { clear() } }
        decorations.addAll(if (from > to) to else to - count, moved)
    }
    override fun onClear() = decorations.toList().forEach(::remove)
}

/** The map's click callbacks, which [MapClickListenersKt.MapClickListenerUpdater] installs on the map of the composition's applier. */
class MapClickListeners(val onMapClick: (LatLng) -> Unit = {})

val LocalMapClickListeners = staticCompositionLocalOf { MapClickListeners() }

/** Installs [listener] on [map] with [setter] while attached, and clears it when removed. */
class MapClickListenerNode(val map: GoogleMap, val setter: GoogleMap.(Any?) -> Unit, val listener: Any) : MapNode {
    override fun onAttached() = map.setter(listener)

    override fun onRemoved() = map.setter(null)
}

/** A marker with its click callbacks and its info window (whole or contents only). */
class MarkerNode(val marker: Marker) : MapNode {
    var onMarkerClick: (Marker) -> Boolean = { false }
    var onInfoWindowClick: (Marker) -> Unit = {}
    var onInfoWindowClose: (Marker) -> Unit = {}
    var onInfoWindowLongClick: (Marker) -> Unit = {}
    var infoWindow: (@Composable (Marker) -> Unit)? = null
    var infoContent: (@Composable (Marker) -> Unit)? = null
}

object MapClickListenersKt {
    /** Restartable group of the click-listener updater: adds the node that installs the map-click listener to the map's applier. */
    @JvmStatic
    @OptIn(InternalComposeApi::class)
    fun MapClickListenerUpdater(changed: Int, composer: Composer) {
        composer.startRestartGroup(0x4d43)
        val applier = composer.applier as? MapApplier
        if (applier != null) {
            val listener = composer.consume(LocalMapClickListeners).onMapClick
            composer.startNode()
            if (composer.inserting) composer.createNode { MapClickListenerNode(applier.map, { onMapClickListener = it }, listener) } else composer.useNode()
            composer.endNode()
        }
        composer.endRestartGroup()?.updateScope { next, _ -> MapClickListenerUpdater(changed or 1, next) }
    }
}
