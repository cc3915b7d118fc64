package com.prinelio.core.util.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.prinelio.core.model.store.RouteNode
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.navbar.NavBarAction

/**
 * Opens the app's screens and outside links. Screens of the nav bar are opened through
 * [MainActivity] with the action name and its parameters as extras.
 */
class ActionHandler<T : Context>(val context: T) {

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun main(context: Context) = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

    fun openNavBarAction(context: Context, action: NavBarAction, params: Bundle) =
        start(context, main(context).putExtra(EXTRA_NAV_ACTION, action.name).putExtra(EXTRA_NAV_PARAMS, params))

    fun openNavBarScreen(context: Context, action: NavBarAction) = openNavBarAction(context, action, Bundle())

    fun openWebView(context: Context, url: String, titleResId: Int, options: Bundle?) = start(
        context,
        main(context).putExtra(EXTRA_WEB_URL, url).putExtra(EXTRA_WEB_TITLE, titleResId).putExtra(EXTRA_WEB_OPTIONS, options),
    )

    /** Opens [url] in the browser; [toolbarColor] and [referrer] are passed when given. */
    fun openChromeTab(context: Context, url: String, toolbarColor: Int?, referrer: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        toolbarColor?.let { intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", it) }
        referrer?.let { intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(it)) }
        start(context, intent)
    }

    fun openUri(context: Context, uri: Uri) = start(context, Intent(Intent.ACTION_VIEW, uri))

    /** App links open inside the app, web links in the browser, other links in their app. */
    fun handleLink(context: Context, link: String) {
        val uri = Uri.parse(link)
        when (uri.scheme) {
            APP_SCHEME -> start(context, main(context).setData(uri))
            "http", "https" -> openChromeTab(context, link, null, null)
            else -> openUri(context, uri)
        }
    }

    companion object {
        const val APP_SCHEME = "example"
        const val EXTRA_NAV_ACTION = "navBarAction"
        const val EXTRA_NAV_PARAMS = "navBarParams"
        const val EXTRA_WEB_URL = "webUrl"
        const val EXTRA_WEB_TITLE = "webTitle"
        const val EXTRA_WEB_OPTIONS = "webOptions"

        /** Leaves the app's route tree for [external], opened from [activity]. */
        fun handleExternalRoute(
            context: Context,
            activity: Activity,
            callback: ActionHandler<*>,
            external: RouteNode.External,
            currentNode: RouteNode,
        ) = callback.handleLink(if (activity.isFinishing) context else activity, external.url)
    }
}
