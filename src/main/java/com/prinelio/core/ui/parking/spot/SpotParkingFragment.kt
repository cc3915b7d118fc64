package com.prinelio.core.ui.parking.spot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.map.SpotParkingLambda
import com.prinelio.core.R
import com.prinelio.core.model.local.parking.ParkingArea
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.map.GZMCameraPosition
import com.prinelio.map.GZMFloorMapId
import com.prinelio.map.ui.compose.GZMCameraPositionState
import kotlinx.coroutines.launch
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
        viewModel.viewModelScope.launch { viewModel.refreshSpots() }
        return ComposeView(requireContext()).apply { setContent { ConnectTheme { SpotSelectionPanel(viewModel, cameraPositionState) } } }
    }
}

/** The area list, or the spots of the opened area; the map's [camera] moves to the indoor map target and the floor map loaded. */
@Composable
fun SpotSelectionPanel(viewModel: SpotParkingViewModel, camera: GZMCameraPositionState) {
    val selection = viewModel.selectionState.collectAsState().value
    val message = viewModel.parkingMessage.collectAsState().value
    val target = viewModel.indoorMapTarget.collectAsState().value
    val floorMap = viewModel.floorMap.collectAsState().value
    LaunchedEffect(target) {
        target?.let { (location, point) -> camera.position = GZMCameraPosition(GZMFloorMapId(location.siteId, location.buildingId, location.floor), point.toGZMMapPoint()) }
    }
    LaunchedEffect(floorMap) { floorMap?.let { camera.position = GZMCameraPosition(it) } }
    Column {
        if (message == SpotParkingViewModel.ParkingMessage.ContinueNav) Text(stringResource(R.string.continue_navigation))
        viewModel.selectedPoi.collectAsState().value?.let { Text(it.name, style = MaterialTheme.typography.titleMedium) }
        val area = viewModel.parkingAreas.getOrNull(selection.selectedAreaIndex)
        if (selection.visiblePanel == SpotParkingViewModel.VisiblePanel.LEVEL && area is ParkingArea.Deck) {
            area.spots.forEachIndexed { index, spot ->
                SpotParkingButton(Modifier, spot.name) { SpotParkingLambda(viewModel, 4)(index) }
            }
            SpotParkingButton(Modifier, "Back") { viewModel.showPreviousPanel() }
        } else {
            viewModel.parkingAreas.forEachIndexed { index, it ->
                val name = if (it is ParkingArea.Lot) it.place.name else "Parking ${index + 1}"
                SpotParkingButton(Modifier, name) { viewModel.selectArea(it, index) }
            }
        }
    }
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

/** One row of the parking selection list: a group header or a spot, picked into the screen's view model. */
@Composable
fun ParkingSelectionRow(item: Any, state: ParkingSelectionState) {
    val viewModel = androidx.lifecycle.viewmodel.compose.viewModel<SpotParkingViewModel>()
    when (item) {
        is ParkingSpotGroup -> ParkingSpotGroupRow(Modifier, item) {}
        is ParkingSpotItem -> ParkingSpotItemRow(Modifier, item) { viewModel.selectedSpotItem.value = it }
    }
}
