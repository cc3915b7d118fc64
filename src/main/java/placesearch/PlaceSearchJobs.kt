package placesearch

import com.prinelio.core.model.local.map.DroppedPin
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.ui.places.search.PlaceSearchViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that searches around the dropped [pin]. */
class PlaceSearchDroppedPinJob(
    private val viewModel: PlaceSearchViewModel,
    private val pin: DroppedPin,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.searchDroppedPin(pin)
}

/** Coroutine body that runs the route search of [link]. */
class PlaceSearchRouteJob(
    private val viewModel: PlaceSearchViewModel,
    private val link: ActionLink,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.searchRoute(link)
}
