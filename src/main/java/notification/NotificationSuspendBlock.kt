/*
 * Holds a message so that a launched coroutine can later pass it to the view model's
 * test-notification sender.
 */
package notification

import com.prinelio.core.model.remote.push.PushPayload
import com.prinelio.core.ui.debug.notification.NotificationTestViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that shows [message] as a test notification. */
class NotificationSuspendBlock(
    private val viewModel: NotificationTestViewModel,
    private val message: PushPayload.Message,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; this returns whatever sendTestNotification returns.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.sendTestNotification(message)
}
