/*
 * Checks that, for both branch values, LinkListActionHandler passes its callback the card, its
 * title, the action URL and label, and the index inside a map.
 */
package app.dashboard

import com.prinelio.core.model.db.dashboard.LinkListCardAction
import com.prinelio.core.model.local.dashboard.DashboardCardData.*
import org.junit.Assert.assertEquals
import org.junit.Test

class LinkListActionHandlerTest {
  @Test
  fun reportsClickWithCardTitleActionAndIndex() {
    val list = LinkList(LinkListCard("Visit", emptyList()))
    val got = mutableListOf<List<Any>>()
    // Each branch value adds one record, so two equal records are expected.
    for (branch in 0..1) LinkListActionHandler({ c, t, u, l, m -> got += listOf(c, t, u, l, m) }, list, branch)
      .invoke(2, LinkListCardAction("https://x/y", "Hours"))
    val want = listOf(list, "Visit", "https://x/y", "Hours", mapOf("intraCardIndex" to 2))
    assertEquals(listOf(want, want), got)
  }
}
