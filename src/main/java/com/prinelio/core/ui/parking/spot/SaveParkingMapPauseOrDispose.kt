package com.prinelio.core.ui.parking.spot

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.prinelio.core.ui.indoor.MapLifecycleCallbacks

/** Pauses the parking map held in [state] when the effect leaves composition. */
class SaveParkingMapPauseOrDispose(private val state: MutableState<Any?>) : DisposableEffectResult {
    override fun dispose() {
        (state.value as? MapLifecycleCallbacks)?.onPause()
    }
}
