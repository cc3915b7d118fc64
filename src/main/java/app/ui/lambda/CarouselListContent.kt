/*
 * Maps one list of carousel pages onto a lazy list in one of two ways: in mode 0 the argument is a
 * LazyListScope that receives one item per card, and otherwise the argument is an index whose card
 * id is returned. Both modes read the same cards list, so index n in the list and the id lookup
 * for n refer to the same card.
 */
package app.ui.lambda

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.prinelio.core.model.db.dashboard.CarouselCardPage
import com.prinelio.core.ui.debug.design.`ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$1`
import com.prinelio.core.ui.debug.design.`ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$3`
import com.prinelio.core.ui.debug.design.`ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$4`

/**
 * Two lambdas sharing one class, selected by [mode]: 0 fills a `LazyColumn` with one item per
 * list entry; any other mode returns the id of the [CarouselCardPage] at the given index.
 */
class CarouselListContent(
    val cards: List<CarouselCardPage>,
    val mode: Int,
) : Function1<Any?, Any?> {
    /**
     * The argument is cast to the type the mode expects, so a wrong type throws
     * ClassCastException, and an index outside cards throws IndexOutOfBoundsException.
     */
    override fun invoke(p1: Any?): Any? =
        when (mode) {
            0 -> {
                val scope = p1 as LazyListScope
                val itemContentType = `ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$1`.INSTANCE
                val items = cards
                val size = items.size
                val indexContentType = `ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$3`(itemContentType, items)
                val itemContent = `ElevationCatalogPaneKt$ElevationCatalogPane$lambda$4$lambda$3$$inlined$items$default$4`(items)
                // Keys are null, so items are identified by position. With three cards, indices 0
                // to 2 each call itemContent with this item scope and the current composer.
                scope.items(
                    size,
                    null,
                    indexContentType,
                    { index -> itemContent.invoke(this, index, currentComposer, 0) },
                )
                // Mode 0 returns Unit because its whole effect is on the scope.
                Unit
            }
            else -> cards[p1 as Int].id
        }
}
