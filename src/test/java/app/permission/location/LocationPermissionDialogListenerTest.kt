/*
 * Checks how LocationPermissionDialogListener reacts to a dialog click in each mode. It either
 * opens the external route at once or asks for location permission and opens the route once the
 * answer arrives. Permission requests are answered by hand through the host activity, and every
 * opened route is read back from the next started activity.
 */
package app.permission.location

import android.app.AlertDialog
import android.os.Build
import androidx.lifecycle.ViewModel
import com.prinelio.core.model.store.RouteNode
import com.prinelio.core.ui.base.BaseActivity
import com.prinelio.core.util.navigation.ActionHandler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LocationPermissionDialogListenerTest {
    /**
     * A bare BaseActivity subclass that gives the listener a real activity, permission handling
     * and a background location callback.
     */
    class Host : BaseActivity<ViewModel>()

    private val host = Robolectric.buildActivity(Host::class.java).setup().get()
    private val url = "https://a.example/route"
    private val fine = "android.permission.ACCESS_FINE_LOCATION"

    private val dialog = AlertDialog.Builder(host).create()

    /**
     * Passes the same external route and home screen every time, and only the mode changes.
     */
    private fun click(mode: Int) = LocationPermissionDialogListener(
        mode, host, RouteNode.External(url), RouteNode.Screen("home"), host, ActionHandler(host),
    ).onClick(dialog, 0)

    /**
     * Reading the next started activity consumes it, so each call sees only what opened since the
     * previous one.
     */
    private fun opened() = shadowOf(host).nextStartedActivity?.data?.toString()

    /**
     * Feeds the host the same result for every permission in the last request, where -1 means
     * denied and 0 means granted, and returns the permission names that were asked for.
     */
    private fun answer(granted: Int) = shadowOf(host).lastRequestedPermission.run {
        host.onRequestPermissionsResult(requestCode, requestedPermissions, IntArray(requestedPermissions.size) { granted })
        requestedPermissions.toList()
    }

    @Test
    fun mode2HandsTheExternalRouteToActionHandler() {
        // The other constructor, clicked with button 1, hands the route to the action handler at
        // once.
        LocationPermissionDialogListener(host, host, ActionHandler(host), RouteNode.External(url), RouteNode.Screen("h")).onClick(dialog, 1)
        assertEquals(url, opened())
    }

    @Test
    fun mode0RequestsLocationThenGoesOnWithTheRoute() {
        click(0)
        assertNull(opened())
        // Even a denial lets the route go on.
        assertEquals(listOf(fine, "android.permission.ACCESS_COARSE_LOCATION"), answer(-1))
        assertEquals(url, opened())
    }

    @Test
    fun mode1AnswersAtOnceWithoutForegroundOrBelowApi30OrWithBackgroundElseAsksForBackgroundOnApi30Up() {
        // Without fine location, mode 1 opens the route straight away.
        click(1)
        assertEquals(url, opened())
        shadowOf(host.application).grantPermissions(fine)
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        // Pretends to run on API 29, and the finally block restores the real level so that the
        // later clicks run at the test's own level.
        try { click(1) } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk) }
        // Below API 30, mode 1 opens the route and asks for nothing.
        assertEquals(url to null, opened() to shadowOf(host).lastRequestedPermission)
        click(1)
        // On the test's API level, mode 1 asks for background location and parks a callback on the
        // host until the answer arrives.
        assertNotNull(host.backgroundLocationCallback)
        assertEquals(listOf("android.permission.ACCESS_BACKGROUND_LOCATION"), answer(0))
        // The granted answer opens the route and clears the parked callback.
        assertEquals(url to null, opened() to host.backgroundLocationCallback)
        shadowOf(host.application).grantPermissions("android.permission.ACCESS_BACKGROUND_LOCATION")
        click(1)
        assertEquals(url, opened())
    }
}
