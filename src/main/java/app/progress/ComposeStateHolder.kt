package app.progress

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Holds whether the progress bar is shown. */
class ComposeStateHolder {
    val isVisible: MutableState<Boolean> = mutableStateOf(false)
}
