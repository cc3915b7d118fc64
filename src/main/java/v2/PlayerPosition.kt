package v2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/** The media item shown in the gallery. */
class PlayerPosition(initial: Int = 0) {
    var index by mutableIntStateOf(initial)

    fun currentPosition(): Int = index
}
