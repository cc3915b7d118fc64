/*
 * Draws one sample per lazy-row index, taking the tonal elevation from the list and the shadow
 * elevation fixed at construction, so all samples in one row differ only in tint.
 */
package com.prinelio.core.ui.debug.design;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/** Lazy row item content: a sample with the index's tonal elevation and the shared shadow one. */
public final class ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$4 implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<? extends Number> items;
    private final float elevation;

    public ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$4(List<? extends Number> items, float elevation) {
        this.items = items;
        this.elevation = elevation;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        // floatValue accepts any Number: items [0, 1, 3], elevation 6 and index 2 give
        // ElevationSample(3f, 6f), labelled 3dp. The label uses toInt, so 2.5 would show as 2dp.
        ElevationCatalogPaneKt.ElevationSample(items.get(index).floatValue(), elevation, composer, 0);
        return Unit.INSTANCE;
    }
}
