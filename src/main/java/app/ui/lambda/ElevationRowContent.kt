/*
 * Fills a lazy list scope with one item per float in items. It reads the list size, wraps the list
 * in a per-index content-type object and in an item-content object that also holds elevation, and
 * then registers both on the scope.
 */
package app.ui.lambda

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.prinelio.core.ui.debug.design.`ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$1`
import com.prinelio.core.ui.debug.design.`ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$3`
import com.prinelio.core.ui.debug.design.`ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$4`

/** `LazyRow` content: one item per entry of [items], each drawn with [elevation]. */
class ElevationRowContent(
    val items: List<Float>,
    val elevation: Float,
) : Function1<LazyListScope, Unit> {
    /** Nothing here checks the list's element values. */
    override fun invoke(p1: LazyListScope) {
        val itemContentType = `ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$1`.INSTANCE
        val items = this.items
        // Size is read once, so the scope is told this count up front, and every index it passes
        // back is below it.
        val size = items.size
        val indexContentType = `ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$3`(itemContentType, items)
        // Every item gets the same elevation together with the whole list.
        val itemContent = `ElevationCatalogPaneKt$ElevationSample_kHDZbjc$lambda$10$lambda$9$lambda$8$$inlined$items$default$4`(items, elevation)
        // Keys are null, so items are keyed by position, and an empty list registers no items.
        p1.items(
            size,
            null,
            indexContentType,
            { index -> itemContent.invoke(this, index, currentComposer, 0) },
        )
    }
}
