package com.prinelio.core.ui.dashboard.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinelio.core.platform.ui.theme.readableTextColor

/** A dashboard card frame with its title; tapping it runs [onClick] when given. */
@Composable
fun DashboardCardFrame(modifier: Modifier, title: String, onClick: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit) {
    Card(modifier.fillMaxWidth().padding(8.dp).let { if (onClick != null) it.clickable(onClick = onClick) else it }) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium, color = readableTextColor(CardDefaults.cardColors().containerColor))
            content()
        }
    }
}
