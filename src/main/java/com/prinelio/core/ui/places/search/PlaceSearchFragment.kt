package com.prinelio.core.ui.places.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.prinelio.core.R
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.places.map.MapBaseFragment
import com.prinelio.core.ui.places.search.panel.ExplorePanel
import kotlinx.coroutines.launch
import search.SelectPlace
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** Place search: the query's results or the explore panel, over the map fragment. */
class PlaceSearchFragment : BaseFragment() {
    /** Set while an action from outside waits for this fragment to be created. */
    var pendingExternalAction = false
    var mapLoaded = false
    var mapFragment: MapBaseFragment? = null
    val isMapShown: Boolean get() = isVisible

    val placeSearchViewModel: Lazy<PlaceSearchViewModel> = lazy {
        val app = requireContext().applicationContext as ConnectApp
        ViewModelProvider.create(this, viewModelFactory {
            initializer { PlaceSearchViewModel(app, PlacesRepository(app), app.favoritesRepository) }
        })[PlaceSearchViewModel::class]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply { setContent { ConnectTheme { PlaceSearchContent(placeSearchViewModel.value) } } }
}

@Composable
private fun PlaceSearchContent(viewModel: PlaceSearchViewModel) {
    val panel by viewModel.bottomPanel.collectAsState()
    val query by viewModel.query.collectAsState()
    val context = LocalContext.current
    val select: (Place) -> Unit = { viewModel.viewModelScope.launch(block = SelectPlace(it, viewModel, null)) }
    val search: (String) -> Unit = { viewModel.query.value = it; viewModel.loadTypeAhead(true) }
    Column {
        OutlinedTextField(
            query,
            { viewModel.query.value = it; viewModel.loadTypeAhead(false) },
            Modifier.fillMaxWidth().padding(8.dp),
            placeholder = { Text(stringResource(R.string.place_search_hint)) },
            singleLine = true,
        )
        when (val current = panel) {
            is PlaceSearchViewModel.BottomPanel.Explore -> ExplorePanel(
                panel = current,
                expanded = true,
                onAction = { action ->
                    action.searchTerm?.let(search) ?: action.actionLink?.let { actionHandler(context).handleLink(context, it.url) }
                },
                onSearch = search,
                onRecentPlaceSearch = { viewModel.loadTypeAhead(false) },
                onRecentPlaceSavedLocation = { _, _ -> },
                onRemoveRecentPlace = { _, _ -> },
                onClickHelp = {},
                onEventClick = { recent, _ -> (recent as? Place)?.let(select) },
            )
            is PlaceSearchViewModel.BottomPanel.PlaceResults -> PlaceList(current.places, select)
            is PlaceSearchViewModel.BottomPanel.TypeAhead -> PlaceList(current.places, select)
            is PlaceSearchViewModel.BottomPanel.PlaceGroup -> PlaceList(current.places, select)
            else -> {}
        }
    }
}

@Composable
private fun PlaceList(places: List<Place>, onClick: (Place) -> Unit) {
    LazyColumn {
        items(places) { place ->
            Text(place.name, Modifier.fillMaxWidth().clickable { onClick(place) }.padding(16.dp))
        }
    }
}
