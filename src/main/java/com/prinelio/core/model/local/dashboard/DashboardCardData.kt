package com.prinelio.core.model.local.dashboard

import com.prinelio.core.model.db.dashboard.EHRCardLink
import com.prinelio.core.model.db.dashboard.LinkListCardAction
import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.local.place.SavedLocationSummary

/** The cards of the dashboard, each with what its composable draws. */
sealed class DashboardCardData {
    data class LinkListCard(val title: String, val actions: List<LinkListCardAction>)
    data class CareMapCard(val title: String, val actionUrl: String?, val imageUrl: String? = null)
    data class LinkCard(val lineTitle: String, val actionUrl: String?, val linePreTitle: String?, val linePostTitle: String?)

    data class LinkList(val card: LinkListCard) : DashboardCardData()
    data class LinkListUnlimited(val card: LinkListCard) : DashboardCardData()
    data class CareMap(val card: CareMapCard) : DashboardCardData()
    data class MapAndImage(val card: CareMapCard) : DashboardCardData()
    data class Link(val card: LinkCard) : DashboardCardData()
    data class EHR(val title: String, val links: List<EHRCardLink>) : DashboardCardData()
    data class SavedPlaces(val title: String, val places: List<SavedLocationSummary>) : DashboardCardData()
    data class SavedProviders(val title: String, val physicians: List<Physician>) : DashboardCardData()
}

sealed class DashboardEntry {
    data class DashboardBanner(val message: String, val actionUrl: String?) : DashboardEntry()
    data class Card(val data: DashboardCardData) : DashboardEntry()
}
