package indoormap

import android.os.Bundle
import com.prinelio.core.ui.places.map.indoor.IndoorMapFragment
import com.prinelio.core.ui.places.map.indoor.IndoorMapViewModel.MapEvent
import kotlinx.coroutines.flow.FlowCollector

/** Applies the indoor map view model's events to [fragment]'s map. */
class IndoorMapListener(private val fragment: IndoorMapFragment) : FlowCollector<MapEvent> {
    override suspend fun emit(value: MapEvent) {
        when (value) {
            is MapEvent.ShowFloor -> fragment.indoorMapDelegate.floor = value.floor
            // The place is kept in the arguments, so a re-created map shows it again.
            is MapEvent.ShowPlace -> fragment.arguments = (fragment.arguments ?: Bundle()).apply { putInt("placeId", value.placeId) }
        }
    }
}
