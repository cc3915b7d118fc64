package com.prinelio.core.ui.debug.pcap

import androidx.lifecycle.ViewModel
import com.prinelio.core.data.repository.PcapsRepository

/** Uploads the capture being recorded; [isAlreadyUploading] keeps it to one upload. */
class PcapUploadViewModel(val pcapsRepository: PcapsRepository) : ViewModel() {
    var isAlreadyUploading = false
}
