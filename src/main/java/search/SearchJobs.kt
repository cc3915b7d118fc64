package search

import com.prinelio.core.model.db.place.Place
import com.prinelio.core.ui.places.search.PlaceSearchViewModel
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that clears the recents shown on the explore panel. */
class ClearExploreRecents(private val viewModel: PlaceSearchViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.clearExploreRecents()
}

/** Coroutine body that clears the recent searches. */
class ClearSearchRecents(private val viewModel: PlaceSearchViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.clearSearchRecents()
}

/** Coroutine body that runs the current query again and shows its places. */
class RefreshSearchResults(private val viewModel: PlaceSearchViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = viewModel.query.value
        viewModel.lastQuery = text
        viewModel.setBottomPanel(BottomPanel.TypeAhead(viewModel.placesRepository.searchPlaces(text)), true)
    }
}

/** Coroutine body that shows the detail of [place]. */
class SelectPlace(private val place: Place, private val viewModel: PlaceSearchViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.setBottomPanel(BottomPanel.Detail.PlaceSelection(place), true)
}
