package app.continuenav

import com.prinelio.core.ui.welcome.ContinueNavViewModel
import dagger.Lazy
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that continues the saved navigation; its result is the destination name, or null. */
class ContinueNavCoroutine(
    private val viewModel: ContinueNavViewModel,
    private val saveProgress: Lazy<*>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = viewModel.continueNavigation(saveProgress)
}
