/*
 * Drives the place search screen. PlaceSearchFragment adds an IndoorMapFragment child under a tag,
 * builds its view model with the app's repositories, and renders PlaceSearchContent with category
 * search, route checks and navigation start as lambdas. PlaceSearchContent reads the bottom panel,
 * query and sort sheet flows and draws a search field, the building and floor selector, and an
 * anchored sheet whose content switches on the panel kind. Picking a place sets a PlaceSelection
 * panel and keeps the list it came from, which PlaceDetail pages through. showOnMap and pinPlace
 * map building ids and floor levels onto the indoor map and a Place.
 */
package com.prinelio.core.ui.places.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import app.map.callbacks.CallbackDispatcher
import app.network.config.MultiBlockFunction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.layout
import app.layout.placement.PlaceAtOrigin
import com.prinelio.core.platform.ui.theme.CornerShape
import com.prinelio.core.ui.widget.scroll.AnchorSheetScaffoldState
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.ui.callbacks2.SwitchInvoker
import app.ui.ehr.MarkerNodeUpdater
import com.prinelio.core.ui.widget.toolbar.SearchToolbarState
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.SavedStateHandle
import app.dispatch2.DispatchingAction
import app.places.ui.PlaceResultsLogger
import app.places.ui.StickyHeaderLabel
import app.places.ui.TrackPlaceGroupCoroutine
import app.ui.callbacks.DeferredSearchAction
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.model.local.search.SortItem
import com.prinelio.core.ui.search.filter.sort.SortSheetViewModel
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import com.prinelio.ips.GZMLocation
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.location.LocationDetailItem
import app.location.LocationDetailLoader
import app.places.internal.FragmentAttachListener
import app.places.internal.PlaceSearchActions
import app.places.ui.RecentItemHeader
import app.dispatch3.ActionRunner
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks.SwitchedCallback
import app.ui.compose.MapButtonIconContent
import app.ui.compose.MapButtonLightIconContent
import app.ui.compose.PaddedIconAltContent
import app.ui.compose.PaddedIconContent
import app.ui.compose.ScrollableDividedColumn
import com.prinelio.core.R
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.map.RoutePreviewDestination
import com.prinelio.core.model.local.map.DroppedPin
import com.prinelio.core.model.db.place.MapLocation
import com.prinelio.core.model.local.place.LocationDetail
import com.prinelio.core.model.local.place.RecentPlace
import com.prinelio.core.model.remote.cm.search.SortType
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.nav.StartNavViewModel
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.core.ui.places.map.BuildingFloorSelectorState
import com.prinelio.core.ui.places.map.MapBaseFragment
import com.prinelio.core.ui.places.map.MapType
import com.prinelio.core.ui.places.map.indoor.IndoorMapFragment
import com.prinelio.core.ui.places.search.panel.ExplorePanel
import com.prinelio.core.ui.widget.scroll.AnchorSheet
import com.prinelio.core.ui.widget.scroll.AnchorSheetState
import kotlinx.coroutines.launch
import search.SelectPlace
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** Place search: the query's results or the explore panel, over the map fragment. */
class PlaceSearchFragment : BaseFragment() {
    /** Set while an action from outside waits for this fragment to be created. */
    var pendingExternalAction = false
    var mapLoaded = false
    var mapFragment: MapBaseFragment? = null
    /**
     * Follows this fragment's own visibility, not the child map fragment's.
     */
    val isMapShown: Boolean get() = isVisible

    /**
     * Built lazily because it needs requireContext(). The factory runs only when the fragment's
     * store has no PlaceSearchViewModel yet; later calls return the stored one.
     */
    val placeSearchViewModel: Lazy<PlaceSearchViewModel> = lazy {
        // The application must be ConnectApp, or this cast throws.
        val app = requireContext().applicationContext as ConnectApp
        ViewModelProvider.create(this, viewModelFactory {
            initializer { PlaceSearchViewModel(app, PlacesRepository(app), app.favoritesRepository) }
        })[PlaceSearchViewModel::class]
    }

