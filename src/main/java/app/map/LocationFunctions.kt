/*
 * Packs many small callbacks into one (Any?) -> Any? object, and the constructor's kind picks
 * which body runs on each call. Every body first casts its argument to the type it expects, so an
 * argument of the wrong type throws ClassCastException. Many bodies only make that cast and return
 * Unit. The others build map-location keys, pick coroutine dispatchers, set accessibility
 * semantics, give a fade transition or a detail-panel content key, or convert opening-hours and
 * number strings back and forth.
 */
package app.map

import android.os.Build

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import com.prinelio.core.model.db.place.HoursRange
import com.prinelio.core.model.local.log.LogFile
import com.prinelio.core.model.local.place.LocationDetail
import com.prinelio.core.platform.GZLog
import com.prinelio.core.platform.LogLevel
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.ips.GZMLocation
import com.prinelio.ips.GZMRegion

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher

/**
 * kind is fixed at construction, and any value outside 0 to 28, negatives included, falls to the
 * else body.
 */
class LocationFunctions(
    val kind: Int,
) : (Any?) -> Any? {

    // Each kind selects one of the grouped lambda bodies.
    override fun invoke(p0: Any?): Any? =
        when (kind) {
            0 -> {
                val location = p0 as GZMLocation
                // Two locations with the same site, building, floor and region give equal lists,
                // because list equality compares element by element.
                listOf(
                    location.siteId,
                    location.buildingId,
                    location.floorId,
                    location.region.ordinal
                )
            }

            1 -> {
                p0 as Boolean
                Unit
            }

            2 -> {
                p0 as GZMRegion
                Unit
            }

            3 -> {
                // The nullable cast lets null through, unlike the Int cast in kind 10.
                p0 as Int?
                Unit
            }

            4 -> {
                p0 as Int?
                Unit
            }

            5 -> {
                p0 as Int?
                Unit
            }

            6 -> {
                // The as? on the next line yields null when the element is not a
                // CoroutineDispatcher, instead of throwing.
                val element = p0 as CoroutineContext.Element
                (element as? CoroutineDispatcher)
            }

            7 -> {
                val element = p0 as CoroutineContext.Element
                (element as? ExecutorCoroutineDispatcher)
            }

            8 -> {
                p0 as LogFile
                Unit
            }

            9 -> {
                p0 as LogLevel
                Unit
            }

            10 -> {
                p0 as Int
                Unit
            }

            11 -> {
                // Only null can pass a Void? cast, and the geofence removal is then logged at
                // error level.
                p0 as Void?
                GZLog.Log.error(GZLog.External.geofence, "Removed active geofence")
                Unit
            }

            12 -> {
                val location = p0 as GZMLocation
                location.region
            }

            13 -> {
                p0 as SemanticsPropertyReceiver
                Unit
            }

            14 -> {
                val semantics = p0 as SemanticsPropertyReceiver
                // Setting InvisibleToUser hides this node from accessibility services, and the
                // else branch does the same.
                semantics[SemanticsProperties.InvisibleToUser] = Unit
                Unit
            }

            15 -> {
                p0 as SemanticsPropertyReceiver
                Unit
            }

            16 -> {
                p0 as AnimatedContentTransitionScope<*>
                // The incoming content fades in while the outgoing content fades out at the same
                // time.
                fadeIn() togetherWith fadeOut()
            }

            17 -> {
                val data = p0 as LocationDetailPanelData
                // Content key: the detail's payload on API 29+, the whole data otherwise
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    when (val detail = data.placeData) {
                        is LocationDetail.PlaceData -> detail.placeId
                        is LocationDetail.PinData -> detail.pin
                    }
                } else {
                    data
                }
            }

            18 -> {
                val location = p0 as GZMLocation
                location.region
            }

            19 -> {
                p0 as String
                Unit
            }

            20 -> {
                p0 as String
                Unit
            }

            21 -> {
                val time = p0 as String
                // Splits an hours string at each dash, so "09:00-17:00" gives ["09:00", "17:00"]
                // and a string with no dash gives a one-element list.
                time.split("-")
            }

            22 -> {
                // Expects the list from kind 21. Fewer than two elements make pair[1] throw
                // IndexOutOfBoundsException, and elements past the second are ignored.
                val pair = p0 as List<String>
                val open = pair[0];
                val close = pair[1];
                HoursRange(open, close)
            }

            23 -> {
                val range = p0 as HoursRange
                // Reverses kinds 21 and 22, so HoursRange("09:00", "17:00") becomes "09:00-17:00".
                range.open + "-" + range.close
            }

            24 -> {
                val name = p0 as String
                try {
                    // toInt accepts only an optional sign and digits, so "12" gives 12 while "12a"
                    // or " 12" end in null.
                    name.toInt()
                } catch (e: NumberFormatException) {
                    null
                }
            }

            25 -> {
                val number = p0 as String
                // Strips every slash and undoes kind 27, so "/123/" becomes "123".
                number.replace("/", "")
            }

            26 -> {
                val message = p0 as String;
                // True only when the string holds a non-whitespace character, so "" and "  " give
                // false.
                !message.isBlank()
            }

            27 -> {
                val phoneNumber = p0 as String
                "/$phoneNumber/"
            }

            28 -> {
                // Same parsing as kind 24, and a value outside the Int range also throws and gives
                // null.
                val port = p0 as String
                try {
                    port.toInt()
                } catch (e: NumberFormatException) {
                    null
                }
            }

            else -> {
                val semantics = p0 as SemanticsPropertyReceiver
                semantics[SemanticsProperties.InvisibleToUser] = Unit
                Unit
            }
        }
}
