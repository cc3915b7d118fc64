/*
 * Turns a dialog button click into one of three location-related actions, chosen by the mode fixed
 * at construction. The context, external route, node, activity and handler passed in are not used
 * directly. They are forwarded either into a PermissionResultCallback, which carries the same
 * mode, or into ActionHandler.handleExternalRoute. That lets the permission outcome go on to the
 * same route handling later.
 */
package app.permission.location

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import com.prinelio.core.model.store.RouteNode
import com.prinelio.core.platform.model.PermissionDisclosureType
import com.prinelio.core.ui.base.BaseActivity
import com.prinelio.core.util.hasBackgroundLocationPermission
import com.prinelio.core.util.hasLocationPermission
import com.prinelio.core.util.navigation.ActionHandler
import com.prinelio.core.util.requestPermissions

/**
 * Single class implementing several location permission dialogs' `DialogInterface.OnClickListener`, selected by mode.
 *
 *  - mode 0: requests the location permission and reports the result to a PermissionResultCallback
 *  - mode 1: reports whether background location is granted, requesting it on API 30 and above when needed
 *  - mode 2: hands the route node to ActionHandler
 */
class LocationPermissionDialogListener private constructor(
    private val mode: Int,
    private val activity: BaseActivity<*>,
    private val context: Context,
    private val handler: ActionHandler<*>,
    private val external: RouteNode.External,
    private val node: RouteNode
) : DialogInterface.OnClickListener {


    /**
     * Fixes mode 2, so a click always goes straight to external route handling. Note that context
     * comes before activity here, which is the reverse of the primary constructor's order.
     */
    constructor(
        context: Context,
        activity: BaseActivity<*>,
        handler: ActionHandler<*>,
        external: RouteNode.External,
        node: RouteNode
    ) : this(2, activity, context, handler, external, node)

    /**
     * Any mode other than 0 or 1 falls to the else branch and behaves the same as mode 2.
     */
    constructor(
        mode: Int,
        context: Context,
        external: RouteNode.External,
        node: RouteNode,
        activity: BaseActivity<*>,
        handler: ActionHandler<*>
    ) : this(mode, activity, context, handler, external, node)

    /**
     * The dialog and which arguments are ignored, so every button wired to this listener acts the
     * same.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> requestPermissions(
                activity = activity,
                disclosureTypes = listOf(PermissionDisclosureType.LOCATION),
                isNavigateSettings = false,
                shouldRequestPermission = true,
                shouldRequestLocationService = false,
                callback = PermissionResultCallback(
                    0,
                    context,
                    external,
                    node,
                    activity,
                    handler
                )
            )

            1 -> {
                val permissionCallback = PermissionResultCallback(
                    1,
                    context,
                    external,
                    node,
                    activity,
                    handler
                )

                // Background location can only be granted on top of foreground location, so
                // without foreground permission this reports false without asking.
                if (!activity.hasLocationPermission()) {
                    permissionCallback.invoke(false)
                } else if (activity.hasBackgroundLocationPermission()) {
                    permissionCallback.invoke(true)
                } else if (Build.VERSION.SDK_INT < 30) {
                    // Below API 30 no request is made and the result is reported as false.
                    permissionCallback.invoke(false)
                } else {
                    // The callback is set on the activity before launch, so it is in place when
                    // the launcher delivers the result.
                    activity.backgroundLocationCallback = permissionCallback
                    activity.backgroundLocationLauncher.launch(
                        "android.permission.ACCESS_BACKGROUND_LOCATION"
                    )
                }
            }

            else -> ActionHandler.handleExternalRoute(
                context = context,
                activity = activity,
                callback = handler,
                external = external,
                currentNode = node
            )
        }
    }
}
