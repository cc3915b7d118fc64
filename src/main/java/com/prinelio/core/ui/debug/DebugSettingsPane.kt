/*
 * Draws the debug settings in Compose: small private row helpers, a pane of seven flag switches,
 * and one long scrolling pane that only shows values and raises callbacks. DebugSettingsScreen
 * ties these to the app: on each composition it reads the debug settings store, the capture
 * repository and the view model, passes values and callbacks into DebugSettingsPane by position,
 * and stacks DebugFlagsPane below it with equal weight. Values are read while composing, so each
 * callback works on the values of the last composition, such as the capture settings snapshot.
 */
package com.prinelio.core.ui.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dispatch2.DispatchingAction
import app.dispatch3.ActionRunner
import app.ui.callbacks.SwitchedCallback
import com.google.firebase.messaging.FirebaseMessaging
import com.prinelio.core.data.repository.FavoritesRepository
import com.prinelio.core.ui.about.ClientSettingsViewModel
import com.prinelio.core.ui.startup.StartupViewModel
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
    // clickable comes before padding, so the padded area is tappable too; with enabled false the
    // row shows but ignores taps.
    Column(Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(16.dp, 8.dp)) {
        Text(stringResource(titleRes), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(descriptionRes), style = MaterialTheme.typography.bodySmall)
    }
}

/** A labelled switch; without [onChange] it only shows the value. */
@Composable
private fun ToggleRow(label: String, checked: Boolean, onChange: ((Boolean) -> Unit)?) {
    // The weighted label pushes the switch to the row's end.
    Row(Modifier.fillMaxWidth().padding(16.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        // A null onChange disables the switch, so it shows the value but cannot be changed.
        Switch(checked = checked, onCheckedChange = onChange, enabled = onChange != null)
    }
}

/**
 * A plain text button for the one-tap actions.
 */
@Composable
private fun ActionRow(label: String, onClick: () -> Unit) = TextButton(onClick = onClick) { Text(label) }

@Composable
private fun Section(title: String) {
    // The divider sits above the title, so each section opens with a rule.
    HorizontalDivider()
    Text(title, Modifier.padding(16.dp, 8.dp), style = MaterialTheme.typography.titleMedium)
}

/** The debug flags, seven values; flags 3 and 5, which have no callback, are set on the app's debug settings. */
@Composable
fun DebugFlagsPane(
    modifier: Modifier, onBack: () -> Unit,
    flagOne: Boolean, onFlagOneChange: (Boolean) -> Unit, flagTwo: Boolean, onFlagTwoChange: (Boolean) -> Unit,
    flagThree: Boolean, flagFour: Boolean, onFlagThreeChange: (Boolean) -> Unit,
    flagFive: Boolean, flagSix: Boolean, onFlagFourChange: (Boolean) -> Unit,
    flagSeven: Boolean, onFlagFiveChange: (Boolean) -> Unit,
) {
    val settings = (LocalContext.current.applicationContext as ConnectApp).debugSettings
    // Scrolls on its own, within whatever height the caller gives it.
    Column(modifier.verticalScroll(rememberScrollState())) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
        ToggleRow("Flag 1", flagOne, onFlagOneChange)
        ToggleRow("Flag 2", flagTwo, onFlagTwoChange)
        // Writes the "flag3" key at once; the switch still shows flagThree as passed in.
        ToggleRow("Flag 3", flagThree) { settings["flag3"] = it }
        // Callbacks pair with switches by position, not name: onFlagThreeChange serves Flag 4,
        // onFlagFourChange Flag 6 and onFlagFiveChange Flag 7.
        ToggleRow("Flag 4", flagFour, onFlagThreeChange)
        ToggleRow("Flag 5", flagFive) { settings["flag5"] = it }
        ToggleRow("Flag 6", flagSix, onFlagFourChange)
        ToggleRow("Flag 7", flagSeven, onFlagFiveChange)
    }
}

