/*
 * Lays out a provider's links as a column of text buttons, each labelled with its link's label and
 * handing that link to onClick when tapped.
 */
package com.prinelio.core.ui.providers.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The provider's links, one button each. */
@Composable
fun ProviderDetailSection(modifier: Modifier, links: List<ProviderDetailViewModel.DetailLink>, onClick: (ProviderDetailViewModel.DetailLink) -> Unit) {
    Column(modifier) {
        links.forEach { link -> TextButton(onClick = { onClick(link) }) { Text(link.label) } }
    }
}
