package com.prinelio.core.ui.debug

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.callbacks.SwitchedCallback
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.model.local.data.DebugAppInfo
import com.prinelio.core.model.local.push.PushTokenState
import com.prinelio.core.model.store.PcapSettings
import com.prinelio.core.ui.debug.pcap.PcapUploadViewModel
import com.prinelio.core.ui.widget.debug.DebugTextRow
import com.prinelio.core.ui.widget.debug.PushTokenStateRow
import i8.DebugSettingsActions
import i8.DebugStateSetter

/** A tappable setting: title and description from resources. */
@Composable
fun DebugSettingsRow(titleRes: Int, descriptionRes: Int, enabled: Boolean, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(16.dp, 8.dp)) {
        Text(stringResource(titleRes), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(descriptionRes), style = MaterialTheme.typography.bodySmall)
    }
}

/** A labelled switch; without [onChange] it only shows the value. */
@Composable
private fun ToggleRow(label: String, checked: Boolean, onChange: ((Boolean) -> Unit)?) {
    Row(Modifier.fillMaxWidth().padding(16.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange, enabled = onChange != null)
    }
}

@Composable
private fun ActionRow(label: String, onClick: () -> Unit) = TextButton(onClick = onClick) { Text(label) }

@Composable
private fun Section(title: String) {
    HorizontalDivider()
    Text(title, Modifier.padding(16.dp, 8.dp), style = MaterialTheme.typography.titleMedium)
}

/** The debug flags, seven values of which five can be changed here. */
@Composable
fun DebugFlagsPane(
    modifier: Modifier, onBack: () -> Unit,
    flagOne: Boolean, onFlagOneChange: (Boolean) -> Unit, flagTwo: Boolean, onFlagTwoChange: (Boolean) -> Unit,
    flagThree: Boolean, flagFour: Boolean, onFlagThreeChange: (Boolean) -> Unit,
    flagFive: Boolean, flagSix: Boolean, onFlagFourChange: (Boolean) -> Unit,
    flagSeven: Boolean, onFlagFiveChange: (Boolean) -> Unit,
) {
    Column(modifier.verticalScroll(rememberScrollState())) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
        ToggleRow("Flag 1", flagOne, onFlagOneChange)
        ToggleRow("Flag 2", flagTwo, onFlagTwoChange)
        ToggleRow("Flag 3", flagThree, null)
        ToggleRow("Flag 4", flagFour, onFlagThreeChange)
        ToggleRow("Flag 5", flagFive, null)
        ToggleRow("Flag 6", flagSix, onFlagFourChange)
        ToggleRow("Flag 7", flagSeven, onFlagFiveChange)
    }
}

