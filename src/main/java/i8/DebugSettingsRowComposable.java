/*
 * Restart callback for a single settings row; unlike the pane replays it needs only one mask,
 * since its four parameters fit in the ten slots of one int.
 */
package i8;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.prinelio.core.ui.debug.DebugSettingsPaneKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Repeats one DebugSettingsPaneKt.DebugSettingsRow call with its four captured arguments and a new Composer.
 */
public final class DebugSettingsRowComposable implements Function2 {
    /**
     * titleRes and descriptionRes are plain ints passed on unchanged; nothing here checks that
     * they are valid resource ids.
     */
    public final int titleRes;
    public final int descriptionRes;
    public final boolean enabled;
    public final Function0 onClick;
    /**
     * Saved mask for the four parameters. invoke sets bit 0 to force the rerun, so 0b0110 becomes
     * 0b0111, then passes it through updateChangedFlags.
     */
    public final int changedBits;

    public DebugSettingsRowComposable(int titleRes, int descriptionRes, boolean enabled, Function0 onClick, int changedBits) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        DebugSettingsPaneKt.DebugSettingsRow(this.titleRes, this.descriptionRes, this.enabled, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
