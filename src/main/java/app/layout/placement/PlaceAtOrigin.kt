/*
 * Places one Placeable at the scope's origin: mode 0 uses absolute place, ignoring layout
 * direction, and any other mode uses RTL-aware placeRelative.
 */
package app.layout.placement

import androidx.compose.ui.layout.Placeable

class PlaceAtOrigin(
    private val placeable: Placeable,
    private val mode: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        when (mode) {
            0 -> with(scope) { placeable.place(0, 0) }
            1 -> with(scope) { placeable.placeRelative(0, 0) }
            else -> with(scope) { placeable.placeRelative(0, 0) }
        }
    }
}
