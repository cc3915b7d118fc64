package com.prinelio.core.ui.dashboard.cards.linklist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dashboard.LinkListActionHandler
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.platform.ui.dashboard.CardDivider
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame

/** A card listing all its links, divided; a tap on one reports the card's title, the link and its index ([LinkListActionHandler]). */
@Composable
fun LinkListUnlimitedDashboardCard(modifier: Modifier, data: DashboardCardData.LinkListUnlimited, onClick: (DashboardCardData, String?, String?, String?, Map<String, Any>) -> Unit) {
    DashboardCardFrame(modifier, data.card.title, null) {
        data.card.actions.forEachIndexed { index, action ->
            if (index > 0) CardDivider()
            LinkListTwoLinksAction(Modifier, action) { LinkListActionHandler(onClick, DashboardCardData.LinkList(data.card), index)(index, action) }
        }
    }
}