    /**
     * The content gets this fragment's methods as references, so category search, route checks and
     * navigation start run here rather than in the view model.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply { setContent { ConnectTheme { PlaceSearchContent(placeSearchViewModel.value, ::searchCategory, ::isRouteAvailable, ::startNavigation) } } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before the map fragment is added below, so the listener sees that fragment
        // attach.
        childFragmentManager.addFragmentOnAttachListener(FragmentAttachListener(this, 0))
        // The tag lookup stops a recreated fragment from adding a second map. The map is added
        // without a container id, so it gets no view slot in this layout.
        if (childFragmentManager.findFragmentByTag(MAP_TAG) == null) {
            childFragmentManager.beginTransaction().add(IndoorMapFragment(), MAP_TAG).commit()
        }
        // Runs right after the add is queued; commit is asynchronous, so the map fragment may not
        // be attached yet.
        placeSearchViewModel.value.loadIndoorMap()
    }

    /** Lists the places of category [id], as the nav bar's places tab runs a search from outside. */
    fun searchCategory(id: Int) = DeferredSearchAction(parentFragment?.parentFragment as BaseFragment?, id, null, true, false, 0)()

    /** Navigates to the previewed place or pin: the activity's navigation starts and its screen opens. */
    fun startNavigation(destination: RoutePreviewDestination) {
        // A place destination uses its own place. Otherwise the destination must be a pin, which
        // pinPlace turns into a Place; any other kind fails the cast.
        val place = (destination as? RoutePreviewDestination.ToPlace)?.place ?: pinPlace((destination as RoutePreviewDestination.ToPin).pin)
        // Scoped to the activity, so every fragment of that activity gets this same instance.
        ViewModelProvider.create(requireActivity())[StartNavViewModel::class].startNavigation(place)
        (activity as? MainActivity)?.showPopup(IndoorNavFragment())
    }

    /** Whether a route leads from [location] to [destination]: SwitchedCallback 24 for a place, its last branch for a pin. */
    fun isRouteAvailable(destination: RoutePreviewDestination, location: GZMLocation?): Boolean {
        // The same activity-scoped instance that startNavigation uses.
        val navModel = ViewModelProvider.create(requireActivity())[StartNavViewModel::class]
        // With no location the answer is false and neither callback runs. Otherwise the callback's
        // result is cast to Boolean.
        return location != null && when (destination) {
            is RoutePreviewDestination.ToPlace -> SwitchedCallback(destination.place, navModel, location, 24)()
            is RoutePreviewDestination.ToPin -> SwitchedCallback(navModel, location, destination.pin, 25)()
        } as Boolean
    }

    private companion object {
        const val MAP_TAG = "indoorMap"
    }
}

/**
 * Whole search screen for one view model. Its defaults let it run without the fragment: category
 * search calls the view model's search directly, and no route is ever reported available.
 */
