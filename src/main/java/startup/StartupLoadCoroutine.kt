package startup

import com.prinelio.core.ui.startup.StartupViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs the startup load of [viewModel]. */
class StartupLoadCoroutine(private val viewModel: StartupViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.load()
}
