package com.prinelio.core.ui.debug.pcap

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The list of packet captures, filtered by [showType]. */
class PcapListViewModel : ViewModel() {
    enum class PcapShowType { ALL, PENDING, UPLOADED }

    val showType = MutableStateFlow(PcapShowType.ALL)
}
