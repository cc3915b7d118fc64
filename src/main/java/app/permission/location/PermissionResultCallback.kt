package app.permission.location

import android.content.Context
import com.prinelio.core.model.store.RouteNode
import com.prinelio.core.ui.base.BaseActivity
import com.prinelio.core.util.navigation.ActionHandler

/**
 * Told the answer to a location permission request (mode 0 foreground, 1 background); whatever the
 * answer, the pending external route then goes on, with or without the location.
 */
class PermissionResultCallback(
    private val mode: Int,
    private val context: Context,
    private val external: RouteNode.External,
    private val node: RouteNode,
    private val activity: BaseActivity<*>,
    private val handler: ActionHandler<*>,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        ActionHandler.handleExternalRoute(
            context = context,
            activity = activity,
            callback = handler,
            external = external,
            currentNode = node,
        )
    }
}
