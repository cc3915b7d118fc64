/*
 * Draws one lazy list item as a parking selection row. invoke takes the entry at the given index
 * from the list fixed at construction and passes it, with the one shared ParkingSelectionState, to
 * ParkingSelectionRow. Every row built from this object reads the same state instance. An index
 * outside the list throws from List.get.
 */
package com.prinelio.core.ui.parking.spot;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import parking.ParkingSelectionState;

/** Lazy list item content: the parking selection row at the index. */
public final class SpotParkingFragmentKt$ParkingSelectionPanel$1$2$invoke$lambda$6$lambda$4$lambda$3$$inlined$itemsIndexed$default$3 implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<?> items;
    private final ParkingSelectionState state;

    public SpotParkingFragmentKt$ParkingSelectionPanel$1$2$invoke$lambda$6$lambda$4$lambda$3$$inlined$itemsIndexed$default$3(List<?> items, ParkingSelectionState state) {
        this.items = items;
        this.state = state;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        // Only the item, the state and the composer reach the row; 0 is passed as its changed
        // flags, so the caller's changed value is not forwarded.
        SpotParkingFragmentKt.ParkingSelectionRow(items.get(index), state, composer, 0);
        return Unit.INSTANCE;
    }
}
