/*
 * Replays a DebugSettingsPane call from its restart scope. invoke takes the Composer it is handed
 * and recomputes the five saved change masks with updateChangedFlags, forcing bit 0 of the first.
 * It then passes the 45 stored values back in their original order, followed by the Composer and
 * the masks. Every field is final, so repeated invokes of one instance pass identical values.
 */
package i8;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.prinelio.core.model.local.data.DebugAppInfo;
import com.prinelio.core.model.local.push.PushTokenState;
import com.prinelio.core.model.store.PcapSettings;
import com.prinelio.core.ui.debug.DebugSettingsPaneKt;
import com.prinelio.core.ui.debug.DebugSettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds every argument of one DebugSettingsPaneKt.DebugSettingsPane call so Compose can repeat that call with a
 * new Composer. The mask handed to invoke is read and dropped in favour of the five captured ones.
 */
public final class DebugSettingsFullPane implements Function2 {
    /**
     * The 45 fields from here to onDismiss mirror DebugSettingsPane's parameters one to one and in
     * the same order. The change masks describe parameters by position, so inserting, removing or
     * reordering a field without the same change in the call below misaligns the bits of every
     * later parameter.
     */
    public final String appVersion;
    public final Function0 onCopyVersion;
    public final boolean pcapEnabled;
    public final Function1 onPcapToggle;
    public final PcapSettings pcapSettings;
    public final Function1 onPcapSettingsChange;
    public final Function0 onPcapStart;
    public final Function1 onPcapStop;
    public final Function1 onPcapFilterChange;
    public final Function1 onPcapUploadChange;
    /**
     * Status and info objects such as this one are held by reference and handed on exactly as
     * captured.
     */
    public final DebugSettingsViewModel.PcapStatus pcapStatus;
    public final Function0 onPcapClear;
    public final boolean locationEnabled;
    public final Function0 onLocationToggle;
    public final boolean trackingEnabled;
    public final Function1 onTrackingToggle;
    public final DebugSettingsViewModel.LocationInfo locationInfo;
    public final Function0 onLocationRefresh;
    public final DebugAppInfo appInfo;
    public final Function0 onAppInfoRefresh;
    public final PushTokenState pushTokenState;
    public final Function0 onPushTokenRefresh;
    /**
     * Not every flag has its own callback. debugLogsEnabled and mockDataEnabled have none beside
     * them, and featureFlagOne and featureFlagTwo are both followed by a single
     * onFeatureFlagChange, so pairing flags with callbacks works by position only.
     */
    public final boolean debugLogsEnabled;
    public final boolean crashReportingEnabled;
    public final Function1 onCrashReportingToggle;
    public final Function0 onCrashTest;
    public final boolean networkLoggingEnabled;
    public final Function1 onNetworkLoggingToggle;
    public final boolean verboseEnabled;
    public final Function1 onVerboseToggle;
    public final boolean mockDataEnabled;
    public final boolean stagingEnabled;
    public final Function1 onStagingToggle;
    public final boolean featureFlagOne;
    public final boolean featureFlagTwo;
    public final Function1 onFeatureFlagChange;
    public final boolean featureFlagThree;
    public final Function1 onFeatureFlagThreeChange;
    /**
     * The trailing Function0 callbacks are forwarded without being invoked; this class never calls
     * any callback itself.
     */
    public final Function0 onResetData;
    public final Function0 onClearCache;
    public final Function0 onSyncNow;
    public final Function0 onExportLogs;
    public final Function0 onImportSettings;
    public final Function0 onResetSettings;
    public final Function0 onDismiss;
    /**
     * There are five masks because Compose packs a force bit plus three bits per parameter into
     * each int, which fits ten parameters per int. So 45 parameters need ceil(45 / 10) = 5 ints:
     * changedBits covers parameters 1 to 10 and changedBitsFive covers 41 to 45.
     */
    public final int changedBits;
    public final int changedBitsTwo;
    public final int changedBitsThree;
    public final int changedBitsFour;
    public final int changedBitsFive;