/** The whole debug settings screen. */
@Composable
fun DebugSettingsPane(
    appVersion: String, onCopyVersion: () -> Unit,
    pcapEnabled: Boolean, onPcapToggle: (Boolean) -> Unit, pcapSettings: PcapSettings,
    onPcapSettingsChange: (PcapSettings) -> Unit, onPcapStart: () -> Unit, onPcapStop: (String) -> Unit,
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
    // The whole pane scrolls; in the screen it fills the upper weighted half of the column.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        IconButton(onClick = onDismiss) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
        // In the screen, a tap copies the version name to the clipboard under the label "Version".
        Row(Modifier.clickable(onClick = onCopyVersion).padding(horizontal = 16.dp)) { DebugTextRow("Version", appVersion, Modifier) }
        Section("Packet capture")
        ToggleRow("Capture", pcapEnabled, onPcapToggle)
        // A tap hands the current settings back as they are.
        Column(Modifier.padding(horizontal = 16.dp).clickable { onPcapSettingsChange(pcapSettings) }) {
            DebugTextRow("Enabled", pcapSettings.enabled.toString(), Modifier)
        }
        // A null site shows as empty text; the screen stores blank text as null.
        TextField(pcapSettings.siteId.orEmpty(), onPcapFilterChange, Modifier.padding(horizontal = 16.dp), label = { Text("Site") })
        ToggleRow("Auto upload", pcapSettings.autoUpload, onPcapUploadChange)
        // The Ticket field's text lives only in this composition and is passed to both stop
        // actions.
        val ticket = remember { mutableStateOf("") }
        TextField(ticket.value, { ticket.value = it }, Modifier.padding(horizontal = 16.dp), label = { Text("Ticket") })
        // Shows the file name while recording, or nothing after "Recording" when there is none.
        Text(if (pcapStatus.isRecording) "Recording ${pcapStatus.fileName.orEmpty()}" else "Not recording", Modifier.padding(horizontal = 16.dp))
        Row {
            ActionRow("Start", onPcapStart)
            ActionRow("Stop", { onPcapStop(ticket.value) })
            // Sets auto upload on first, then stops with the Ticket field's text.
            ActionRow("Stop and upload", { onPcapUploadChange(true); onPcapStop(ticket.value) })
            // Clear also empties the site field, which the screen stores as null.
            ActionRow("Clear", { onPcapClear(); onPcapFilterChange("") })
        }
        Section("Location")
        // The switch's new value is dropped; the screen's onLocationToggle flips the stored
        // location flag itself.
        ToggleRow("Location updates", locationEnabled) { onLocationToggle() }
        // In the screen, this shows whether the view model holds any tracking data.
        ToggleRow("Tracking", trackingEnabled, onTrackingToggle)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A missing location shows as a dash.
            DebugTextRow("Location", locationInfo.location ?: "-", Modifier.weight(1f).padding(start = 16.dp))
            ActionRow("Refresh", onLocationRefresh)
        }
        Section("App")
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f).padding(start = 16.dp)) {
                DebugTextRow("Version name", appInfo.versionName, Modifier)
                // The version code is a Long, shown as its decimal text.
                DebugTextRow("Version code", appInfo.versionCode.toString(), Modifier)
                DebugTextRow("Package", appInfo.packageName, Modifier)
            }
            ActionRow("Refresh", onAppInfoRefresh)
        }
        // In the screen, refresh reads the messaging token again.
        PushTokenStateRow(Modifier.padding(start = 16.dp), pushTokenState, onPushTokenRefresh)
        Section("Logging")
        // Read-only: a null callback disables the switch.
        ToggleRow("Debug logs", debugLogsEnabled, null)
        ToggleRow("Crash reporting", crashReportingEnabled, onCrashReportingToggle)
        ActionRow("Test crash", onCrashTest)
        ToggleRow("Network logging", networkLoggingEnabled, onNetworkLoggingToggle)
        ToggleRow("Verbose", verboseEnabled, onVerboseToggle)
        Section("Data")
        // Mock data, and Feature 1 below, are shown with no callback, so neither can be changed
        // here.
        ToggleRow("Mock data", mockDataEnabled, null)
        ToggleRow("Staging", stagingEnabled, onStagingToggle)
        ToggleRow("Feature 1", featureFlagOne, null)
        ToggleRow("Feature 2", featureFlagTwo, onFeatureFlagChange)
        ToggleRow("Feature 3", featureFlagThree, onFeatureFlagThreeChange)
        // In the screen, Reset data writes an empty Favorites, Clear cache deletes everything
        // under the cache directory, and Sync now runs the startup action kind 3.
        ActionRow("Reset data", onResetData)
        ActionRow("Clear cache", onClearCache)
        ActionRow("Sync now", onSyncNow)
        ActionRow("Export logs", onExportLogs)
        // In the screen, this opens a content picker for plain text.
        ActionRow("Import settings", onImportSettings)
        // In the screen, this calls the debug settings' reset.
        ActionRow("Reset settings", onResetSettings)
    }
}

