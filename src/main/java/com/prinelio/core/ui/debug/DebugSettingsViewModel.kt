package com.prinelio.core.ui.debug

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.prinelio.core.data.repository.LocationRepository
import com.prinelio.core.data.repository.PcapsRepository
import com.prinelio.core.model.local.data.TrackingData

/** State of the debug settings screen. */
class DebugSettingsViewModel(
    private val pcapsRepository: PcapsRepository,
    private val locationRepository: LocationRepository,
) : ViewModel() {
    /** How packet captures are taken. */
    enum class PcapMode { OFF, RECORD, RECORD_AND_UPLOAD }

    data class PcapStatus(val isRecording: Boolean, val fileName: String?)

    data class LocationInfo(val location: String?)

    val trackingData: MutableState<TrackingData?> = mutableStateOf(null)
    val isDialogShown: MutableState<Boolean> = mutableStateOf(false)
    val pcapStatus: MutableState<PcapStatus> = mutableStateOf(PcapStatus(false, null))
    val locationInfo: MutableState<LocationInfo> = mutableStateOf(LocationInfo(null))

    /** Reads whether a capture is being recorded, and into which file. */
    fun loadPcapStatus() {
        val pcap = pcapsRepository.ongoingRecordingPcap.value
        pcapStatus.value = PcapStatus(pcap != null, pcap?.fileName)
    }

    /** Reads the last known location. */
    fun loadLocationInfo() {
        locationInfo.value = LocationInfo(locationRepository.currentLocation.value?.toString())
    }
}
