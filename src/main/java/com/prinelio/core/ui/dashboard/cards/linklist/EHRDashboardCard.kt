/*
 * Compose views for health record links: a dashboard card whose buttons report each link through
 * the shared card callback, and a plain titled list that only shows the link titles.
 */
package com.prinelio.core.ui.dashboard.cards.linklist

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinelio.core.model.db.dashboard.EHRCardLink
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.platform.ui.dashboard.CardDivider
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame

/** The health record card: one button per link, each opening its URL. */
@Composable
fun EHRDashboardCard(modifier: Modifier, data: DashboardCardData.EHR, onClick: (DashboardCardData, String?, String?, String?, Map<String, String>) -> Unit) {
    // A null click leaves the title row without an arrow.
    DashboardCardFrame(modifier, data.title, null) {
        // A divider goes before every link but the first, so three links get two dividers.
        data.links.forEachIndexed { index, link ->
            if (index > 0) CardDivider()
            // Reports the card and the link's title and URL, with no image and no extras.
            TextButton(onClick = { onClick(data, link.title, link.url, null, emptyMap()) }) { Text(link.title) }
        }
    }
}

/** A titled list of health record links, shown without actions. */
@Composable
fun EHRLinkList(modifier: Modifier, title: String, links: List<EHRCardLink>) {
    Column(modifier) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        // Titles only; the URLs are not shown.
        links.forEach { Text(it.title) }
    }
}
