package mapconfig

import com.prinelio.core.ui.places.map.indoor.IndoorMapFragment

/** Told by the map when its floor changes; keeps the floor in [fragment]'s delegate. */
class MapConfigListener(private val fragment: IndoorMapFragment, private val kind: Int) : (Int) -> Unit {
    override fun invoke(floor: Int) {
        fragment.indoorMapDelegate.floor = floor
    }
}
