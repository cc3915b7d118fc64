package app.ui.ehr

import android.content.Context
import android.view.ViewGroup
import app.*
import com.prinelio.core.ui.ehr.EHRLoginActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class EHRLoginActionsTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ehr", Context.MODE_PRIVATE)
    private val activity = Robolectric.buildActivity(EHRLoginActivity::class.java).setup().get()
    private val vm = activity.viewModel
    private val s get() = shown(activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0))
    private fun run(case: Int) = EHRLoginActions(vm, case).invoke()

    @Test
    fun casesDeleteSwitchTheEntryShownClearErrorAndLoadOrClearServerUrl() {
        vm.input.value = "123"
        s.click("Delete")
        assertEquals("12", vm.input.value)
        s.click("Use password")
        assertTrue("Password" in s.texts() && vm.input.value == "")
        s.click("Use passcode")
        assertTrue("Passcode" in s.texts())
        vm.errorMessage.value = "bad"
        s.click("bad")
        assertNull(vm.errorMessage.value)
        prefs.edit().putString("ehr_server_url", "https://ehr.example").commit()
        run(4)
        assertTrue("https://ehr.example" in s.texts())
        run(7)
        assertNull(vm.serverUrl.value)
    }
}
