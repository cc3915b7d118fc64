package com.prinelio.core.ui.places.detail

import com.prinelio.core.model.local.place.LocationDetail

/** A detail panel's content and the actions its buttons run. */
class LocationDetailPanelData(
    val placeData: LocationDetail,
    val onCloseClick: () -> Any?,
    val onPreviousClick: () -> Any?,
    val onNextClick: () -> Any?,
    val onWebsiteClick: () -> Any?,
    val onTransitClick: () -> Any?,
    val onSheetDismissClick: () -> Any?,
    val onShareClick: () -> Any?,
    val onAddFavoriteClick: () -> Any?,
    val onRemoveFavoriteClick: () -> Any?,
    /** The panel's main click; closes it unless given. */
    val onClick: () -> Any? = onCloseClick,
    /** Receives text the user submits in the panel. */
    val onValueSubmit: (String) -> Unit = {},
    /** Shows the place on the indoor map. */
    val onIndoorMapClick: () -> Any? = {},
)
