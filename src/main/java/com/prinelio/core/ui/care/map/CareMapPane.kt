/*
 * Draws the care flow in Compose over one shared CareMapViewModel: CareScreen owns a nav host
 * whose map destination shows CareMapPane and whose reason-for-visit destination lists the
 * options. Navigation is driven by state rather than direct calls: the map model's and the reason
 * model's navRoute flows both feed one navigate lambda, which acts only on care routes. A place
 * tap writes the place id into selectedOrganizationId before the supplier call runs.
 */
package com.prinelio.core.ui.care.map

import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import app.dispatch2.DispatchingAction
import app.map.callbacks.CallbackDispatcher
import app.map.callbacks.CareMapUriSupplier
import app.places.internal.UiCallbacks
import app.ui.callbacks.ActionDispatcher
import com.prinelio.core.model.db.option.Option
import com.prinelio.core.model.local.nav.NavHostRoute
import com.prinelio.core.ui.care.reason.ReasonForVisitViewModel

/** The care places list, after what the care link being followed asks for; a click reports the place's id. */
@Composable
fun CareMapPane(viewModel: CareMapViewModel, onPlaceClick: (Int?) -> Unit, onBackClick: () -> Unit) {
    // Both are StateFlows, so the pane recomposes on each new places list or pending link.
    val places by viewModel.places.collectAsState()
    val goTo by viewModel.goToState.collectAsState()
    Column(Modifier.fillMaxWidth()) {
        IconButton(onClick = onBackClick) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
        // The labels show only while a link is pending; index + 3 pairs the five labels with kinds
        // 3 to 7, e.g. "Marker" at index 3 goes with kind 6, and a kind that returns null draws no
        // line.
        if (goTo != null) GO_TO_LABELS.forEachIndexed { index, label ->
            CareMapUriSupplier(viewModel, index + 3)()?.let { Text("$label: $it", Modifier.padding(16.dp, 4.dp)) }
        }
        LazyColumn {
            // One clickable row per place, in the flow's list order; an empty list draws no rows.
            items(places) { place ->
                Text(place.name, Modifier.fillMaxWidth().clickable { DispatchingAction(8, onPlaceClick, place)() }.padding(16.dp))
            }
        }
    }
}

/** What a care link's path and parameters are shown as, in the order of CareMapUriSupplier kinds 3 to 7. */
private val GO_TO_LABELS = listOf("Place", "Option list", "Option", "Marker", "Offline")

/**
 * The care screens: the care map, and the reason for visit that a care place opens (CareMapUriSupplier kind 1); a
 * reason chosen from [options] (CallbackDispatcher kind 1) leads back to the map at its address.
 */
@Composable
fun CareScreen(viewModel: CareMapViewModel, options: List<Option>, onBackClick: () -> Unit) {
    val nav = rememberNavController()
    // Only NavHostRoute.Care routes navigate; null and any other route are ignored.
    // ActionDispatcher kind 24 is handed the NavOptionsBuilder of each navigation.
    val navigate = { route: NavHostRoute? -> if (route is NavHostRoute.Care) nav.navigate(route) { ActionDispatcher(route, 24)(this) } }
    val route by viewModel.navRoute.collectAsState()
    // Keyed on the route value, so it runs again only when navRoute changes; a StateFlow drops an
    // equal value, so setting the same route twice in a row navigates once.
    LaunchedEffect(route) { navigate(route) }
    // Runs once per view model instance, when CareScreen first composes with it.
    LaunchedEffect(viewModel) { CareMapUriSupplier(viewModel, 0)() }
    // The start route carries the text of the supplier's kind 2 result as its url.
    NavHost(nav, NavHostRoute.Care.Map(url = CareMapUriSupplier(viewModel, 2)().toString())) {
        composable<NavHostRoute.Care.Map> {
            // The clicked place's id is stored as text, null staying null, before supplier kind 1
            // runs, so anything that call reads from selectedOrganizationId already holds the new
            // id.
            CareMapPane(viewModel, { viewModel.selectedOrganizationId.value = it?.toString(); CareMapUriSupplier(viewModel, 1)() }, onBackClick)
        }
        // The enter transition comes from UiCallbacks kind 28 and is cast; a result that is not an
        // EnterTransition throws.
        composable<NavHostRoute.Care.ReasonForVisit>(enterTransition = { UiCallbacks(28)(this) as EnterTransition }) { entry ->
            val reason = viewModel { ReasonForVisitViewModel(entry.toRoute()) }
            val next by reason.navRoute.collectAsState()
            // The reason model's route goes through the same navigate, so it too must be a care
            // route to move anything.
            LaunchedEffect(next) { navigate(next) }
            // One row per option in the order given; a tap hands that option to CallbackDispatcher
            // kind 1 with the reason model.
            Column { options.forEach { Text(it.label, Modifier.fillMaxWidth().clickable { CallbackDispatcher(reason, 1)(it) }.padding(16.dp)) } }
        }
    }
}
