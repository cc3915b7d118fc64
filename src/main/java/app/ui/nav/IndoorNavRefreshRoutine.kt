package app.ui.nav

import com.prinelio.core.ui.nav.IndoorNavViewModel
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that recomputes the indoor route of [viewModel]. */
class IndoorNavRefreshRoutine(private val viewModel: IndoorNavViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.refreshRoute()
}
