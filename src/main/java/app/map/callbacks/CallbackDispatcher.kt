/*
 * Packs many unrelated one-argument callbacks into one class: the constructor captures a target
 * object and an integer kind, and each invoke casts the target and the argument to the types that
 * kind expects and runs that branch. The branches position map cameras, update view-model
 * navigation and state, finish HTTP request jobs, build JSON trees, help with sheets and views,
 * and move lifecycle observers between owners. An instance keeps no state besides its target and
 * kind. If the runtime type of the target or the argument does not match what the branch casts to,
 * the cast throws ClassCastException.
 */
package app.map.callbacks

import engine.EngineJob
import engine.ResultSink

import android.content.Context
import android.location.Location
import android.text.Spanned
import android.view.View
import android.webkit.WebView

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import app.network.config.MultiBlockFunction

import coil.disk.DiskLruCache

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.material.textview.MaterialTextView
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapApplier
import com.google.maps.android.compose.MarkerNode
import com.prinelio.core.model.db.option.Option
import com.prinelio.core.model.local.map.MapPosition
import com.prinelio.core.model.local.nav.NavHostRoute
import com.prinelio.core.model.remote.api.environment.Network
import com.prinelio.core.model.remote.push.PushPayload
import com.prinelio.core.ui.care.reason.ReasonForVisitViewModel
import com.prinelio.core.ui.debug.data.ChangeDataViewModel
import com.prinelio.core.ui.debug.notification.NotificationTestViewModel
import com.prinelio.core.ui.ehr.EHRLoginViewModel
import com.prinelio.core.ui.widget.scroll.AnchorSheetBehavior
import com.prinelio.core.ui.widget.scroll.AnchorSheetState
import com.prinelio.core.ui.widget.scroll.AnchorSheetValue
import com.prinelio.core.util.extensions.ClearOnDestroyObserver
import com.prinelio.core.util.extensions.SafeClearOnDestroyObserver
import com.prinelio.core.util.map.toLatLngBounds
import com.prinelio.ips.service.GZMLocationService
import com.prinelio.map.GZMCameraPosition
import com.prinelio.map.GZMFloorMapId
import com.prinelio.map.ui.compose.GZMCameraPositionState

import logging.LogBodyHandler

import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.logging.KtorSimpleLogger

import java.io.IOException

import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement

import notification.NotificationSuspendBlock

import json.JsonTreeBuilder

/**
 * Single-argument callback that runs one of several behaviours, chosen by [kind],
 * against the captured [target].
 */
