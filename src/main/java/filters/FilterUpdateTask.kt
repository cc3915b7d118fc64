/*
 * A suspend lambda object that, when run in a coroutine, calls the view model's applyFilters and
 * returns once that call returns.
 */
package filters

import com.prinelio.core.ui.providers.filter.ProviderFiltersViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that applies the chosen provider filters. */
class FilterUpdateTask(private val viewModel: ProviderFiltersViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.applyFilters()
}
