/*
 * Holds a percentage as Compose int state, starting at 0.
 */
package app.progress

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/** Progress in whole percent (0..100). */
class ProgressState {
    val progress: MutableIntState = mutableIntStateOf(0)
}
