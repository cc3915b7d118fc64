package com.prinelio.core.ui.places.detail

import app.ui.callbacks.ActionDispatcher
import app.location.LocationDetailLoader
import com.prinelio.core.data.repository.DeepLinkRepository
import com.prinelio.core.data.repository.FavoritesRepository
import com.prinelio.core.data.repository.LocationRepository
import com.prinelio.core.data.repository.NavTriggerRepository
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.data.repository.WaitTimesDataSource
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.db.place.Poi
import com.prinelio.core.model.local.place.LocationButton
import com.prinelio.core.model.local.place.LocationDetail
import dagger.Lazy
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

/** Loads and holds a place's detail panel for the view model that owns [scope]. */
class LocationDetailVMHelper @Inject constructor(
    val placesRepository: Lazy<PlacesRepository>,
    val favoritesRepository: Lazy<FavoritesRepository>,
    val locationRepo: Lazy<LocationRepository>,
    val waitTimesDataSource: Lazy<WaitTimesDataSource>,
    val navTriggerRepository: Lazy<NavTriggerRepository>,
    val deepLinkRepository: Lazy<DeepLinkRepository>,
) {
    /** The owning view model's scope; refreshes run in it. */
    @JvmField
    var scope: CoroutineScope? = null

    val panelData = MutableStateFlow<LocationDetailPanelData?>(null)

    /** Loads the shown place's panel again. */
    suspend fun refresh() {
        val data = panelData.value?.placeData as? LocationDetail.PlaceData ?: return
        coroutineScope { LocationDetailLoader(this@LocationDetailVMHelper, data.placeId, data.isParking, data.lastUpdatedDate)(this) }
    }

    /** The id of the place whose panel is shown, if any. */
    private val shownPlaceId get() = (panelData.value?.placeData as? LocationDetail.PlaceData)?.placeId

    /** Saves or forgets place [placeId] (the shown place when null) as a favorite, then reloads the panel. */
    fun setFavorite(placeId: Int?, favorite: Boolean, isParking: Boolean) {
        val id = placeId ?: shownPlaceId ?: return
        favoritesRepository.get().setFavorite(id, favorite)
        scope?.launch { refresh() }
    }

    /** Closes the panel if it shows place [placeId]. */
    /** A POI's display name when it differs from its name. */
    fun loadExtraSummaryInfo(place: Place): String? = (place as? Poi)?.displayName?.takeIf { it != place.name }

    /** The place's opening hours, one "open - close" text a day in the device's time format. */
    suspend fun loadHoursInfo(place: Place): List<String> =
        placesRepository.get().let { repository -> repository.getHours(place.id).map { ActionDispatcher(repository, 6)(it) as String } }

    /** Directions to a mapped place, and its indoor map and links unless it is parking. */
    fun loadButtons(place: Place, isParking: Boolean, startTime: ZonedDateTime?, location: Any?): List<LocationButton> {
        val mapLocation = place.mapLocation ?: return emptyList()
        if (isParking) return listOf(LocationButton.Directions)
        return listOf(LocationButton.Directions, LocationButton.IndoorMap(mapLocation.siteId)) + place.actions.map(LocationButton::Action)
    }
}
