/*
 * One link-list action button labelled with the action's label; what a tap does is left to the
 * caller's onClick.
 */
package com.prinelio.core.ui.dashboard.cards.linklist

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinelio.core.model.db.dashboard.LinkListCardAction

/** One of the two links of a two-link card. */
@Composable
fun LinkListTwoLinksAction(modifier: Modifier, action: LinkListCardAction, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) { Text(action.label) }
}
