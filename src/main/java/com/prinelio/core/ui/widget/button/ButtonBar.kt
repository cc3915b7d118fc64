/*
 * Draws each kind of DetailButton as an outlined button through one shared layout, with an
 * optional icon followed by the label. Every tap is reported to the ButtonCallback with the tapped
 * button.
 */
package com.prinelio.core.ui.widget.button

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.dispatch3.ActionRunner
import buttons.ButtonCallback

/**
 * The icon, when present, goes before the label text.
 */
@Composable
private fun BarButton(modifier: Modifier, button: DetailButton, icon: ImageVector?, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = modifier) {
        if (icon != null) Icon(imageVector = icon, contentDescription = null)
        Text(text = button.label)
    }
}

@Composable
fun ShareButton(modifier: Modifier, button: DetailButton.Share, callback: ButtonCallback) =
    BarButton(modifier, button, Icons.Default.Share) { callback.onClick(button) }

/**
 * No icon is drawn here.
 */
@Composable
fun CustomButton(modifier: Modifier, button: DetailButton.Custom, callback: ButtonCallback) =
    BarButton(modifier, button, null) { callback.onClick(button) }

@Composable
fun ActionButton(modifier: Modifier, button: DetailButton.Action, callback: ButtonCallback) =
    BarButton(modifier, button, null) { callback.onClick(button) }

/** Flips the saved state, then tells the callback. */
@Composable
fun SaveButton(modifier: Modifier, button: DetailButton.Save, callback: ButtonCallback) =
    BarButton(modifier, button, if (button.isSaved) Icons.Default.Favorite else Icons.Default.FavoriteBorder) {
        // This step runs before the callback is told.
        ActionRunner(button, 9).invoke()
        callback.onClick(button)
    }