/** The whole debug settings screen. */
@Composable
fun DebugSettingsPane(
    appVersion: String, onCopyVersion: () -> Unit,
    pcapEnabled: Boolean, onPcapToggle: (Boolean) -> Unit, pcapSettings: PcapSettings,
    onPcapSettingsChange: (PcapSettings) -> Unit, onPcapStart: () -> Unit, onPcapStop: (Boolean) -> Unit,
    onPcapFilterChange: (String) -> Unit, onPcapUploadChange: (Boolean) -> Unit,
    pcapStatus: DebugSettingsViewModel.PcapStatus, onPcapClear: () -> Unit,
    locationEnabled: Boolean, onLocationToggle: () -> Unit, trackingEnabled: Boolean, onTrackingToggle: (Boolean) -> Unit,
    locationInfo: DebugSettingsViewModel.LocationInfo, onLocationRefresh: () -> Unit,
    appInfo: DebugAppInfo, onAppInfoRefresh: () -> Unit, pushTokenState: PushTokenState, onPushTokenRefresh: () -> Unit,
    debugLogsEnabled: Boolean, crashReportingEnabled: Boolean, onCrashReportingToggle: (Boolean) -> Unit, onCrashTest: () -> Unit,
    networkLoggingEnabled: Boolean, onNetworkLoggingToggle: (Boolean) -> Unit, verboseEnabled: Boolean, onVerboseToggle: (Boolean) -> Unit,
    mockDataEnabled: Boolean, stagingEnabled: Boolean, onStagingToggle: (Boolean) -> Unit,
    featureFlagOne: Boolean, featureFlagTwo: Boolean, onFeatureFlagChange: (Boolean) -> Unit,
    featureFlagThree: Boolean, onFeatureFlagThreeChange: (Boolean) -> Unit,
    onResetData: () -> Unit, onClearCache: () -> Unit, onSyncNow: () -> Unit, onExportLogs: () -> Unit,
    onImportSettings: () -> Unit, onResetSettings: () -> Unit, onDismiss: () -> Unit,
) {
    Column(Modifier.verticalScroll(rememberScrollState())) {
        IconButton(onClick = onDismiss) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
        Row(Modifier.clickable(onClick = onCopyVersion).padding(horizontal = 16.dp)) { DebugTextRow("Version", appVersion, Modifier) }
        Section("Packet capture")
        ToggleRow("Capture", pcapEnabled, onPcapToggle)
        Column(Modifier.padding(horizontal = 16.dp).clickable { onPcapSettingsChange(pcapSettings) }) {
            DebugTextRow("Enabled", pcapSettings.enabled.toString(), Modifier)
            DebugTextRow("Site", pcapSettings.siteId ?: "-", Modifier)
            DebugTextRow("Auto upload", pcapSettings.autoUpload.toString(), Modifier)
        }
        Text(if (pcapStatus.isRecording) "Recording ${pcapStatus.fileName.orEmpty()}" else "Not recording", Modifier.padding(horizontal = 16.dp))
        Row {
            ActionRow("Start", onPcapStart)
            ActionRow("Stop", { onPcapStop(false) })
            ActionRow("Stop and upload", { onPcapStop(true); onPcapUploadChange(true) })
            ActionRow("Clear", { onPcapClear(); onPcapFilterChange("") })
        }
        Section("Location")
        ToggleRow("Location", locationEnabled) { onLocationToggle() }
        ToggleRow("Tracking", trackingEnabled, onTrackingToggle)
        Row(verticalAlignment = Alignment.CenterVertically) {
            DebugTextRow("Location", locationInfo.location ?: "-", Modifier.weight(1f).padding(start = 16.dp))
            ActionRow("Refresh", onLocationRefresh)
        }
        Section("App")
        Row(verticalAlignment = Alignment.CenterVertically) {
            DebugTextRow("App info", appInfo.toString(), Modifier.weight(1f).padding(start = 16.dp))
            ActionRow("Refresh", onAppInfoRefresh)
        }
        PushTokenStateRow(Modifier.padding(start = 16.dp), pushTokenState, onPushTokenRefresh)
        Section("Logging")
        ToggleRow("Debug logs", debugLogsEnabled, null)
        ToggleRow("Crash reporting", crashReportingEnabled, onCrashReportingToggle)
        ActionRow("Test crash", onCrashTest)
        ToggleRow("Network logging", networkLoggingEnabled, onNetworkLoggingToggle)
        ToggleRow("Verbose", verboseEnabled, onVerboseToggle)
        Section("Data")
        ToggleRow("Mock data", mockDataEnabled, null)
        ToggleRow("Staging", stagingEnabled, onStagingToggle)
        ToggleRow("Feature 1", featureFlagOne, null)
        ToggleRow("Feature 2", featureFlagTwo, onFeatureFlagChange)
        ToggleRow("Feature 3", featureFlagThree, onFeatureFlagThreeChange)
        ActionRow("Reset data", onResetData)
        ActionRow("Clear cache", onClearCache)
        ActionRow("Sync now", onSyncNow)
        ActionRow("Export logs", onExportLogs)
        ActionRow("Import settings", onImportSettings)
        ActionRow("Reset settings", onResetSettings)
    }
}

/** The debug settings screen: [viewModel]'s tracking, capture and location state in [DebugSettingsPane], its flags, and its dialog. */
@Composable
fun DebugSettingsScreen(viewModel: DebugSettingsViewModel, onDismiss: () -> Unit) {
    LaunchedEffect(viewModel) { DebugSettingsActions(viewModel, 1)() }
    val none = {}
    val ignore = { _: Any? -> }
    val context = LocalContext.current
    val upload = remember { PcapUploadViewModel((context.applicationContext as ConnectApp).pcapsRepository) }
    val ticket = remember { mutableStateOf("") }
    val crashNotes = remember { mutableStateOf<Any?>("Debug settings") }
    // Each flag's switch hands its new value to the flag's setter.
    fun flag(index: Int): (Boolean) -> Unit = { on ->
        DebugStateSetter(mutableStateOf<Any?>({ value: Boolean -> viewModel.flags[index].value = value }), if (on) 24 else 22)()
    }
    val flags = viewModel.flags.map { it.value }
    Column {
        Box(Modifier.weight(1f)) {
            DebugSettingsPane(
                "", none, false, ignore, PcapSettings(false, null, false), ignore, none, ignore, ignore,
                { SwitchedCallback(upload, ticket, { DebugSettingsActions(viewModel, 1)() }, 18)() },
                viewModel.pcapStatus.value, none, false, none, viewModel.trackingData.value != null, { DebugSettingsActions(viewModel, 0)() },
                viewModel.locationInfo.value, { DebugSettingsActions(viewModel, 2)() }, DebugAppInfo("", 0, context.packageName), none,
                PushTokenState.Loading, none, false, false, ignore, { DebugStateSetter(crashNotes, 0)() }, false, ignore, false, ignore,
                false, false, ignore, false, false, ignore, false, ignore, none, none, none, none, none, none, onDismiss,
            )
        }
        DebugFlagsPane(Modifier.weight(1f), onDismiss, flags[0], flag(0), flags[1], flag(1), flags[2], flags[3], flag(3),
            flags[4], flags[5], flag(5), flags[6], flag(6))
    }
    if (viewModel.isDialogShown.value) {
        AlertDialog({ DebugSettingsActions(viewModel, 3)() }, { TextButton({ DebugSettingsActions(viewModel, 3)() }) { Text("OK") } },
            text = { Text(viewModel.trackingData.value.toString()) })
    }
}
