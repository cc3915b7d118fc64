package com.prinelio.core.model.store

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A node of the app's route tree; [External] leaves the app. */
sealed class RouteNode {
    data class Screen(val route: String) : RouteNode()
    data class External(val url: String) : RouteNode()
}

@Serializable
sealed class SavedLocation {
    @Serializable @SerialName("place")
    data class Place(val placeId: Int) : SavedLocation()
}

data class PcapSettings(val enabled: Boolean, val siteId: String?, val autoUpload: Boolean)
