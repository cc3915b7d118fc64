package com.prinelio.core.ui.debug.design;

import kotlin.jvm.functions.Function1;

/** Content type of a lazy list item: none, so all items share one type. */
public final class ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$1 implements Function1<Object, Object> {
    public static final ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$1 INSTANCE = new ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$1();

    @Override
    public Object invoke(Object item) {
        return null;
    }
}
