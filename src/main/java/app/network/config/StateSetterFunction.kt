/*
 * Wraps a Compose MutableState as a one-argument function whose kind selects how an incoming value
 * is written. Most kinds cast the value and store it. Some store a fixed true or false, toggle the
 * stored Boolean, or call a function held in the state. Kinds 7 and 19 return a new
 * pause-or-dispose object holding the state, and every other kind returns Unit.
 */
package app.network.config

import androidx.compose.runtime.MutableState

import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.ui.indoor.MapLifecycleCallbacks
import com.prinelio.core.ui.parking.spot.SaveParkingMapPauseOrDispose
import com.prinelio.core.ui.providers.search.ProviderSearchPanePauseOrDispose

import kotlin.text.take

class StateSetterFunction(val state: MutableState<Any?>, val kind: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> state.value = value as Boolean
            1 -> state.value = value as Boolean

            2 -> state.value = value as String
            3 -> state.value = value as String
            4 -> state.value = value as String
            // The incoming value is ignored, and the state must already hold a Boolean for the
            // toggle to cast.
            5 -> state.value = !(state.value as Boolean)
            6 -> state.value = value as String
            7 -> {
                (state.value as MapLifecycleCallbacks).onResume()
                return SaveParkingMapPauseOrDispose(state)
            }

            8 -> state.value = value as String
            9 -> state.value = value as String
            10 -> state.value = value as String
            11 -> state.value = value as String
            12 -> state.value = value as Boolean
            13 -> state.value = value as Boolean
            // Kinds 14 and 15 do not write the state; they call the function stored in it, with
            // true or with no argument.
            14 -> (state.value as (Any?) -> Any?)(true)
            15 -> (state.value as () -> Any?)()
            // take keeps at most the first 100 characters, so a 150-character input stores its
            // first 100, and shorter input is stored whole.
            16 -> state.value = (value as String).take(100)
            17 -> state.value = value as Int
            18 -> state.value = value as LatLng
            19 -> {
                state.value = true
                return ProviderSearchPanePauseOrDispose(state)
            }

            20 -> state.value = false
            21 -> state.value = value as Int

            22 -> state.value = true
            23 -> state.value = value as String
            24 -> state.value = value as Float
            25 -> state.value = value as String
            26 -> state.value = value as String
            27 -> state.value = value as String
            28 -> state.value = value as String

            else -> {
                // Any kind above 28 stores the value as a String.
                state.value = value as String
            }
        }
        return Unit
    }
}
