/*
 * Replays a DebugFlagsPane call with the Composer supplied at recomposition, reusing the fourteen
 * stored arguments and two saved change masks. invoke forces bit 0 of the first mask, passes both
 * masks through updateChangedFlags and returns Unit.
 */
package i8;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.prinelio.core.ui.debug.DebugSettingsPaneKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds every argument of one DebugSettingsPaneKt.DebugFlagsPane call so Compose can repeat that call later
 * with a new Composer. The mask handed to invoke is read and dropped; the captured masks are used
 * instead.
 */
public final class DebugSettingsPaneComposable implements Function2 {
    /**
     * The fields from modifier to onFlagFiveChange mirror DebugFlagsPane's parameters in order.
     * Flags and callbacks interleave unevenly: flags three and four are followed by one callback,
     * and flags five and six by another, so pairing is by position, not by name.
     */
    public final Modifier modifier;
    public final Function0 onBack;
    public final boolean enabledFlagOne;
    public final Function1 onFlagOneChange;
    public final boolean enabledFlagTwo;
    public final Function1 onFlagTwoChange;
    public final boolean enabledFlagThree;
    public final boolean enabledFlagFour;
    public final Function1 onFlagThreeChange;
    public final boolean enabledFlagFive;
    public final boolean enabledFlagSix;
    public final Function1 onFlagFourChange;
    public final boolean enabledFlagSeven;
    public final Function1 onFlagFiveChange;
    /**
     * Two masks cover the fourteen parameters at ten per int. changedBits holds parameters 1 to
     * 10, modifier through enabledFlagFive, and changedBitsTwo holds 11 to 14, enabledFlagSix
     * through onFlagFiveChange.
     */
    public final int changedBits;
    public final int changedBitsTwo;

    public DebugSettingsPaneComposable(Modifier modifier, Function0 onBack, boolean enabledFlagOne, Function1 onFlagOneChange, boolean enabledFlagTwo, Function1 onFlagTwoChange, boolean enabledFlagThree, boolean enabledFlagFour, Function1 onFlagThreeChange, boolean enabledFlagFive, boolean enabledFlagSix, Function1 onFlagFourChange, boolean enabledFlagSeven, Function1 onFlagFiveChange, int changedBits, int changedBitsTwo) {
        this.modifier = modifier;
        this.onBack = onBack;
        this.enabledFlagOne = enabledFlagOne;
        this.onFlagOneChange = onFlagOneChange;
        this.enabledFlagTwo = enabledFlagTwo;
        this.onFlagTwoChange = onFlagTwoChange;
        this.enabledFlagThree = enabledFlagThree;
        this.enabledFlagFour = enabledFlagFour;
        this.onFlagThreeChange = onFlagThreeChange;
        this.enabledFlagFive = enabledFlagFive;
        this.enabledFlagSix = enabledFlagSix;
        this.onFlagFourChange = onFlagFourChange;
        this.enabledFlagSeven = enabledFlagSeven;
        this.onFlagFiveChange = onFlagFiveChange;
        this.changedBits = changedBits;
        this.changedBitsTwo = changedBitsTwo;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Only the first mask gets the force bit; changedBitsTwo is adjusted but never forced.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        int changedTwo = RecomposeScopeImplKt.updateChangedFlags(this.changedBitsTwo);
        // The Composer goes between the last value and the two masks, matching the parameter order
        // that the masks index.
        DebugSettingsPaneKt.DebugFlagsPane(this.modifier, this.onBack, this.enabledFlagOne, this.onFlagOneChange, this.enabledFlagTwo, this.onFlagTwoChange, this.enabledFlagThree, this.enabledFlagFour, this.onFlagThreeChange, this.enabledFlagFive, this.enabledFlagSix, this.onFlagFourChange, this.enabledFlagSeven, this.onFlagFiveChange, composer, changed, changedTwo);
        return Unit.INSTANCE;
    }
}
