/*
 * Renders ExplorePanelSection with two sample saved locations, one built by hand as a shared place
 * with no color, the other from defaultPlaceSummary, using no-op callbacks.
 */
package app.places.ui

import androidx.compose.runtime.Composable
import com.prinelio.core.model.local.place.SavedLocationSummary
import com.prinelio.core.model.store.SavedLocation
import com.prinelio.core.ui.places.defaultPlaceSummary
import com.prinelio.core.ui.places.search.panel.ExplorePanelSection

@Composable
fun SavedLocationPanelPreview() {
    val home = SavedLocation.Place(0)
    // Despite its name, this value is only the display name given to the hand-built summary.
    val work = "Place"
    val address = "Anytown, XX"

    val locations = listOf(
        SavedLocationSummary(
            savedLocation = home,
            name = work,
            address = address,
            color = null,
            hasBeenShared = true
        ),
        defaultPlaceSummary()
    )

    ExplorePanelSection(
        savedLocations = locations,
        onSelectLocation = { },
        onClickLocation = { _, _ -> },
        onRemoveLocation = { _, _ -> },
    )
}