/** The debug settings screen: the app's debug settings, capture, app info and push token, and [viewModel]'s tracking and location state in [DebugSettingsPane], its flags, and its dialog. */
@Composable
fun DebugSettingsScreen(viewModel: DebugSettingsViewModel, onDismiss: () -> Unit) {
    // Runs DebugSettingsActions kind 1 once per view model, when the screen first composes.
    LaunchedEffect(viewModel) { DebugSettingsActions(viewModel, 1)() }
    val context = LocalContext.current
    val app = context.applicationContext as ConnectApp
    val settings = app.debugSettings
    val pcaps = app.pcapsRepository
    // The same kind 1 action, run again after each capture start and stop and handed to the clear
    // action.
    val status = DebugSettingsActions(viewModel, 1)
    // Holds the text last passed to a stop, and is handed to SwitchedCallback when auto upload is
    // on.
    val ticket = remember { mutableStateOf("") }
    // Starts as the text "Debug settings" and is handed to DebugStateSetter kind 0 by Test crash.
    val crashNotes = remember { mutableStateOf<Any?>("Debug settings") }
    // Read once on first composition; the App section's Refresh reads the package info again.
    val info = remember { mutableStateOf(appInfo(context)) }
    // The token task's result is read directly and must be non-null; !! throws otherwise.
    val readToken = { PushTokenState.Available(FirebaseMessaging.getInstance().token.result!!) }
    // Read on first composition; the push token row's refresh reads it again.
    val token = remember { mutableStateOf<PushTokenState>(readToken()) }
    // The picked content's whole text goes to settings.import; a cancelled pick gives a null uri
    // and changes nothing.
    val import = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { settings.import(context.contentResolver.openInputStream(it)!!.reader().use { r -> r.readText() }) }
    }
    // set(name) makes a one-value writer for a settings key, used as a switch callback; on(name)
    // reads a key as a flag.
    fun set(name: String) = { value: Any? -> settings[name] = value }
    fun on(name: String) = settings.on(name)
    // Each flag's switch hands its new value to the flag's setter.
    fun flag(index: Int): (Boolean) -> Unit = { on ->
        DebugStateSetter(mutableStateOf<Any?>({ value: Boolean -> settings["flag${index + 1}"] = value }), if (on) 24 else 22)()
    }
    // flags[0] to flags[6] hold flag1 to flag7, read on each composition.
    val flags = (1..7).map { on("flag$it") }
    // Built from three keys on each composition; the start and stop callbacks below use this
    // snapshot, e.g. start captures with the site as of the last composition.
    val pcap = PcapSettings(on("pcapEnabled"), settings["site"], on("autoUpload"))
    Column {
        // Both halves have weight 1, so the settings pane and the flags pane split the column's
        // height equally.
        Box(Modifier.weight(1f)) {
            // The arguments are positional and must follow DebugSettingsPane's parameter order; a
            // shift would pair values with the wrong rows.
            DebugSettingsPane(
                info.value.versionName, { context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("Version", info.value.versionName)) },
                pcap.enabled, set("pcapEnabled"), pcap, { settings["pcapEnabled"] = it.enabled; settings["site"] = it.siteId; settings["autoUpload"] = it.autoUpload },
                { pcaps.start(pcap.siteId, app.locationRepository.currentLocation); status() },
                { typed ->
                    ticket.value = typed
                    // The typed text is stored in ticket first, so the SwitchedCallback built here
                    // gets it; without auto upload, stop is called directly with true.
                    if (pcap.autoUpload) SwitchedCallback(PcapUploadViewModel(pcaps), ticket, { pcaps.stop(typed, false); status() }, 18)() else { pcaps.stop(typed, true); status() }
                },
                { settings["site"] = it.ifBlank { null } }, set("autoUpload"), viewModel.pcapStatus.value, { DispatchingAction(23, PcapUploadViewModel(pcaps), status)() },
                on("location"), { settings["location"] = !on("location") }, viewModel.trackingData.value != null, { DebugSettingsActions(viewModel, 0)() },
                viewModel.locationInfo.value, { DebugSettingsActions(viewModel, 2)() }, info.value, { info.value = appInfo(context) },
                token.value, { token.value = readToken() }, on("debugLogs"), on("crashReporting"), set("crashReporting"),
                { DebugStateSetter(crashNotes, 0)() }, on("networkLogging"), set("networkLogging"), on("verbose"), set("verbose"),
                on("mockData"), on("staging"), set("staging"), on("feature1"), on("feature2"), set("feature2"), on("feature3"), set("feature3"),
                { app.favoritesRepository.dataStore.updateData { FavoritesRepository.Favorites() } }, { app.cacheDir.listFiles()?.forEach { it.deleteRecursively() } },
                { ActionRunner(StartupViewModel(app), 3)() }, { DispatchingAction(2, ClientSettingsViewModel(app.environmentDataStash), context)() },
                { import.launch("text/plain") }, settings::reset, onDismiss,
            )
        }
        // Flag indices are zero-based: flag(3) carries the flag4 key, flag(5) flag6 and flag(6)
        // flag7, while Flag 3 and Flag 5 write their keys inside DebugFlagsPane.
        DebugFlagsPane(Modifier.weight(1f), onDismiss, flags[0], flag(0), flags[1], flag(1), flags[2], flags[3], flag(3),
            flags[4], flags[5], flag(5), flags[6], flag(6))
    }
    // The dialog shows trackingData's text; both dismissing it and OK run kind 3.
    if (viewModel.isDialogShown.value) {
        AlertDialog({ DebugSettingsActions(viewModel, 3)() }, { TextButton({ DebugSettingsActions(viewModel, 3)() }) { Text("OK") } },
            text = { Text(viewModel.trackingData.value.toString()) })
    }
}

/**
 * Reads this package's info with no flags; a missing version name becomes empty, and
 * longVersionCode gives the code as a Long.
 */
private fun appInfo(context: Context) =
    context.packageManager.getPackageInfo(context.packageName, 0).let { DebugAppInfo(it.versionName.orEmpty(), it.longVersionCode, it.packageName) }
