package com.prinelio.core.ui.parking.spot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import app.map.SpotParkingLambda
import app.map.callbacks.CallbackDispatcher
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks2.SwitchInvoker
import com.prinelio.core.R
import com.prinelio.core.model.local.parking.ParkingArea
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.nav.StartNavViewModel
import com.prinelio.core.ui.places.NoRouteDialog
import com.prinelio.core.util.extensions.collectWithLifecycle
import com.prinelio.map.GZMCameraPosition
import com.prinelio.map.GZMFloorMapId
import com.prinelio.map.GZMMapPoint
import com.prinelio.map.ui.compose.GZMCameraPositionState
import parking.ParkingSelectionState
import parking.ParkingSpotGroup
import parking.ParkingSpotItem
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** Spot parking: lists the site's parking areas and, once one is opened, its spots. */
class SpotParkingFragment : BaseFragment() {
    val viewModel: SpotParkingViewModel by lazy { ViewModelProvider.create(this)[SpotParkingViewModel::class] }
    /** The map's camera: it moves to the indoor map target and to the floor map loaded. */
    val cameraPositionState = GZMCameraPositionState(GZMCameraPosition(GZMFloorMapId("", "", 0)))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        SpotParkingLambda(viewModel, 1)(true)
        // A navigation held when parking opens waits for parking to finish.
        viewModel.navigationPending = ViewModelProvider.create(requireActivity())[StartNavViewModel::class].continueNav.savedDestination.value != null
        // Back steps back through the panels, and from the areas closes parking unless a navigation waits.
        val close: () -> Unit = { SwitchInvoker(this, 3)() }
        // Continuing the waiting navigation closes parking and resumes it.
        val resume: () -> Unit = { close(); (activity as? MainActivity)?.continueNavigation() }
        val back: () -> Unit = { ActionDispatcher2(6, viewModel, close)() }
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { back() }
        }.also { requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it) }
        return ComposeView(requireContext()).apply { setContent { ConnectTheme { SpotSelectionPanel(viewModel, cameraPositionState, back, close, resume) } } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collectWithLifecycle(viewModel.isDialogShown) {
            val message = Bundle().apply { putString("message", getString(R.string.parking_unavailable)) }
            if (it) ParkingUnavailableDialog().apply { arguments = message }.show(childFragmentManager, null)
        }
        // A chosen place loads its floor map; one with no map location has no route.
        collectWithLifecycle(viewModel.selectedPoi) { poi ->
            val location = poi?.mapLocation
            if (location != null) SpotParkingLambda(viewModel, 2)(GZMFloorMapId(location.siteId, location.buildingId, location.floor))
            else if (poi != null) NoRouteDialog().show(childFragmentManager, null)
        }
    }
}

/**
 * The area list, or the spots of the opened area; the map's [camera] moves to the indoor map target and the floor map loaded.
 * The continue message offers [onContinue], or [onClose] to leave without it.
 */
