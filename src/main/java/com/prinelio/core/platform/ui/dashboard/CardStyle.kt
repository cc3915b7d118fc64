/*
 * Provides three composables for dashboard-style cards: a divider, a title row with an optional
 * arrow action, and a surface container. Their spacing, text style, padding, shape and elevation
 * come from GZCardDefaults and ConnectTheme rather than from each caller. The divider's default
 * inset is on the start side only and uses the same card spacing as the title text. So a divider
 * and a title placed together inside CardSurface's content start at the same horizontal position.
 */
package com.prinelio.core.platform.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prinelio.core.platform.ui.theme.ConnectTheme

/**
 * A consistent separator to use in dashboard cards and similar components.
 */
@Composable
fun CardDivider(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(start = GZCardDefaults.spacing()),
    color: Color = LocalContentColor.current.copy(alpha = 0.3f),
) = Divider(
    modifier = modifier.padding(padding),
    color = color
)

/**
 * A consistent title row to use in dashboard cards and similar components.
 */
@Composable
fun CardTitleRow(
    title: String,
    modifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
    ) {
        // Weight 1f gives the title all leftover width, which pushes the optional action button to
        // the trailing edge of the row.
        Text(
            title,
            modifier = Modifier
                .padding(GZCardDefaults.spacing())
                .weight(1f),
            style = GZCardDefaults.titleStyle(),
        )
        // The arrow button is only composed when onAction is non-null; with null, the row holds
        // just the title.
        onAction?.let {
            IconButton(
                onClick = it,
                modifier = Modifier.padding(end = ConnectTheme.spacings.small)
            ) {
                // The title doubles as the content description, so accessibility services name the
                // button after the card it belongs to.
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = title
                )
            }
        }
    }
}

/**
 * A thin wrapper around Surface that sets up defaults and padding consistent with dashboard cards and similar compoenents.
 */
@Composable
fun CardSurface(
    containerColor: Color,
    contentColor: Color,
    modifier: Modifier = Modifier,
    padding: PaddingValues = GZCardDefaults.padding(),
    shape: CornerBasedShape = ConnectTheme.shapes.medium,
    content: @Composable () -> Unit,
) {
    // Padding comes before fillMaxWidth, so it acts as an outer margin and the surface fills the
    // width left inside it. Tonal elevation is zero, so the container color is not given a tonal
    // overlay, while a small shadow elevation still applies.
    Surface(
        modifier = modifier
            .padding(padding)
            .fillMaxWidth(),
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = 0.dp,
        shadowElevation = ConnectTheme.elevations.xs,
        content = content
    )
}
