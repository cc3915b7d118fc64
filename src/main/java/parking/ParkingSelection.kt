package parking

/** One spot of a parking area. */
data class ParkingSpotItem(val id: String, val label: String, val isAvailable: Boolean)

/** A named group of parking spots. */
data class ParkingSpotGroup(val name: String, val spots: List<ParkingSpotItem>)

/** The rows of the parking selection panel: groups and spots. */
data class ParkingSelectionState(val items: List<Any> = emptyList())
