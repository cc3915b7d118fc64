/*
 * Drives the EHR login activity through its screen and through EHRLoginActions cases 4 and 7.
 * Delete trims the input, and the password and passcode buttons switch the entry and clear it.
 * Case 4 loads the stored server URL. Sign-in posts the input to a mock server: the first reply, a
 * 401, sets an error that a tap clears, and the second finishes the activity and records the URL
 * as a logged-in system. Case 7 then clears the URL.
 */
package app.ui.ehr

import android.content.Context
import android.view.ViewGroup
import app.*
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.ui.ehr.EHRLoginActivity
import mockwebserver3.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class EHRLoginActionsTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ehr", Context.MODE_PRIVATE)
    private val activity = Robolectric.buildActivity(EHRLoginActivity::class.java).setup().get()
    private val vm = activity.viewModel
    // A getter, so each use rereads the activity's current content view after the screen changes.
    private val s get() = shown(activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0))
    private fun run(case: Int) = EHRLoginActions(vm, case).invoke()

    @Test
    fun casesDeleteSwitchTheEntryShownSignInClearErrorAndLoadOrClearServerUrl() {
        vm.input.value = "123"
        s.click("Delete")
        assertEquals("12", vm.input.value)
        s.click("Use password")
        assertTrue("Password" in s.texts() && vm.input.value == "")
        s.click("Use passcode")
        assertTrue("Passcode" in s.texts())
        // Replies are served in queue order: the first sign-in gets 401 and the second gets
        // MockResponse's default success.
        val server = MockWebServer().apply { start(); enqueue(MockResponse(401)); enqueue(MockResponse()) }
        val url = server.url("/ehr").toString()
        // commit writes synchronously, so case 4 can read the URL straight away.
        prefs.edit().putString("ehr_server_url", url).commit()
        run(4)
        assertTrue(url in s.texts())
        vm.input.value = "4321"
        s.click("Sign in")
        s.await { vm.errorMessage.value != null }
        // The request body must be the raw passcode text.
        assertEquals("4321", server.takeRequest().body!!.utf8())
        s.click("Sign-in failed")
        assertNull(vm.errorMessage.value)
        s.click("Sign in")
        s.await { activity.isFinishing }
        assertEquals(setOf(url), (activity.application as ConnectApp).userProfileRepository.dataStore.data.value.loggedInSystems)
        run(7)
        assertNull(vm.serverUrl.value)
    }
}
