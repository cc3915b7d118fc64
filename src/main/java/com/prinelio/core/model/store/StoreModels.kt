package com.prinelio.core.model.store

/** A node of the app's route tree; [External] leaves the app. */
sealed class RouteNode {
    data class Screen(val route: String) : RouteNode()
    data class External(val url: String) : RouteNode()
}

sealed class SavedLocation {
    data class Place(val placeId: Int) : SavedLocation()
}

data class PcapSettings(val enabled: Boolean, val siteId: String?, val autoUpload: Boolean)
