/*
 * A full-width outlined text field wrapper, plus a helper that builds keyboard actions whose Done
 * action can clear the focus. The field shows empty text for a null value and leaves out the
 * supporting slot when no supporting text is given.
 */
package com.prinelio.core.ui.widget.textfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import app.ui.common.CallbackAdapter

/** An outlined text field with a label and an optional supporting text under it. */
@Composable
fun TextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String?,
    supportingText: String? = null,
    singleLine: Boolean = true,
    keyboardActions: KeyboardActions,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value.orEmpty(),
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        supportingText = supportingText?.let { { Text(it) } },
        singleLine = singleLine,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
    )
}

/** Enter clears the focus when [clearFocusOnEnter], and otherwise leaves it where it is. */
@Composable
fun keyboardActions(clearFocusOnEnter: Boolean): KeyboardActions {
    // The focus manager is read here, during composition, because the Done lambda runs outside
    // composition and cannot read composition locals.
    val focusManager = LocalFocusManager.current
    // Only onDone is set, so the other IME actions get no handler from this helper.
    return KeyboardActions(onDone = { CallbackAdapter(0) { if (clearFocusOnEnter) focusManager.clearFocus() }(this) })
}
