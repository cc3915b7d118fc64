/*
 * Renders a fixed header above a vertically scrolling list of selectable text rows separated by
 * dividers, with the height capped. An instance is built with its data and callbacks and then
 * invoked as a composable, and each row reports its own index through onItemClick.
 */
package app.ui.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.prinelio.core.ui.places.map.ListHeader
import com.prinelio.core.ui.places.map.SelectableListItem

class ScrollableDividedColumn(
                  private val maxHeight:   Float,
                  private val content: () -> Unit,
                  private val scrollState: ScrollState,
                  private val dividerWidth: State<Dp>,
                  private val items: MutableList<String>,
                  private val selectedIndex: Int,
                  private val onItemClick: (Int) -> Unit
               ) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // IntrinsicSize.Max sizes the column to its widest child, so the header and the rows,
        // which all fill the width, line up. maxHeight is read as dp, so 300f caps the height at
        // 300.dp.
        val columnModifier = Modifier
                 .width(IntrinsicSize.Max)
               .heightIn(max = maxHeight.dp)

        val contentModifier =  Modifier.fillMaxWidth()

        Column(
               modifier = columnModifier,
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.CenterHorizontally
              ) {
            // The header lies outside the scrolling column, so it stays in place while the rows
            // scroll. Reading dividerWidth.value here recomposes the column when that State
            // changes.
            ListHeader(
                                      contentModifier,
                                          dividerWidth.value
                                             ,
                                       content
                                       )
            Column(
                     modifier = contentModifier.verticalScroll(state = scrollState),
                     verticalArrangement = Arrangement.Top,
                     horizontalAlignment = Alignment.CenterHorizontally
                  ) {
                items.forEachIndexed {
                        // A divider comes before every row except the first, so three rows get two
                        // dividers.
                        index, item ->
                            if (index > 0) { Divider() }

                     // Only the row at selectedIndex is selected; an index outside the list, such
                     // as -1, selects none.
                     val selected = index == selectedIndex
                     // Keyed on the callback and the index, so each row keeps the same click
                     // lambda across recompositions and gets a new one only when either key
                     // changes.
                     val onClick = remember(onItemClick, index) { { onItemClick(index) } }

                     SelectableListItem(
                                     contentModifier,
                                         item,
                                     selected,
                                      onClick
                        )}
                }
        }
    }
}
