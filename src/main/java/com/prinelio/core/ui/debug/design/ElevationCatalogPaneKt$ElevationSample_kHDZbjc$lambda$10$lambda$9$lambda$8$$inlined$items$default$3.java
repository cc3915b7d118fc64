/*
 * Looks up the item at a lazy-row index and returns what the given content type function makes of
 * it; both the function and the list come from the constructor.
 */
package com.prinelio.core.ui.debug.design;

import java.util.List;
import kotlin.jvm.functions.Function1;

/** Content type of the item at an index: the item's content type. */
public final class ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$3 implements Function1<Integer, Object> {
    private final Function1<Object, Object> contentType;
    private final List<?> items;

    public ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$3(Function1<Object, Object> contentType, List<?> items) {
        this.contentType = contentType;
        this.items = items;
    }

    @Override
    public Object invoke(Integer index) {
        // An index outside items throws IndexOutOfBoundsException.
        return contentType.invoke(items.get(index));
    }
}
