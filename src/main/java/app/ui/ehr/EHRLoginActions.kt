/*
 * No-argument action on an EHRLoginViewModel whose effect is fixed by caseId at construction. The
 * cases are backspace on the input, a switch to passcode entry, a switch to password entry that
 * also clears the input, clearing the error message, and loading the server URL from preferences.
 * Any other caseId sets the server URL to null.
 */
package app.ui.ehr

import com.prinelio.core.ui.ehr.EHRLoginViewModel

import kotlinx.coroutines.flow.update

internal class EHRLoginActions(
    private val viewModel: EHRLoginViewModel,
    private val caseId: Int,
) : () -> Unit {
    override fun invoke() {
        val vm = this.viewModel
        when (this.caseId) {
            0 -> {
                // Backspace: a single character clears the input, otherwise the last character is dropped
                val entry = vm.entry
                // The length is read from entry, but the edit is applied to input; for example,
                // "abc" becomes "ab" and "a" becomes "". An empty entry changes nothing.
                if (entry.value.length == 1) {
                    vm.input.update { "" }
                } else if (entry.value.length > 0) {
                    vm.input.update { text -> text.substring(0, text.length - 1) }
                }
            }
            1 -> {
                vm.loginEntryDisplay.update { EHRLoginViewModel.LoginEntryDisplay.PASSCODE }
            }
            2 -> {
                vm.loginEntryDisplay.update { EHRLoginViewModel.LoginEntryDisplay.PASSWORD }
                // Clearing the input here means no passcode digits typed earlier carry over into
                // the password field.
                vm.input.update { "" }
            }
            3 -> {
                vm.errorMessage.update { null }
            }
            4 -> {
                vm.serverUrl.update { vm.preferences.getString("ehr_server_url", "") }
            }
            else -> {
                vm.serverUrl.update { null }
            }
        }
    }
}
