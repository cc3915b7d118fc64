/*
 * Brings the line-scale indicator view into Compose. LoadingIndicator wraps it in an AndroidView
 * sized to its measured content. LoadingDialog shows that indicator in a dialog whose dismiss
 * request does nothing, so the dialog stays until the caller stops composing it.
 */
package com.prinelio.core.platform.ui.loading

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun LoadingIndicator(color: Color, modifier: Modifier = Modifier) = AndroidView(
    modifier = modifier.wrapContentSize(),
    factory = { context ->
        LineScaleLoadingIndicatorView(context).apply {
            // The color is applied only when the view is created, so later color changes don't
            // reach an existing view.
            setIndicatorColor(color.toArgb())
        }
    }
)


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoadingDialog(color: Color, modifier: Modifier = Modifier) {
    BasicAlertDialog(
        onDismissRequest = {},
        content = {
            LoadingIndicator(color = color)
        }
    )
}
