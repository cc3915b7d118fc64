package welcome

import com.prinelio.core.ui.welcome.WelcomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that resets the welcome countdown of [viewModel]. */
class ResetCoroutine(private val viewModel: WelcomeViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.resetCountDown()
}
