// Stand-in for New Relic instrumentation (call wrappers), not served for the JVM: only the members this project calls.
package com.newrelic.agent.android.instrumentation.androidx.navigation

import android.util.Log
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

object NavigationController {
    /** Records a move to [entry]'s destination as a breadcrumb (the work New Relic's invoke() hands to its executor). */
    @JvmStatic
    fun recordBreadcrumb(entry: NavBackStackEntry, composer: Composer) {
        Log.i("NavigationController", "Navigated to " + entry.destination.route)
    }
}
