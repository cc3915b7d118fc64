package app.ui.search

import com.prinelio.core.ui.places.search.PlaceSearchViewModel
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that shows the places of [department] as a group under its name; [submitted] marks the search as submitted. */
class DepartmentSearchRoutine(
    private val viewModel: PlaceSearchViewModel,
    private val department: String,
    private val submitted: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.query.value = department
        viewModel.lastQuery = department
        viewModel.searchSubmitted = submitted
        viewModel.setBottomPanel(BottomPanel.PlaceGroup(department, viewModel.placesRepository.searchPlaces(department)), true)
    }
}
