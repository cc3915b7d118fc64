/*
 * Builds a Compose sign-in form over EHRLoginViewModel's state flows, and posts the typed entry to
 * the saved server whenever the view model's loginRequested flag turns true. Field edits, button
 * taps and the clear-address link are handed to helper action objects along with the view model
 * and an integer code. Whatever those objects change in the flows comes back into the form through
 * collectAsState. An accepted answer records the server in the user profile and closes the
 * activity; a rejected answer or a thrown request sets errorMessage instead.
 */
package com.prinelio.core.ui.ehr

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.dispatch2.DispatchingAction
import app.map.callbacks.CallbackDispatcher
import app.ui.ehr.CanvasStrokeDrawer
import app.ui.ehr.ClickLinkListener
import app.ui.ehr.EHRLoginActions
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.prinelio.core.app.ConnectApp
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.isSuccess
import javax.inject.Provider
import kotlinx.coroutines.launch
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** Signs in to the health record server whose URL is saved in the preferences. */
class EHRLoginActivity : ComponentActivity() {
    /**
     * Built directly on first use from the private "ehr" preferences rather than through a
     * ViewModelProvider, so each activity instance gets its own.
     */
    val viewModel by lazy { EHRLoginViewModel(getSharedPreferences("ehr", Context.MODE_PRIVATE)) }

    /** The server host to sign in to, read when asked for. */
    fun gzConnectHost(): Provider<String?> = Provider { viewModel.serverUrl.value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // StateFlow drops a value equal to the current one, so signIn resets the flag to false;
        // otherwise a second request would never reach this collector.
        lifecycleScope.launch { viewModel.loginRequested.collect { if (it) signIn() } }
        setContent { ConnectTheme {
            val input by viewModel.input.collectAsState()
            val error by viewModel.errorMessage.collectAsState()
            // One flag drives the field label, the keyboard type and whether the dots row is
            // drawn.
            val passcode = viewModel.loginEntryDisplay.collectAsState().value == EHRLoginViewModel.LoginEntryDisplay.PASSCODE
            val focus = remember { FocusRequester() }
            // The typed address lives only in composition until Save address hands it on.
            val address = remember { mutableStateOf("") }
            // Keyed on the view model, so it runs once when the content enters composition. It
            // runs the same code-4 action that Save address runs after storing the address.
            LaunchedEffect(viewModel) { EHRLoginActions(viewModel, 4)() }
            Column(Modifier.padding(16.dp)) {
                val server by viewModel.serverUrl.collectAsState()
                Text(server.orEmpty())
                OutlinedTextField(address.value, { address.value = it }, label = { Text("Server address") })
                // The address goes to CallbackDispatcher with code 22, and then action 4 runs.
                TextButton({ CallbackDispatcher(viewModel, 22)(address.value); EHRLoginActions(viewModel, 4)() }) { Text("Save address") }
                // Each edit goes through DispatchingAction with code 24, the assignment and the
                // focus requester; the field shows the value that comes back from input.
                OutlinedTextField(input, { text -> DispatchingAction(24, { viewModel.input.value = text }, focus)() },
                    Modifier.focusRequester(focus), label = { Text(if (passcode) "Passcode" else "Password") },
                    keyboardOptions = KeyboardOptions(keyboardType = if (passcode) KeyboardType.NumberPassword else KeyboardType.Password),
                    visualTransformation = PasswordVisualTransformation(), isError = error != null)
                if (passcode) Row {
                    val color = MaterialTheme.colorScheme.primary
                    // CanvasStrokeDrawer gets the whole input and the dot's index, 0 to 3 for four
                    // dots, together with the theme colour.
                    repeat(PASSCODE_LENGTH) { Canvas(Modifier.padding(4.dp).size(12.dp), onDraw = CanvasStrokeDrawer(input, it, color)) }
                }
                Row {
                    TextButton(EHRLoginActions(viewModel, 0)) { Text("Delete") }
                    // Code 2 in passcode mode and 1 in password mode; the label names the other
                    // mode.
                    TextButton(EHRLoginActions(viewModel, if (passcode) 2 else 1)) { Text(if (passcode) "Use password" else "Use passcode") }
                }
                // Shown only while errorMessage is non-null; tapping the message runs action 3.
                error?.let { TextButton(EHRLoginActions(viewModel, 3)) { Text(it) } }
                Text(buildAnnotatedString {
                    append("Wrong server? ")
                    // The link is tagged "clear", and tapping it runs action 5 through
                    // ClickLinkListener.
                    withLink(LinkAnnotation.Clickable("clear", linkInteractionListener = ClickLinkListener(EHRLoginActions(viewModel, 5)))) {
                        append("Clear the address")
                    }
                })
                // Disabled while serverUrl is null or empty. Otherwise DispatchingAction gets code
                // 25, the view model and this activity.
                Button({ DispatchingAction(25, viewModel, this@EHRLoginActivity)() }, enabled = !server.isNullOrEmpty()) { Text("Sign in") }
            }
        } }
    }

    /** Sends the entry to the saved server: an accepting answer signs in to it and closes the screen, else the error shows. */
    private suspend fun signIn() {
        val app = application as ConnectApp
        // Reads serverUrl at call time, through the provider.
        val server = gzConnectHost().get()!!
        // An exception from the post and a status outside 200..299 both count as not accepted.
        val accepted = runCatching { app.httpClient.post(server) { setBody(viewModel.entry.value) }.status.isSuccess() }.getOrDefault(false)
        // Reset before the result is acted on, so the next request is seen as a change.
        viewModel.loginRequested.value = false
        if (accepted) {
            // updateData reads, changes and writes the profile as one step, adding this server to
            // loggedInSystems.
            app.userProfileRepository.dataStore.updateData { it.copy(loggedInSystems = it.loggedInSystems + server) }
            finish()
        } else viewModel.errorMessage.value = "Sign-in failed"
    }

    private companion object {
        /**
         * The number of dots drawn in passcode mode.
         */
        const val PASSCODE_LENGTH = 4
    }
}
