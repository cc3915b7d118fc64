package com.prinelio.core.ui.places

import com.prinelio.core.model.local.place.SavedLocationSummary
import com.prinelio.core.model.store.SavedLocation

/** A sample saved-place summary, used by previews. */
fun defaultPlaceSummary(): SavedLocationSummary = SavedLocationSummary(
    SavedLocation.Place(1),
    "Place",
    "Anytown, XX",
    null,
    false,
)
