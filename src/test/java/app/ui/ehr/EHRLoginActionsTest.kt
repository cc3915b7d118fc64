package app.ui.ehr

import android.content.Context
import com.prinelio.core.ui.ehr.EHRLoginViewModel
import com.prinelio.core.ui.ehr.EHRLoginViewModel.LoginEntryDisplay
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EHRLoginActionsTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ehr", Context.MODE_PRIVATE)
    private val vm = EHRLoginViewModel(prefs)
    private fun run(case: Int) = EHRLoginActions(vm, case).invoke()

    @Test
    fun casesDeleteSwitchEntryDisplayClearErrorAndLoadOrClearServerUrl() {
        vm.input.value = "123"
        run(0)
        assertEquals("12", vm.input.value)
        run(2)
        assertEquals(LoginEntryDisplay.PASSWORD to "", vm.loginEntryDisplay.value to vm.input.value)
        run(1)
        assertEquals(LoginEntryDisplay.PASSCODE, vm.loginEntryDisplay.value)
        vm.errorMessage.value = "bad"
        run(3)
        assertNull(vm.errorMessage.value)
        prefs.edit().putString("ehr_server_url", "https://ehr.example").commit()
        run(4)
        assertEquals("https://ehr.example", vm.serverUrl.value)
        run(7)
        assertNull(vm.serverUrl.value)
    }
}