@Composable
fun PlaceSearchContent(
    viewModel: PlaceSearchViewModel,
    onSearchCategory: (Int) -> Unit = { viewModel.search(it, true, false, false) },
    isRouteAvailable: (RoutePreviewDestination, GZMLocation?) -> Boolean = { _, _ -> false },
    onStartNavigation: (RoutePreviewDestination) -> Unit,
) {
    // Each flow read here recomposes the screen when it emits.
    val panel by viewModel.bottomPanel.collectAsState()
    val query by viewModel.query.collectAsState()
    val sortSheet by viewModel.sortSheetState.collectAsState()
    // Captured by the explore lambda and the help toast, and used to reach ConnectApp for the
    // location flow.
    val context = LocalContext.current
    // The list a place was picked from, which its detail pages through.
    var picked by remember { mutableStateOf(emptyList<Place>()) }
    // Passed to both the initial sheet state and its restore, so anchors are built for the current
    // density.
    val density = LocalDensity.current
    // The sheet starts partly shown; a saved sheet comes back at its saved value.
    val sheet = rememberSaveable(saver = Saver({ it.currentValue }, { CallbackDispatcher(density, 19)(it) as AnchorSheetState })) { ActionRunner(density).invoke() as AnchorSheetState }
    // Only the sheet is saveable. After recreation the scaffold is rebuilt around the restored
    // sheet.
    val scaffold = remember { AnchorSheetScaffoldState(sheet) }
    // Scope for the sheet handle's toggle, which runs outside composition.
    val scope = rememberCoroutineScope()
    // The detail panel is set first, then a PlaceSearchActions step runs on the view model.
    val select: (Place) -> Unit = { viewModel.setBottomPanel(PlaceSearchViewModel.BottomPanel.Detail.PlaceSelection(it), true); PlaceSearchActions(viewModel, 3)() }
    // pick fixes the list used for paging. Choosing the third of five results stores those five,
    // and the detail's next then opens the fourth.
    val pick: (List<Place>) -> (Place) -> Unit = { places -> { picked = places; select(it) } }
    // Sets the query and reloads type-ahead. Explore terms, recent searches and text submitted in
    // a detail panel all go through here or the same two calls.
    val search: (String) -> Unit = { viewModel.query.value = it; viewModel.loadTypeAhead(true) }
    // An explore action searches its term, opens its link, else lists its category's places.
    val explore: (Any) -> Unit = { action ->
        action as ExploreAction
        action.searchTerm?.let(search) ?: action.actionLink?.let { actionHandler(context).handleLink(context, it.url) } ?: onSearchCategory(action.id)
    }
    // The search field expands with the focus into type-ahead; its clear collapses it back to the explore panel.
    @Suppress("UNCHECKED_CAST")
    val toolbar = rememberSaveable(saver = Saver({ MarkerNodeUpdater(5, 0)(this, it) }, { (it as List<Boolean>).let { (expanded, focused) -> SearchToolbarState(expanded, focused) } })) { SearchToolbarState() }
    // Handed to the search key's DispatchingAction along with the reload.
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // When the toolbar's focused flag turns false, the real focus is cleared too, so the focused
    // field follows the toolbar state.
    LaunchedEffect(toolbar.isFocused.value) { if (!toolbar.isFocused.value) focusManager.clearFocus() }
    // The results scroll with this state; the search toolbar rises with it.
    val scroll = rememberScrollState()
    // Field on top, then the selector, then the sheet, in that order.
    Column {
        // The elevation is derived from the results' scroll state by ActionRunner, so the field's
        // shadow changes as the results scroll.
        Surface(shadowElevation = ActionRunner(scroll, 8)() as Dp) { OutlinedTextField(
            query,
            { viewModel.query.value = it; PlaceSearchActions(viewModel, 8)() },
            Modifier.fillMaxWidth().padding(8.dp).onFocusChanged { if (it.isFocused) { SwitchInvoker(toolbar, 19)(); PlaceSearchActions(viewModel, 9)() } },
            placeholder = { Text(stringResource(R.string.place_search_hint)) },
            trailingIcon = if (!toolbar.isExpanded.value) null else {
                { IconButton({ DispatchingAction(27, toolbar, { text: String -> viewModel.query.value = text; viewModel.closeResults() })() }) { Icon(Icons.Filled.Close, null) } }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { DispatchingAction(26, keyboard, { PlaceSearchActions(viewModel, 9)(); viewModel.loadTypeAhead(true) })() }),
            singleLine = true,
        ) }
        // Sits between the field and the sheet, and draws nothing unless the map is indoor.
        BuildingFloorSelector(viewModel)
        // Everything below is sheet content laid out within the scaffold built from the saved
        // sheet state.
        AnchorSheet(scaffold) {
            // The sheet's body: the theme's rounded top corners, placed at the sheet's origin.
            Column(Modifier.clip(CornerShape.cornerShape).background(MaterialTheme.colorScheme.surface)
                .layout { measurable, constraints -> measurable.measure(constraints).let { layout(it.width, it.height, placementBlock = PlaceAtOrigin(it, 1)) } }) {
                // The sheet's handle toggles it between partly shown and expanded.
                Box(Modifier.fillMaxWidth().height(16.dp).clickable { SwitchedCallback(scope, scaffold, {}, 6)() })
                // The sort sheet drops in from above and goes back up.
                AnimatedContent(sortSheet, transitionSpec = { slideIn { MultiBlockFunction(27)(it) as IntOffset } togetherWith slideOut { MultiBlockFunction(28)(it) as IntOffset } },
                    contentKey = { it != null }) { it?.let { sort ->
                    // The sheet's choice starts at the current sort, saved as its selected option; choosing sets it, then sorts by it.
                    val options = remember(sort) { SortSheetViewModel(sort.sortTypes.map(SortType::valueOf)) }
                    // The cast holds because DispatchingAction returns the selected option's state
                    // for these sort types.
                    @Suppress("UNCHECKED_CAST")
                    val selected = remember(sort) { DispatchingAction(10, SavedStateHandle(mapOf("selectedOption" to sort.selected.name)), options)() as MutableState<SortType> }
                    // Dismissing the list runs a PlaceSearchActions step. The list starts at the
                    // current choice's index, or -1 when that name is not among the sort types.
                    ScrollableDividedColumn(300f, { PlaceSearchActions(viewModel, 4)() }, rememberScrollState(), remember { mutableStateOf(48.dp) },
                        sort.sortTypes.toMutableList(), sort.sortTypes.indexOf(selected.value.name)) {
                        // A chosen row passes its SortItem and the selection state to
                        // DispatchingAction. The results are then sorted by the selection as it
                        // stands after that call.
                        DispatchingAction(17, SortItem(options.sortTypes.value[it], sort.sortTypes[it]), selected)()
                        viewModel.sortResults(selected.value)
                    }()
                } }
                // A panel of another kind slides in over the last one.
                AnimatedContent(panel, transitionSpec = { MultiBlockFunction(26)(this) as ContentTransform }, contentKey = { it?.javaClass }) { shown -> Column { when (val current = shown) {
                    is PlaceSearchViewModel.BottomPanel.Explore -> ExplorePanel(
                        panel = current,
                        expanded = true,
                        onAction = { ActionDispatcher2(21, explore, it)() },
                        onSearch = search,
                        onRecentPlaceSearch = { viewModel.loadTypeAhead(false) },
                        onRecentPlaceSavedLocation = { location, _ -> ActionDispatcher2(4, viewModel.savedItemsData, location)() },
                        onRemoveRecentPlace = { location, _ -> viewModel.unsave(location) },
                        onClickHelp = { Toast.makeText(context, R.string.place_search_explore_recent_places_help, Toast.LENGTH_LONG).show() },
                        onClearRecents = { PlaceSearchActions(viewModel, 1)() },
                        onEventClick = { recent, _ -> (recent as? RecentPlace)?.let { viewModel.placesRepository.getPlace(it.placeId) }?.let(select) },
                    )
                    is PlaceSearchViewModel.BottomPanel.PlaceResults -> {
                        // Logging restarts for each new results panel value and is cancelled when
                        // the panel leaves.
                        LaunchedEffect(current) { PlaceResultsLogger(current)(this) }
                        // Opens the sort sheet through a PlaceSearchActions step.
                        TextButton({ PlaceSearchActions(viewModel, 0)() }) { Text("Sort") }
                        // The results use the same scroll state as the field's shadow. Every row
                        // pages through this full result list.
                        Column(Modifier.verticalScroll(scroll)) { current.places.forEach { PlaceItem(it, pick(current.places)) } }
                    }
                    is PlaceSearchViewModel.BottomPanel.TypeAhead -> {
                        // Collected only while the type-ahead panel shows.
                        val recents by viewModel.recentSearches.collectAsState()
                        // Recent searches show only when there are some, above the type-ahead
                        // places. Tapping one runs that search again.
                        if (recents.isNotEmpty()) LazyColumn {
                            // The header's action runs a PlaceSearchActions step on the view
                            // model.
                            item { RecentItemHeader { PlaceSearchActions(viewModel, 2)() }(this) }
                            items(recents) { Text(it, Modifier.fillMaxWidth().clickable { search(it) }.padding(16.dp)) }
                        }
                        // Tapping a type-ahead place keeps this type-ahead list for paging.
                        PlaceList(current.places, pick(current.places))
                    }
                    is PlaceSearchViewModel.BottomPanel.PlaceGroup -> {
                        // One state object for both the tracker and the list, so
                        // TrackPlaceGroupCoroutine works on the state this list scrolls with.
                        val list = rememberLazyListState()
                        // Tracking restarts when the group changes.
                        LaunchedEffect(current) { TrackPlaceGroupCoroutine(list, current).track() }
                        // The group name stays pinned above its places as they scroll.
                        PlaceList(current.places, pick(current.places), list) { stickyHeader { StickyHeaderLabel(current.name) } }
                    }
                    is PlaceSearchViewModel.BottomPanel.Detail.PlaceSelection -> current.place?.let { PlaceDetail(viewModel, it, picked) }
                    is PlaceSearchViewModel.BottomPanel.RoutePreview -> Column(Modifier.padding(16.dp)) {
                        // Read once so both the title and the map effect use the same destination.
                        val destination = current.destination
                        // A pin is named by its floor and building, and the map shows its floor.
                        Text(if (destination is RoutePreviewDestination.ToPlace) destination.place.name else pinPlace((destination as RoutePreviewDestination.ToPin).pin).name)
                        // Only a pin moves the map. This runs again when the destination changes.
                        LaunchedEffect(destination) { (destination as? RoutePreviewDestination.ToPin)?.pin?.let { showOnMap(viewModel, it.buildingId, it.floor) } }
                        // Each new location recomputes whether Start is enabled.
                        val location by (context.applicationContext as ConnectApp).locationRepository.currentLocation.collectAsState()
                        // Enabled only while isRouteAvailable returns true; the fragment's check
                        // returns false with no location.
                        Button({ ActionDispatcher2(19, onStartNavigation, current)() }, enabled = isRouteAvailable(destination, location)) { Text("Start") }
                    }
                    else -> {}
                } } }
            }
        }
    }
}