@Composable
fun SpotSelectionPanel(viewModel: SpotParkingViewModel, camera: GZMCameraPositionState, onBack: () -> Unit, onClose: () -> Unit, onContinue: () -> Unit) {
    val selection = viewModel.selectionState.collectAsState().value
    val message = viewModel.parkingMessage.collectAsState().value
    val target = viewModel.indoorMapTarget.collectAsState().value
    val floorMap = viewModel.floorMap.collectAsState().value
    LaunchedEffect(target) {
        target?.let { (location, point) -> camera.position = GZMCameraPosition(GZMFloorMapId(location.siteId, location.buildingId, location.floor), point.toGZMMapPoint()) }
    }
    LaunchedEffect(floorMap) { floorMap?.let { CallbackDispatcher(it, 14)(camera) } }
    Column {
        // The map: a tap shows the chosen place's indoor map at the tapped point.
        FloorMap(camera) { SpotParkingLambda(viewModel, 0)(it) }
        if (message == SpotParkingViewModel.ParkingMessage.ContinueNav) {
            Text(stringResource(R.string.continue_navigation))
            SpotParkingButton(Modifier, stringResource(R.string.dialog_ok), onContinue)
            SpotParkingButton(Modifier, stringResource(R.string.not_now), onClose)
        }
        viewModel.selectedPoi.collectAsState().value?.let { Text(it.name, style = MaterialTheme.typography.titleMedium) }
        val area = viewModel.parkingAreas.getOrNull(selection.selectedAreaIndex)
        val spotItems = { deck: ParkingArea.Deck -> deck.spots.map { ParkingSpotItem("${it.id}", it.name, true) } }
        if (selection.visiblePanel == SpotParkingViewModel.VisiblePanel.LEVEL) {
            if (area is ParkingArea.Deck) ParkingSelectionPanel(ParkingSelectionState(spotItems(area)))
            SpotParkingButton(Modifier, "Back", onBack)
        } else {
            ParkingSelectionPanel(ParkingSelectionState(viewModel.parkingAreas.mapIndexed { index, it ->
                if (it is ParkingArea.Lot) ParkingSpotGroup(it.place.name, emptyList())
                else ParkingSpotGroup("Parking ${index + 1}", spotItems(it as ParkingArea.Deck))
            }))
            // Closing is leaving parking, as back from the areas is.
            SpotParkingButton(Modifier, "Close", onBack)
        }
    }
}

/** The map stand-in: the floor [camera] shows; a tap hands [onTap] the tapped point. */
@Composable
fun FloorMap(camera: GZMCameraPositionState, onTap: (GZMMapPoint) -> Unit) =
    Box(Modifier.fillMaxWidth().height(120.dp).background(Color.LightGray).pointerInput(camera) {
        detectTapGestures { onTap(GZMMapPoint(it.x.toDouble(), it.y.toDouble())) }
    }) { Text(camera.position.mapId.let { "${it.buildingId} ${it.floor}" }) }

/** The rows of [state]: the areas, or the spots of the opened one. */
@Composable
fun ParkingSelectionPanel(state: ParkingSelectionState) {
    LazyColumn(Modifier.height(160.dp)) { ActionDispatcher(state, 1)(this) }
}

@Composable
fun SpotParkingButton(modifier: Modifier, label: String, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) { Text(label) }
}

/** A group header: the group's name and how many of its spots are free. */
@Composable
fun ParkingSpotGroupRow(modifier: Modifier, group: ParkingSpotGroup, onClick: (ParkingSpotGroup) -> Unit) {
    Row(modifier.fillMaxWidth().clickable { onClick(group) }.padding(16.dp, 8.dp)) {
        Text(group.name, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
        Text("${group.spots.count { it.isAvailable }}/${group.spots.size}")
    }
}

/** A spot; only a free spot can be picked. */
@Composable
fun ParkingSpotItemRow(modifier: Modifier, item: ParkingSpotItem, onClick: (ParkingSpotItem) -> Unit) {
    Text(
        text = item.label + if (item.isAvailable) "" else " (taken)",
        modifier = modifier.fillMaxWidth().clickable(enabled = item.isAvailable) { onClick(item) }.padding(24.dp, 8.dp),
    )
}

/** One row of the parking selection list: an area, which it opens, or a spot, picked into the screen's view model. */
@Composable
fun ParkingSelectionRow(item: Any, state: ParkingSelectionState) {
    val viewModel = androidx.lifecycle.viewmodel.compose.viewModel<SpotParkingViewModel>()
    when (item) {
        is ParkingSpotGroup -> ParkingSpotGroupRow(Modifier, item) { SpotParkingLambda(viewModel, 3)(state.items.indexOf(it)) }
        is ParkingSpotItem -> ParkingSpotItemRow(Modifier, item) { viewModel.selectedSpotItem.value = it; SpotParkingLambda(viewModel, 4)(state.items.indexOf(it)) }
    }
}
