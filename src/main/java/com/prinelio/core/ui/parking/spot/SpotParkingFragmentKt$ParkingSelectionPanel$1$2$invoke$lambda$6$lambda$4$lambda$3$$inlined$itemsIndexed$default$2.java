package com.prinelio.core.ui.parking.spot;

import java.util.List;
import kotlin.jvm.functions.Function1;

/** Content type of a parking selection row: none, so all rows share one type. */
public final class SpotParkingFragmentKt$ParkingSelectionPanel$1$2$invoke$lambda$6$lambda$4$lambda$3$$inlined$itemsIndexed$default$2 implements Function1<Integer, Object> {
    private final List<?> items;

    public SpotParkingFragmentKt$ParkingSelectionPanel$1$2$invoke$lambda$6$lambda$4$lambda$3$$inlined$itemsIndexed$default$2(List<?> items) {
        this.items = items;
    }

    @Override
    public Object invoke(Integer index) {
        items.get(index);
        return null;
    }
}