/** The detail panel of [place], loaded by the view model's detail helper; previous and next page through [places]. */
@Composable
private fun PlaceDetail(viewModel: PlaceSearchViewModel, place: Place, places: List<Place>) {
    // The helper is shared with the view model, so its panelData outlives this composable.
    val helper = viewModel.detailHelper
    // Loads again for each new place; the loader fills helper.panelData.
    LaunchedEffect(place) { LocationDetailLoader(helper, place.id, false, null)(this) }
    // Nothing is drawn until the loaded panel is for this place. This hides the previous place's
    // panel while the next one loads.
    val data = helper.panelData.collectAsState().value?.takeIf { (it.placeData as? LocationDetail.PlaceData)?.placeId == place.id } ?: return
    // Pages by step through the picked list. At the first place, step -1 gives index -1 and
    // nothing opens. A place not in the list has index -1, so next opens entry 0.
    val page = { step: Int ->
        places.getOrNull(places.indexOf(place) + step)?.let { viewModel.viewModelScope.launch(block = SelectPlace(it, viewModel, null)) }
    }
    // The loader's close, previous and next do no more; the panel itself closes or pages.
    val panel = LocationDetailPanelData(data.placeData, { data.onCloseClick(); PlaceSearchActions(viewModel, 4)() },
        { data.onPreviousClick(); page(-1) }, { data.onNextClick(); page(1) }, data.onWebsiteClick, data.onTransitClick,
        data.onSheetDismissClick, data.onShareClick, data.onAddFavoriteClick, data.onRemoveFavoriteClick,
        onValueSubmit = { viewModel.query.value = it; viewModel.loadTypeAhead(true) },
        onIndoorMapClick = { place.mapLocation?.let { showOnMap(viewModel, it.buildingId, it.floor) } })
    // Captured by open for the handler call.
    val context = LocalContext.current
    // A null url is ignored, so a place with no phone or website does nothing. A phone number is
    // opened as a tel: link.
    val open = { url: String? -> url?.let { actionHandler(context).handleLink(context, it) } }
    // Call, site and transit site open the place's phone, website and transit website.
    val item = LocationDetailItem({}, panel, context, { open(place.phone?.let { "tel:$it" }) }, { open(place.website) },
        { open(place.transitWebsite) }, { data.onShareClick() }, 0.dp, places.size > 1)
    // The detail item is the only entry of this LazyColumn.
    LazyColumn { item { with(item) { Content() } } }
}

