/*
 * Checks LocationFunctions, a set of one-argument functions chosen by an integer kind. They cover
 * location keys, region lookups, dispatcher pass-through, a geofence log line, accessibility
 * semantics, an animated transition, pin lookup from panel data, and parsing and formatting of
 * hours and numbers.
 */
package app.map

import androidx.compose.animation.*
import androidx.compose.ui.semantics.*
import com.prinelio.core.model.db.place.*
import com.prinelio.core.model.local.map.*
import com.prinelio.core.model.local.place.*
import com.prinelio.core.platform.*
import com.prinelio.core.ui.places.detail.*
import com.prinelio.ips.*
import java.lang.reflect.Proxy
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationFunctionsTest {
    /**
     * Each call builds a new LocationFunctions for the kind and applies it to p.
     */
    private fun f(kind: Int, p: Any?) = LocationFunctions(kind).invoke(p)

    @Test
    fun locationKeyRegionAndDispatcherLookups() {
        val loc = GZMLocation("ips", 3, GZMRegion.IPS_REGION_GPS, false, siteId = "s", buildingId = "b")
        // Kind 0 turns a location into a list of site, building and floor, followed by 1.
        assertEquals(listOf("s", "b", 3, 1), f(0, loc))
        assertEquals(listOf(GZMRegion.IPS_REGION_GPS, GZMRegion.IPS_REGION_GPS), listOf(f(12, loc), f(18, loc)))
        val io = Dispatchers.IO
        // Kinds 6 and 7 return the dispatcher they are given.
        assertEquals(listOf(io, io), listOf(f(6, io), f(7, io)))
        // Kind 11 ignores its argument and writes a log line, which is read back as the last GZLog
        // entry.
        f(11, null)
        assertEquals("Removed active geofence", GZLog.snapshot().last().message)
        // Kinds 14 and 29 both mark a semantics configuration as invisible to the user.
        for (kind in listOf(14, 29)) {
            val config = SemanticsConfiguration()
            f(kind, config)
            assertTrue(SemanticsProperties.InvisibleToUser in config)
        }
        // A proxy whose every method returns null stands in for the transition scope, and kind 16
        // still builds a transform whose target enters with a default fadeIn.
        val scope = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnimatedContentTransitionScope::class.java)) { _, _, _ -> null }
        val transform = f(16, scope) as ContentTransform
        assertEquals(fadeIn(), transform.targetContentEnter)
        val pin = DroppedPin(Point(1.0, 2.0), 1, null)
        // Kind 17 pulls the DroppedPin out of pin panel data.
        assertEquals(pin, f(17, LocationDetailPanelData(LocationDetail.PinData(pin), {}, {}, {}, {}, {}, {}, {}, {}, {})))
        // Kind 21 splits an hours string at the dash, kind 22 builds a HoursRange from the first
        // two items and ignores the rest, and kind 23 joins a range back with a dash.
        assertEquals(listOf("08:00", "17:00"), f(21, "08:00-17:00"))
        assertEquals(HoursRange("08:00", "17:00"), f(22, listOf("08:00", "17:00", "x")))
        assertEquals("08:00-17:00", f(23, HoursRange("08:00", "17:00")))
        // Kinds 24 and 28 parse the text to the Int 12, kind 27 wraps 555 in slashes, kind 25
        // strips them, and kind 26 returns true for a.
        assertEquals(listOf(12, 12, "/555/", "555", true), listOf(f(24, "12"), f(28, "12"), f(27, "555"), f(25, "/555/"), f(26, "a")))
    }
}
