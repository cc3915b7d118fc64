package com.prinelio.core.ui.indoor

import kotlinx.coroutines.flow.MutableStateFlow

/** Shared indoor map state of a view model: the camera move the map has still to make. */
class IndoorMapVMHelper {
    val cameraUpdate = MutableStateFlow<IndoorBaseViewModel.CameraFocus?>(null)
}
