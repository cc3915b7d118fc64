/*
 * Holds the two colours, elevation, padding and content lambda of one NavBar call so that the call
 * can be repeated as a Function2 of Composer and flags. invoke forwards the stored values
 * unchanged with recomputed flags and returns Unit.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.prinelio.core.ui.navbar.NavBarFragmentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NavBarComposeLambda implements Function2 {
    /**
     * Passed to NavBar's first and second parameters in this order, so swapping them swaps the
     * values NavBar receives.
     */
    public final long firstColor;
    public final long secondColor;
    public final float elevation;
    public final androidx.compose.foundation.layout.PaddingValues paddingValues;
    /**
     * Cast to Function3 when passed to NavBar; ComposableLambdaImpl implements Function3.
     */
    public final ComposableLambdaImpl content;
    public final int changedFlags;

    public NavBarComposeLambda(long firstColor, long secondColor, float elevation,
                               androidx.compose.foundation.layout.PaddingValues paddingValues, ComposableLambdaImpl content,
                               int changedFlags) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.elevation = elevation;
        this.paddingValues = paddingValues;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changedValue) {
        // Sets bit 0 of the stored flags and passes them through updateChangedFlags, the same way
        // the dispatcher does.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        NavBarFragmentKt.NavBar(
                firstColor,
                secondColor,
                elevation,
                paddingValues,
                (kotlin.jvm.functions.Function3) content,
                (Composer) composer,
                changed
        );
        return Unit.INSTANCE;
    }
}