/** Shows building [buildingId] at floor [level] on the indoor map, when the map has them. */
private fun showOnMap(viewModel: PlaceSearchViewModel, buildingId: String?, level: Int) {
    // Nothing happens unless the indoor map is shown.
    val map = viewModel.mapType.value as? MapType.IndoorMap ?: return
    // A building id with no match, including null, leaves the map unchanged.
    val (building, floors) = map.buildingFloors.entries.firstOrNull { it.key.mapBuildingId == buildingId } ?: return
    // The return inside copy means a building with no floor at that level also leaves the map
    // unchanged. Otherwise building and floor change in one assignment.
    viewModel.mapType.value = map.copy(building = building, floor = floors.firstOrNull { it.level == level } ?: return)
}

/** The dropped [pin] as a place of its own id, named by its floor and building as the loaded site names them. */
private fun pinPlace(pin: DroppedPin): Place {
    // Read from the global store each time a pin is named.
    val data = PlacesRepository.store.value
    // The id is the pin's hashCode, so equal pins give equal ids. In an unknown building the name
    // is only "Floor 2" and there is no map location.
    val (building, floors) = data.buildingFloors.entries.firstOrNull { it.key.mapBuildingId == pin.buildingId } ?: return Place(pin.hashCode(), "Floor ${pin.floor}")
    // The floor's own name if the site has one at that level, else "Floor 2", then the building
    // name after a comma.
    val name = "${floors.firstOrNull { it.level == pin.floor }?.name ?: "Floor ${pin.floor}"}, ${building.name}"
    // The site id goes through toString, so a store with no site yields the text "null" here. The
    // point comes from the pin's indoor map coordinates.
    return Place(pin.hashCode(), name, mapLocation = MapLocation(data.site?.id.toString(), building.mapBuildingId, pin.floor, pin.indoorMapPoint.x, pin.indoorMapPoint.y))
}

