/*
 * Adapts the two-argument action callback of a link-list dashboard card to the five-argument
 * function it holds. It fills in the card, the card title, the action's URL and label, and a
 * metadata map.
 */
package app.dashboard

import com.prinelio.core.model.db.dashboard.LinkListCardAction
import com.prinelio.core.model.local.dashboard.DashboardCardData

class LinkListActionHandler(
    private val function: (
        card: DashboardCardData.LinkList,
        cardTitle: String,
        url: String,
        actionLabel: String,
        metadata: Map<String, Int>,
    ) -> Unit,
    private val list: DashboardCardData.LinkList,
    private val index: Int,
) : Function2<Int, LinkListCardAction, Unit> {
    /**
     * Both branches pass the same arguments. intraCardIndex comes from the index parameter, not
     * the field, so invoke(2, action) sends metadata {intraCardIndex=2} whatever the field holds.
     */
    override fun invoke(index: Int, action: LinkListCardAction) = when (this.index) {
        0 -> function(
            list,
            list.card.title,
            action.url,
            action.label,
            mapOf("intraCardIndex" to index),
        )

        else -> function(
            list,
            list.card.title,
            action.url,
            action.label,
            mapOf("intraCardIndex" to index),
        )
    }
}
