/*
 * Describes the dashboard as a polymorphic serializable tree: each DashboardEntry is a banner or a
 * card, and each card variant wraps a plain payload class. The SerialName values are the type tags
 * the JSON carries, so renaming one stops stored data from being read. Several variants share one
 * payload, so the variant, not the payload, tells which card to draw.
 */
package com.prinelio.core.model.local.dashboard

import com.prinelio.core.model.db.dashboard.EHRCardLink
import com.prinelio.core.model.db.dashboard.LinkListCardAction
import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.local.place.SavedLocationSummary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The cards of the dashboard, each with what its composable draws. */
@Serializable
sealed class DashboardCardData {
    /**
     * Payload classes are nested here but don't extend the sealed class, so they are never entries
     * themselves.
     */
    @Serializable
    data class LinkListCard(val title: String, val actions: List<LinkListCardAction>)
    @Serializable
    data class CareMapCard(val title: String, val actionUrl: String?, val imageUrl: String? = null)
    @Serializable
    data class LinkCard(val lineTitle: String, val actionUrl: String?, val linePreTitle: String?, val linePostTitle: String?)

    @Serializable @SerialName("linkList")
    data class LinkList(val card: LinkListCard) : DashboardCardData()
    @Serializable @SerialName("linkListUnlimited")
    data class LinkListUnlimited(val card: LinkListCard) : DashboardCardData()
    @Serializable @SerialName("careMap")
    data class CareMap(val card: CareMapCard) : DashboardCardData()
    /**
     * Reuses the care-map payload; only the tag differs from careMap.
     */
    @Serializable @SerialName("mapAndImage")
    data class MapAndImage(val card: CareMapCard) : DashboardCardData()
    @Serializable @SerialName("link")
    data class Link(val card: LinkCard) : DashboardCardData()
    @Serializable @SerialName("ehr")
    data class EHR(val title: String, val links: List<EHRCardLink>) : DashboardCardData()
    @Serializable @SerialName("savedPlaces")
    data class SavedPlaces(val title: String, val places: List<SavedLocationSummary>) : DashboardCardData()
    @Serializable @SerialName("savedProviders")
    data class SavedProviders(val title: String, val physicians: List<Physician>) : DashboardCardData()
}

@Serializable
sealed class DashboardEntry {
    @Serializable @SerialName("banner")
    data class DashboardBanner(val message: String, val actionUrl: String?) : DashboardEntry()
    /**
     * Card nests the card union one level deeper, so its JSON holds a second type tag inside data.
     */
    @Serializable @SerialName("card")
    data class Card(val data: DashboardCardData) : DashboardEntry()
}