/** The building and floor buttons of the indoor map, and the picker they open. */
@Composable
private fun BuildingFloorSelector(viewModel: PlaceSearchViewModel) {
    // Nothing is drawn unless the map is indoor.
    val map = viewModel.mapType.collectAsState().value as? MapType.IndoorMap ?: return
    // Decides below whether a picker list is drawn.
    val selector = viewModel.buildingFloorSelectorState.collectAsState().value
    // Find me moves the map to the user's building and floor; its icon lights while the map stays there.
    val found = remember { mutableStateOf(false) }
    // The current location comes from the app's location repository.
    val app = LocalContext.current.applicationContext as ConnectApp
    // Does nothing without a current location. The location's floorId is matched against floor
    // levels.
    val findMe: () -> Unit = { app.locationRepository.currentLocation.value?.let { showOnMap(viewModel, it.buildingId, it.floorId) }; Unit }
    Row {
        // findMe and found go to ActionDispatcher2 together. The light icon shows while found is
        // true.
        Button(ActionDispatcher2(29, findMe, found)::invoke) { if (found.value) MapButtonLightIconContent(this) else MapButtonIconContent(this) }
        // Opening either picker clears found, so the find-me icon returns to its plain form.
        TextButton({ found.value = false; PlaceSearchActions(viewModel, 5)() }) { Text(map.building.name); Box(Modifier.size(48.dp)) { PaddedIconContent(this@TextButton) } }
        TextButton({ found.value = false; PlaceSearchActions(viewModel, 6)() }) { Text(map.floor.name); Box(Modifier.size(48.dp)) { PaddedIconAltContent(this@TextButton) } }
    }
    // The Closed state returns here, so a list is drawn only for buildings or floors.
    val (names, selected) = when (selector) {
        is BuildingFloorSelectorState.Buildings -> selector.buildings.map { it.name } to selector.selectedIndex
        is BuildingFloorSelectorState.Floors -> selector.floors.map { it.name } to selector.selectedIndex
        else -> return
    }
    // Rows are the names, starting at the selected index. Picking a building also picks that
    // building's first floor; getValue throws if the map lacks that building.
    ScrollableDividedColumn(300f, { PlaceSearchActions(viewModel, 7)() }, rememberScrollState(), remember { mutableStateOf(48.dp) },
        names.toMutableList(), selected) { index ->
        viewModel.mapType.value = when (selector) {
            is BuildingFloorSelectorState.Buildings -> selector.buildings[index].let { map.copy(building = it, floor = map.buildingFloors.getValue(it).first()) }
            else -> map.copy(floor = (selector as BuildingFloorSelectorState.Floors).floors[index])
        }
        // The same PlaceSearchActions step as the list's dismiss runs after the map type changes.
        PlaceSearchActions(viewModel, 7)()
    }()
}

/**
 * Plain list of place names. The caller may pass its own list state and header.
 */
@Composable
private fun PlaceList(places: List<Place>, onClick: (Place) -> Unit, state: LazyListState = rememberLazyListState(), header: LazyListScope.() -> Unit = {}) {
    // Scrolls with the given state, so a caller's tracker sees its position.
    LazyColumn(state = state) {
        // The header is emitted before the items, so a sticky header sits above the first place.
        header()
        items(places) { PlaceItem(it, onClick) }
    }
}

/**
 * One text row per place. The whole width is clickable, and the 16dp padding is inside the touch
 * area.
 */
@Composable
private fun PlaceItem(place: Place, onClick: (Place) -> Unit) = Text(place.name, Modifier.fillMaxWidth().clickable { onClick(place) }.padding(16.dp))
