/*
 * Shows a Compose dialog with a recording toggle for the site whose id comes from the fragment's
 * arguments. The toggle flips isRecording, a public flow, and the button label follows it.
 */
package com.prinelio.core.ui.indoor.pcap

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinelio.core.ui.base.BaseComposeDialogFragment
import kotlinx.coroutines.flow.MutableStateFlow

/** Starts or stops a packet capture on the site given by the "mapSiteId" argument. */
class PcapMenuDialog : BaseComposeDialogFragment() {
    val isRecording = MutableStateFlow(false)

    /**
     * This is 0 with no arguments, and Bundle.getInt also gives 0 when the key is missing.
     */
    val mapSiteId: Int get() = arguments?.getInt("mapSiteId") ?: 0

    @Composable
    override fun Content() {
        val recording = isRecording.collectAsState().value
        Column(Modifier.padding(16.dp)) {
            Text("Packet capture, site $mapSiteId")
            // This negates the value read at the last composition.
            TextButton(onClick = { isRecording.value = !recording }) { Text(if (recording) "Stop recording" else "Start recording") }
            TextButton(onClick = { dismiss() }) { Text("Close") }
        }
    }
}
