package com.prinelio.core.ui.ehr

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.ui.ehr.EHRLoginActions
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import javax.inject.Provider
import kotlinx.coroutines.flow.update
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** Signs in to the health record server whose URL is saved in the preferences. */
class EHRLoginActivity : ComponentActivity() {
    val viewModel by lazy { EHRLoginViewModel(getSharedPreferences("ehr", Context.MODE_PRIVATE)) }

    /** The server host to sign in to, read when asked for. */
    fun gzConnectHost(): Provider<String?> = Provider { viewModel.serverUrl.value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ConnectTheme {
            val input by viewModel.input.collectAsState()
            val error by viewModel.errorMessage.collectAsState()
            val passcode = viewModel.loginEntryDisplay.collectAsState().value == EHRLoginViewModel.LoginEntryDisplay.PASSCODE
            Column(Modifier.padding(16.dp)) {
                Text(viewModel.serverUrl.collectAsState().value.orEmpty())
                OutlinedTextField(input, { text -> viewModel.input.value = text }, label = { Text(if (passcode) "Passcode" else "Password") },
                    keyboardOptions = KeyboardOptions(keyboardType = if (passcode) KeyboardType.NumberPassword else KeyboardType.Password),
                    visualTransformation = PasswordVisualTransformation(), isError = error != null)
                TextButton(EHRLoginActions(viewModel, if (passcode) 2 else 1)) { Text(if (passcode) "Use password" else "Use passcode") }
                error?.let { Text(it) }
                Button(onClick = { viewModel.loginRequested.update { true } }) { Text("Sign in") }
            }
        } }
    }
}