    /**
     * Performs no null checks or validation; whatever is passed here is what each replayed call
     * receives.
     */
    public DebugSettingsFullPane(String appVersion, Function0 onCopyVersion, boolean pcapEnabled, Function1 onPcapToggle, PcapSettings pcapSettings, Function1 onPcapSettingsChange, Function0 onPcapStart, Function1 onPcapStop, Function1 onPcapFilterChange, Function1 onPcapUploadChange, DebugSettingsViewModel.PcapStatus pcapStatus, Function0 onPcapClear, boolean locationEnabled, Function0 onLocationToggle, boolean trackingEnabled, Function1 onTrackingToggle, DebugSettingsViewModel.LocationInfo locationInfo, Function0 onLocationRefresh, DebugAppInfo appInfo, Function0 onAppInfoRefresh, PushTokenState pushTokenState, Function0 onPushTokenRefresh, boolean debugLogsEnabled, boolean crashReportingEnabled, Function1 onCrashReportingToggle, Function0 onCrashTest, boolean networkLoggingEnabled, Function1 onNetworkLoggingToggle, boolean verboseEnabled, Function1 onVerboseToggle, boolean mockDataEnabled, boolean stagingEnabled, Function1 onStagingToggle, boolean featureFlagOne, boolean featureFlagTwo, Function1 onFeatureFlagChange, boolean featureFlagThree, Function1 onFeatureFlagThreeChange, Function0 onResetData, Function0 onClearCache, Function0 onSyncNow, Function0 onExportLogs, Function0 onImportSettings, Function0 onResetSettings, Function0 onDismiss, int changedBits, int changedBitsTwo, int changedBitsThree, int changedBitsFour, int changedBitsFive) {
        this.appVersion = appVersion;
        this.onCopyVersion = onCopyVersion;
        this.pcapEnabled = pcapEnabled;
        this.onPcapToggle = onPcapToggle;
        this.pcapSettings = pcapSettings;
        this.onPcapSettingsChange = onPcapSettingsChange;
        this.onPcapStart = onPcapStart;
        this.onPcapStop = onPcapStop;
        this.onPcapFilterChange = onPcapFilterChange;
        this.onPcapUploadChange = onPcapUploadChange;
        this.pcapStatus = pcapStatus;
        this.onPcapClear = onPcapClear;
        this.locationEnabled = locationEnabled;
        this.onLocationToggle = onLocationToggle;
        this.trackingEnabled = trackingEnabled;
        this.onTrackingToggle = onTrackingToggle;
        this.locationInfo = locationInfo;
        this.onLocationRefresh = onLocationRefresh;
        this.appInfo = appInfo;
        this.onAppInfoRefresh = onAppInfoRefresh;
        this.pushTokenState = pushTokenState;
        this.onPushTokenRefresh = onPushTokenRefresh;
        this.debugLogsEnabled = debugLogsEnabled;
        this.crashReportingEnabled = crashReportingEnabled;
        this.onCrashReportingToggle = onCrashReportingToggle;
        this.onCrashTest = onCrashTest;
        this.networkLoggingEnabled = networkLoggingEnabled;
        this.onNetworkLoggingToggle = onNetworkLoggingToggle;
        this.verboseEnabled = verboseEnabled;
        this.onVerboseToggle = onVerboseToggle;
        this.mockDataEnabled = mockDataEnabled;
        this.stagingEnabled = stagingEnabled;
        this.onStagingToggle = onStagingToggle;
        this.featureFlagOne = featureFlagOne;
        this.featureFlagTwo = featureFlagTwo;
        this.onFeatureFlagChange = onFeatureFlagChange;
        this.featureFlagThree = featureFlagThree;
        this.onFeatureFlagThreeChange = onFeatureFlagThreeChange;
        this.onResetData = onResetData;
        this.onClearCache = onClearCache;
        this.onSyncNow = onSyncNow;
        this.onExportLogs = onExportLogs;
        this.onImportSettings = onImportSettings;
        this.onResetSettings = onResetSettings;
        this.onDismiss = onDismiss;
        this.changedBits = changedBits;
        this.changedBitsTwo = changedBitsTwo;
        this.changedBitsThree = changedBitsThree;
        this.changedBitsFour = changedBitsFour;
        this.changedBitsFive = changedBitsFive;
    }

    /**
     * Returns Unit.INSTANCE to satisfy Function2; the only effect of a replay is the
     * DebugSettingsPane call it makes.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a Composer; any other object makes this cast throw
        // ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // OR-ing 1 sets bit 0, the Compose force bit, so the replayed call runs its body rather
        // than skipping because the stored inputs look unchanged. For example, a saved changedBits
        // of 0b100 becomes 0b101 before updateChangedFlags. The other four masks get no force bit
        // and are only adjusted.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        int changedTwo = RecomposeScopeImplKt.updateChangedFlags(this.changedBitsTwo);
        int changedThree = RecomposeScopeImplKt.updateChangedFlags(this.changedBitsThree);
        int changedFour = RecomposeScopeImplKt.updateChangedFlags(this.changedBitsFour);
        int changedFive = RecomposeScopeImplKt.updateChangedFlags(this.changedBitsFive);
        // Argument order must match the parameter list exactly, with the Composer placed after the
        // 45 values and before the five masks, because the masks' bit positions refer to these
        // argument positions.
        DebugSettingsPaneKt.DebugSettingsPane(this.appVersion, this.onCopyVersion, this.pcapEnabled, this.onPcapToggle, this.pcapSettings, this.onPcapSettingsChange, this.onPcapStart, this.onPcapStop, this.onPcapFilterChange, this.onPcapUploadChange, this.pcapStatus, this.onPcapClear, this.locationEnabled, this.onLocationToggle, this.trackingEnabled, this.onTrackingToggle, this.locationInfo, this.onLocationRefresh, this.appInfo, this.onAppInfoRefresh, this.pushTokenState, this.onPushTokenRefresh, this.debugLogsEnabled, this.crashReportingEnabled, this.onCrashReportingToggle, this.onCrashTest, this.networkLoggingEnabled, this.onNetworkLoggingToggle, this.verboseEnabled, this.onVerboseToggle, this.mockDataEnabled, this.stagingEnabled, this.onStagingToggle, this.featureFlagOne, this.featureFlagTwo, this.onFeatureFlagChange, this.featureFlagThree, this.onFeatureFlagThreeChange, this.onResetData, this.onClearCache, this.onSyncNow, this.onExportLogs, this.onImportSettings, this.onResetSettings, this.onDismiss, composer, changed, changedTwo, changedThree, changedFour, changedFive);
        return Unit.INSTANCE;
    }
}
