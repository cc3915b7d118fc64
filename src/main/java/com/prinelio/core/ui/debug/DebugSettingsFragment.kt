/*
 * Hosts the debug settings in a Compose nav graph over the fragment: a landing destination shows
 * the settings screen above one row per pane, and each row pushes that pane's route. The fragment
 * shares one nav controller between the graph and a back callback, so back first pops an open pane
 * and leaves the fragment only from the landing screen. Panes build their view models from the app
 * object's repositories and stores when first entered, so each starts from a snapshot of that
 * moment.
 */
package com.prinelio.core.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.dispatch3.ActionRunner
import app.ui.callbacks.ActionDispatcher2
import app.ui.lambda.StateSetterLambda
import com.prinelio.core.R
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.nav.NavHostRoute
import com.prinelio.core.platform.GZLog
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.debug.data.ChangeDataHomePane
import com.prinelio.core.ui.debug.data.ChangeDataViewModel
import com.prinelio.core.ui.debug.design.ElevationCatalogPane
import com.prinelio.core.ui.debug.location.IndoorXYPickerPane
import com.prinelio.core.ui.debug.location.MockLocationViewModel
import com.prinelio.core.ui.debug.logs.LogViewerPane
import com.prinelio.core.ui.debug.logs.LogViewerViewModel
import com.prinelio.core.ui.debug.notification.NotificationTestScreen
import com.prinelio.core.ui.debug.notification.NotificationTestViewModel
import com.prinelio.core.ui.parking.spot.FloorMap
import com.prinelio.core.ui.startup.StartupViewModel
import com.prinelio.map.GZMCameraPosition
import com.prinelio.map.GZMFloorMapId
import com.prinelio.map.ui.compose.GZMCameraPositionState

/** The debug settings over the nav bar: the settings screen and the panes its rows open; back leaves a pane, then the screen. */
class DebugSettingsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                ConnectTheme {
                    // The same controller goes to the back callback and to the host, so both work
                    // on one back stack.
                    val nav = rememberNavController()
                    // While shown, back leaves the open pane, or else (passed on) the screen.
                    DisposableEffect(nav) {
                        // Enabled from the start, so it takes back presses while this composition
                        // lives.
                        val callback = object : OnBackPressedCallback(true) {
                            override fun handleOnBackPressed() {
                                // A previous entry means a pane sits over the landing screen;
                                // otherwise the callback is disabled first, so it stops catching
                                // back presses, and then navigateBack runs.
                                if (nav.previousBackStackEntry != null) nav.popBackStack() else { isEnabled = false; navigateBack() }
                            }
                        }
                        // Added without a lifecycle owner, so it stays registered until removed by
                        // hand.
                        requireActivity().onBackPressedDispatcher.addCallback(callback)
                        // Removal on dispose drops the callback when this composition leaves or
                        // the controller changes.
                        onDispose { callback.remove() }
                    }
                    DebugSettingsHost(nav, ::navigateBack)
                }
            }
        }
}

/** The debug graph's routes that have a pane, with the title and description of the row that opens each. */
private val PANES = listOf(
    Triple(NavHostRoute.Debug.LogViewer, R.string.debug_log_viewer, R.string.debug_log_viewer_description),
    Triple(NavHostRoute.Debug.NotificationTest, R.string.debug_notification_test, R.string.debug_notification_test_description),
    Triple(NavHostRoute.Debug.MockLocation.IndoorXYPicker, R.string.debug_mock_location, R.string.debug_mock_location_description),
    Triple(NavHostRoute.Debug.DesignCatalog.Elevations, R.string.debug_elevations, R.string.debug_elevations_description),
    Triple(NavHostRoute.Debug.ChangeData, R.string.debug_change_data, R.string.debug_change_data_description),
)

