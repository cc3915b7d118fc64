/*
 * Draws the lazy-list item at an index by handing items[index] to ElevationCatalogItem; the list
 * is fixed when the object is built.
 */
package com.prinelio.core.ui.debug.design;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/** Lazy list item content: the catalog entry at the index. */
public final class ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$4 implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<?> items;

    public ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$4(List<?> items) {
        this.items = items;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        // ElevationCatalogItem casts the item to CarouselCardPage, so any other item type throws
        // ClassCastException; the changed flags passed are 0.
        ElevationCatalogPaneKt.ElevationCatalogItem(items.get(index), composer, 0);
        return Unit.INSTANCE;
    }
}
