/*
 * Runs one branch on two untyped arguments, and caseId fixes that branch for the instance. Cases 0
 * to 12 other than 5 only cast their arguments, and each returns Unit except case 0, which returns
 * the first argument. Cases 5 and 13 turn a SearchToolbarState or a CameraPositionState into a
 * saveable value, and case 14 calls MapClickListenerUpdater with the given Composer. Cases 15 to
 * 23 push one value to a MarkerNode's map marker, and binder failures are rethrown as
 * RuntimeRemoteException. Case 24 and later store a callback or info-window content on the node.
 */
package app.ui.ehr

import android.os.RemoteException

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset

import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapClickListenersKt
import com.google.maps.android.compose.MarkerNode
import com.prinelio.core.model.db.dashboard.EHRCardLink
import com.prinelio.core.model.db.dashboard.LinkListCardAction
import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.local.place.SavedLocationSummary
import com.prinelio.core.model.store.SavedLocation
import com.prinelio.core.ui.widget.toolbar.SearchToolbarState

/**
 * Two-argument callbacks selected by [caseId]: no-op item handlers, state savers,
 * a recomposition restart and MarkerNode property updates.
 */
class MarkerNodeUpdater : (Any?, Any?) -> Any? {
    /**
     * Set once in a constructor. Any value above 28, or any negative value, falls through to the
     * infoWindow branch.
     */
    private val caseId: Int

    // This constructor ignores its argument and always selects case 14.
    constructor(caseId: Int) {
        this.caseId = 14
    }

    /**
     * The byte has no effect. Only this overload honours caseId, so MarkerNodeUpdater(15, 0)
     * updates icons, while MarkerNodeUpdater(15) runs case 14.
     */
    constructor(caseId: Int, flag: Byte) {
        this.caseId = caseId
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // Most branches cast their arguments before doing anything else, so arguments of the wrong
        // type throw ClassCastException before the marker or node is touched.
        return when (caseId) {
            0 -> {
                first as Int
                second as Int
                // Returns the first Int unchanged; for example, (3, 7) gives 3.
                first
            }
            1 -> {
                first as Int
                second as EHRCardLink
                Unit
            }
            // These item handlers only check the argument types and have no effect.
            2, 3, 4 -> {
                first as Int
                second as LinkListCardAction
                Unit
            }
            5 -> {
                first as SaverScope
                val state = second as SearchToolbarState
                // The saved form is the list [isExpanded, isFocused]. For example, an expanded but
                // unfocused toolbar saves [true, false], so anything restoring it must read the
                // values in that order.
                listOf(state.isExpanded.value, state.isFocused.value)
            }
            6 -> {
                first as Int
                second as Physician
                Unit
            }
            7 -> {
                first as Int
                second as SavedLocationSummary
                Unit
            }
            8 -> {
                first as Int
                second as SavedLocation
                Unit
            }
            9 -> {
                first as Int
                second as SavedLocationSummary
                Unit
            }
            10 -> {
                first as Int
                second as SavedLocation
                Unit
            }
            11, 12 -> {
                first as Int
                second as Physician
                Unit
            }
            13 -> {
                first as SaverScope
                val state = second as CameraPositionState
                // Only the camera's current position object is saved, not the rest of the state.
                state.position
            }
            14 -> {
                val composer = first as Composer
                // The second argument is ignored; the fixed force flag (1) is passed instead.
                second as Int
                MapClickListenersKt.MapClickListenerUpdater(1, composer)
                Unit
            }
            15 -> {
                val node = first as MarkerNode
                val descriptor = second as BitmapDescriptor?
                node.marker.setIcon(descriptor)
                Unit
            }
            16 -> {
                val node = first as MarkerNode
                val offset = second as Offset
                val marker = node.marker
                val x = offset.x
                val y = offset.y
                try {
                    // The offset's x and y are passed as the anchor fractions of the icon; for
                    // example, Offset(0.5f, 1f) anchors the marker at the bottom centre.
                    marker.delegate.setAnchor(x, y)
                } catch (e: RemoteException) {
                    // Every delegate call in the branches below is wrapped the same way, so
                    // callers see a single exception type for binder failures.
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            17 -> {
                val node = first as MarkerNode
                val position = second as LatLng
                // The position is set through Marker's own setter, with no local RemoteException
                // handling.
                node.marker.position = position
                Unit
            }
            18 -> {
                val node = first as MarkerNode
                val value = second as Float
                val marker = node.marker
                try {
                    marker.delegate.setRotation(value)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            19 -> {
                val node = first as MarkerNode
                val text = second as String?
                val marker = node.marker
                try {
                    marker.delegate.setTitle(text)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                // Refresh the info window if it is currently shown
                val delegate = node.marker.delegate
                val shown = try {
                    delegate.isInfoWindowShown()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                // An info window that is not open stays closed. Only an open one is shown again,
                // so that it displays the new title.
                if (shown) {
                    try {
                        delegate.showInfoWindow()
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                }
                Unit
            }
            20 -> {
                val node = first as MarkerNode
                val marker = node.marker
                try {
                    // The second argument is not cast, so any value can become the tag; it is
                    // wrapped in ObjectWrapper to pass through the delegate.
                    marker.delegate.setTag(ObjectWrapper(second))
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            21 -> {
                val node = first as MarkerNode
                val text = second as String?
                val marker = node.marker
                try {
                    marker.delegate.setSnippet(text)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                // Refresh the info window if it is currently shown
                val delegate = node.marker.delegate
                val shown = try {
                    delegate.isInfoWindowShown()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                if (shown) {
                    try {
                        delegate.showInfoWindow()
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                }
                Unit
            }
            22 -> {
                val node = first as MarkerNode
                val value = second as Boolean
                val marker = node.marker
                try {
                    marker.delegate.setVisible(value)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            23 -> {
                val node = first as MarkerNode
                val value = second as Float
                node.marker.setZIndex(value)
                Unit
            }
            24 -> {
                val node = first as MarkerNode
                // The casts to function types in this branch and the next three check only that
                // the value is a one-argument function. A lambda with the wrong parameter or
                // return type fails only later, when the node calls it.
                node.onMarkerClick = second as (Marker) -> Boolean
                Unit
            }
            25 -> {
                val node = first as MarkerNode
                node.onInfoWindowClick = second as (Marker) -> Unit
                Unit
            }
            26 -> {
                val node = first as MarkerNode
                node.onInfoWindowClose = second as (Marker) -> Unit
                Unit
            }
            27 -> {
                val node = first as MarkerNode
                node.onInfoWindowLongClick = second as (Marker) -> Unit
                Unit
            }
            28 -> {
                val node = first as MarkerNode
                // Case 28 sets infoContent, and every other value reaching this point sets
                // infoWindow. Both go through uncheckedCast so that a composable lambda is
                // accepted.
                node.infoContent = second.uncheckedCast()
                Unit
            }
            else -> {
                val node = first as MarkerNode
                node.infoWindow = second.uncheckedCast()
                Unit
            }
        }
    }
}

// A composable lambda implements every arity, which a checked cast to a composable type rejects; the
// field's own type check still throws ClassCastException for anything that is not a function.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T