/** The debug graph: the settings screen with a row per pane, and the panes. */
@Composable
fun DebugSettingsHost(nav: NavHostController, onDismiss: () -> Unit) {
    val app = LocalContext.current.applicationContext as ConnectApp
    // Landing is the start destination, so it sits beneath any pane.
    NavHost(nav, NavHostRoute.Debug.Landing) {
        composable<NavHostRoute.Debug.Landing> {
            Column {
                // The weighted box takes the height left after the rows below are measured, so the
                // rows keep their natural height under the screen.
                Box(Modifier.weight(1f)) { DebugSettingsScreen(viewModel { DebugSettingsViewModel(app.pcapsRepository, app.locationRepository) }, onDismiss) }
                // Every row is enabled and pushes its route, so back returns here.
                PANES.forEach { (route, title, description) -> DebugSettingsRow(title, description, true) { nav.navigate(route) } }
            }
        }
        composable<NavHostRoute.Debug.LogViewer> {
            // The lines are copied from the log when the model is first built, each as tag and
            // message.
            LogViewerPane(viewModel { LogViewerViewModel().apply { showLines(GZLog.snapshot().map { "${it.tag}: ${it.message}" }) } })
        }
        composable<NavHostRoute.Debug.NotificationTest> { NotificationTestScreen(viewModel { NotificationTestViewModel() }) }
        composable<NavHostRoute.Debug.MockLocation.IndoorXYPicker> {
            // The picker works on the first floor of the loaded site's first building, from the location in use.
            val model = viewModel {
                // Reads the loaded site data as it stands on first entry into this pane.
                val data = PlacesRepository.store.value
                // first() throws when the site has no building, and floors.first() below throws
                // when that building has no floors.
                val (building, floors) = data.buildingFloors.entries.first()
                // Without a current location the picker starts at 0, 0.
                val here = app.locationRepository.currentLocation.value?.let { Point(it.x, it.y) } ?: Point(0.0, 0.0)
                val config = MockLocationViewModel.XYPickerConfig(data.site?.id.toString(), building.mapBuildingId, floors.first().level, here)
                MockLocationViewModel(app.locationRepository, config)
            }
            // A tap on the floor's map moves its camera; "Use this point" picks where the camera looks.
            val camera = remember { model.config.run { GZMCameraPositionState(GZMCameraPosition(GZMFloorMapId(siteId, buildingId, floor), defaultPoint.toGZMMapPoint())) } }
            // Held as Any? and cast back to Point where read; it starts at the config's default
            // point.
            val point = remember { mutableStateOf<Any?>(model.config.defaultPoint) }
            Column {
                // A tap keeps the camera's floor and moves only its map XY to the tapped point.
                FloorMap(camera) { camera.position = camera.position.copy(mapXY = it) }
                IndoorXYPickerPane(Modifier, point.value as Point) {
                    // Runs before pickedPoint reads point, so any change it makes to point is what
                    // gets picked; ActionRunner kind 13 then runs with pickedPoint already set.
                    ActionDispatcher2(5, StateSetterLambda(point, 10), camera)()
                    model.pickedPoint.value = point.value as Point
                    ActionRunner(model, 13).invoke()
                }
            }
        }
        composable<NavHostRoute.Debug.DesignCatalog.Elevations> { ElevationCatalogPane() }
        composable<NavHostRoute.Debug.ChangeData> {
            // Starts from the stored choice; Apply stores the new one and loads the data again.
            val stash = app.environmentDataStash
            // Seeded only when the model is first built: the stored ChangeData state with the
            // stash's environment and network name laid over it.
            val model = viewModel { ChangeDataViewModel().apply { state.value = ChangeDataViewModel.store.value.copy(selectedEnvironment = stash.environment, selectedNetworkName = stash.networkName) } }
            // Back from this pane only pops it, returning to the landing screen.
            ChangeDataHomePane(model, { nav.popBackStack() }) {
                // An environment must be selected before Apply; !! throws when it is null. The
                // choice is stored before the call below runs.
                model.state.value.run { stash.store(selectedEnvironment!!, selectedNetworkName) }
                // A new StartupViewModel is built for the app on each Apply; the settings screen's
                // Sync now makes the same call.
                ActionRunner(StartupViewModel(app), 3)()
            }
        }
    }
}
