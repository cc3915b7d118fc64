package com.prinelio.core.ui.dashboard.cards.saved

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame
import com.prinelio.core.util.navigation.ActionHandler

/** The saved providers card: a tap on a provider opens that provider. */
@Composable
fun SavedProvidersDashboardCard(modifier: Modifier, data: DashboardCardData.SavedProviders, onClick: (DashboardCardData, String?, String?, String?, Map<String, String>) -> Unit) {
    DashboardCardFrame(modifier, data.title, null) {
        data.physicians.forEach { physician ->
            TextButton(onClick = { onClick(data, physician.displayName, "${ActionHandler.APP_SCHEME}://open/doctors/" + physician.id, physician.imageUrl, emptyMap()) }) {
                Text(physician.displayName)
            }
        }
    }
}
