package app.layout.placement

import androidx.compose.ui.layout.Placeable

class PlaceAtOrigin(
    private val placeable: Placeable,
    private val mode: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Mode 0 ignores layout direction; every other value mirrors the position in right-to-left
        // layouts.
        when (mode) {
            0 -> scope.place(placeable, 0, 0)
            1 -> scope.placeRelative(placeable, 0, 0)
            else -> scope.placeRelative(placeable, 0, 0)
        }
    }
}
