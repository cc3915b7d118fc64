package com.prinelio.core.ui.dashboard.cards.linklist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame

/** A card listing all its links; a tap on one opens it. */
@Composable
fun LinkListUnlimitedDashboardCard(modifier: Modifier, data: DashboardCardData.LinkListUnlimited, onClick: (DashboardCardData, String?, String?, String?, Map<String, String>) -> Unit) {
    DashboardCardFrame(modifier, data.card.title, null) {
        data.card.actions.forEach { action ->
            LinkListTwoLinksAction(Modifier, action) { onClick(data, action.label, action.url, null, emptyMap()) }
        }
    }
}
