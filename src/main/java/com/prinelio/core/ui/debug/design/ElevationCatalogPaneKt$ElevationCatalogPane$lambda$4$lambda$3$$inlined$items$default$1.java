package com.prinelio.core.ui.debug.design;

import kotlin.jvm.functions.Function1;

/** Content type of a lazy list item: none, so all items share one type. */
public final class ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$1 implements Function1<Object, Object> {
    public static final ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$1 INSTANCE = new ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$1();

    @Override
    public Object invoke(Object item) {
        return null;
    }
}