class CallbackDispatcher(val target: Any, val kind: Int) : (Any?) -> Any? {
    /**
     * Action branches return Unit, while branches such as 12, 13, 17, 18, 19 and 24 return a
     * computed value; any kind not matched falls to the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Moves the map camera to a domain position: a point is set directly with its zoom
                // if it has one, while a set of locations is centred on its bounds and then moved
                // by the update it supplies.
                val mapPosition = target as MapPosition
                val cameraPositionState = p1 as CameraPositionState
                when (val domainPosition = mapPosition) {
                    is MapPosition.LatLngZoom -> {
                        val cameraPosition = CameraPosition.builder()
                            .target(domainPosition.location).also {
                                val zoom = domainPosition.zoom
                                // Zoom is applied only when present; otherwise the builder's
                                // default zoom stays.
                                if (zoom != null) {
                                    it.zoom(zoom)
                                }
                            }.build()
                        cameraPositionState.position = cameraPosition
                    }
                    is MapPosition.Bounded -> {
                        // If toLatLngBounds yields null, centring is skipped and only the camera
                        // update below is tried.
                        domainPosition.locations.toLatLngBounds()?.let { latLngBounds ->
                            val cameraPosition = CameraPosition.builder()
                                .target(latLngBounds.center)
                                .build()
                            cameraPositionState.position = cameraPosition
                        }
                        // This runs after the centring assignment, so when both exist the move is
                        // applied last.
                        domainPosition.update()?.let { cameraUpdate ->
                            cameraPositionState.move(cameraUpdate)
                        }
                    }
                }
                Unit
            }
            1 -> {
                // Navigates to the care map for the chosen option's url, carrying over whether
                // reason-for-visit was reached from a filter.
                val provider = p1 as Option
                val url = provider.url
                val rov = target as ReasonForVisitViewModel
                val route = NavHostRoute.Care.Map(rov.navArgs.isFromFilter, url)
                rov.navRoute.update { route }
                Unit
            }
            2 -> {
                // Runs the captured configuration block against the default request builder.
                val builder = p1 as DefaultRequest.DefaultRequestBuilder
                val block = target as MultiBlockFunction
                block(builder)
                Unit
            }
            3 -> {
                // Mirrors another job's end onto the engine job: a failure cause cancels it with
                // that cause, a normal end completes it, and each path logs a trace line first.
                val cause = p1 as Throwable?
                if (cause != null) {
                    KtorSimpleLogger("io.ktor.client.plugins.HttpRequestLifecycle").trace("Cancelling request because engine Job failed with error: $cause")
                    (target as EngineJob).cancel("Engine failed", cause)
                } else {
                    KtorSimpleLogger("io.ktor.client.plugins.HttpRequestLifecycle").trace("Cancelling request because engine Job completed")
                    (target as EngineJob).complete()
                }
                Unit
            }
            4 -> {
                // Disposes the captured handle when called, whether or not a cause is passed.
                val cause = p1 as Throwable?
                (target as DisposableHandle).dispose()
                Unit
            }
            5 -> {
                // Finishes the request's execution job with the same outcome it receives; the cast
                // requires the execution context to be a CompletableJob.
                val cause = p1 as Throwable?
                val job = (target as HttpRequestBuilder)
                    .executionContext as CompletableJob
                if (cause == null) {
                    job.complete()
                } else {
                    job.completeExceptionally(cause)
                }
                Unit
            }
            6 -> {
                // Closes the result sink with no cause.
                val cause = p1 as Throwable?
                (target as ResultSink).close(null)
                Unit
            }
            7 -> {
                // Stores the element under the most recent tag, which must be a String; the tag
                // list must hold at least one entry.
                val element = p1 as JsonElement
                val builderScope = target as JsonTreeBuilder
                builderScope.putElement(builderScope.tags.last() as String, element)
                Unit
            }
            8 -> {
                (target as Ref.ObjectRef<JsonElement>)
                    .element = p1 as JsonElement
                Unit
            }
            // Forwards a location update to the service and returns whatever its handler returns.
            9 -> GZMLocationService.onLocationChanged(target as GZMLocationService, p1 as Location)
            10 -> run {
                val context = p1 as Context
                (target as WebView)
            }
            11 -> {
                // Registers the captured handler as the response callback on the observer config.
                val logBody = p1 as ResponseObserverConfig
                val block = target as LogBodyHandler
                logBody.onResponse(block)
                Unit
            }
            12 -> run {
                // Returns whether this network is the selected one, compared by name only.
                val environment = p1 as Network
                val state =
                    target as ChangeDataViewModel.ChangeDataState
                environment.name == state.selectedNetworkName
            }
            // Renders a type projection as text.
            13 -> (p1 as KTypeProjection).toString()
            // Resets the floor-map camera state to a new position built from the captured floor
            // map id.
            14 -> {
                (p1 as GZMCameraPositionState).position =
                    GZMCameraPosition((target as GZMFloorMapId))
                Unit
            }
            // The width of the measured size is not passed on.
            15 -> {
                // Passes zero and the measured height.
                (target as Function2<Any?, Any?, Any?>)
                    .invoke(0, (p1 as IntSize).height)
                Unit
            }
            16 -> {
                // Launches the notification test's suspend block in the view model's scope, so it
                // is cancelled when that view model is cleared.
                val message = p1 as PushPayload.Message
                val notificationViewModel = target as NotificationTestViewModel
                notificationViewModel.viewModelScope.launch(
                    block = NotificationSuspendBlock(notificationViewModel, message, null),
                )
                Unit
            }
            // Looks up the scrolling child inside the given view through the sheet behaviour.
            17 -> (target as AnchorSheetBehavior).findScrollingChild(p1 as View)
            18 -> {
                // The float argument is only cast; the result is a fixed 56 dp converted with the
                // sheet's density, so at density 2.0 it is 112 px.
                p1 as Float
                with((target as AnchorSheetState).density) { 56.dp.toPx() }
            }
            19 -> {
                // Builds a new sheet state that starts at the given value and uses the captured
                // density.
                val sheetValue = p1 as AnchorSheetValue
                val density = target as Density
                AnchorSheetState(
                    density = density,
                    initialValue = sheetValue
                )
            }
            // Sets the captured styled text on the given text view.
            20 -> (p1 as MaterialTextView).setText(target as Spanned)
            // Requests focus on the captured requester; the argument is not read.
            21 -> {
                (target as FocusRequester).requestFocus()
                Unit
            }
            22 -> {
                val url = p1 as String
                val loginViewModel = target as EHRLoginViewModel
                // Clears the previous error and stores the new server URL.
                loginViewModel.errorMessage.update { null }
                // apply() saves asynchronously, so the new URL is readable from the preferences at
                // once but may not yet be on disk.
                loginViewModel.preferences.edit()
                    .putString("ehr_server_url", url)
                    .apply()
                Unit
            }
            // Marks the disk cache as having journal errors when an IOException is reported.
            23 -> run {
                (p1 as IOException)
                (target as DiskLruCache).hasJournalErrors = true
                Unit
            }
            24 -> {
                // Finds the marker node whose marker equals the given one among the applier's
                // decorations; the first match wins, and null means none matched.
                val marker = p1 as Marker
                (target as MapApplier).decorations.firstOrNull { node ->
                    node is MarkerNode && node.marker == marker
                } as MarkerNode?
            }
            // Moves the observer from the previous lifecycle owner to the new one.
            25 -> {
                val owner = p1 as LifecycleOwner
                val safeObserver = target as ClearOnDestroyObserver
                // Detaching from the previous owner first keeps the observer off the old
                // lifecycle; on first use the owner is null and this step is skipped.
                safeObserver.lifecycleOwner?.lifecycle?.removeObserver(safeObserver)
                owner.lifecycle.addObserver(safeObserver)
                // Recording the owner lets the next call find and detach it.
                safeObserver.lifecycleOwner = owner
                Unit
            }
            else -> run {
                // Same re-attachment as kind 25 for a SafeClearOnDestroyObserver; every kind
                // outside 0 to 25 lands here.
                val owner = p1 as LifecycleOwner
                val safeObserver = target as SafeClearOnDestroyObserver
                safeObserver.lifecycleOwner?.lifecycle?.removeObserver(safeObserver)
                owner.lifecycle.addObserver(safeObserver)
                safeObserver.lifecycleOwner = owner
                Unit
            }
        }
    }
}
