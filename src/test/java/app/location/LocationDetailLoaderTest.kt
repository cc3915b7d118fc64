/*
 * Checks that LocationDetailLoader fills the helper's panel data for a place from the repositories
 * reached through the helper's provider lambdas, and records the place as recently viewed. The
 * test seeds places, opening hours, the current location and wait times, runs the loader to
 * completion and compares the whole PlaceData.
 */
package app.location

import com.prinelio.core.data.repository.*
import com.prinelio.core.model.db.place.*
import com.prinelio.core.model.local.place.*
import com.prinelio.core.ui.places.detail.*
import com.prinelio.ips.*
import java.time.ZonedDateTime
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class LocationDetailLoaderTest {
    @Test
    fun loadsThePlacePanelAndRecordsTheView() {
        val (favorites, waitTimes, locations) = Triple(FavoritesRepository(), WaitTimesDataSource(), LocationRepository())
        val ctx = RuntimeEnvironment.getApplication()
        // Favorites, locations and wait times are captured in variables so the test seeds and
        // reads the same instances the loader gets.
        val helper = LocationDetailVMHelper({ PlacesRepository(ctx) }, { favorites }, { locations }, { waitTimes }, { NavTriggerRepository() }, { DeepLinkRepository(ctx) })
        val start = ZonedDateTime.parse("2026-01-02T10:00:00Z")
        val lab = Poi(7, "Lab", "Main Lab", "Tests", null, MapLocation("s", "b", 2, 0.0, 0.0), "Bring ID")
        // Hours run from midnight to just before the next midnight, which the expected data shows
        // as a single line from 12:00 AM to 11:59 PM.
        PlacesRepository.store.value = PlacesRepository.PlacesData(listOf(lab), mapOf(7 to listOf(HoursRange("00:00", "23:59:59.9"))))
        // The user stands at (3, 4) on floor 2 of building b and the place is at (0, 0), so the
        // expected distance is 5.0 by the 3-4-5 triangle.
        locations.currentLocation.value = GZMLocation("ips", 2, GZMRegion.IPS_REGION_IPS, false, buildingId = "b", x = 3.0, y = 4.0)
        // The emitted wait time of 15 appears in the expected data, so the emission must reach the
        // loader.
        waitTimes.waitTimesFlow.tryEmit(mapOf(7 to WaitTimesDataSource.WaitTime(15)))
        // The loader runs inside runBlocking, so it finishes before the assertions read its
        // output.
        runBlocking { LocationDetailLoader(helper, 7, false, start)(this) }
        // The place's MapLocation supplies Floor 2 and adds an IndoorMap button for site s after
        // Directions, and the start time and wait time 15 are carried through.
        val expected = LocationDetail.PlaceData(false, 7, "Lab", "Tests", "Floor 2", "Main Lab", PlaceTravel.Distance("m", 5.0), "Open",
            listOf("12:00 AM - 11:59 PM"), start, 15, listOf(LocationButton.Directions, LocationButton.IndoorMap("s")), false, "Bring ID")
        assertEquals(expected, helper.panelData.value!!.placeData)
        // The viewed place id becomes the only entry in the favorites store's recent places.
        assertEquals(listOf(7), favorites.dataStore.data.value.recentPlaceIds)
    }
}
