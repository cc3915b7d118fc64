/*
 * Draws the saved providers card, one physician button per provider with dividers between, and
 * reports taps through the dashboard's shared card callback.
 */
package com.prinelio.core.ui.dashboard.cards.saved

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.callbacks.SwitchedCallback
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.platform.ui.dashboard.CardDivider
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame
import com.prinelio.core.util.navigation.ActionHandler

/** The saved providers card: a tap on a provider opens that provider; its arrow opens the saved providers (SwitchedCallback kind 16). */
@Composable
fun SavedProvidersDashboardCard(modifier: Modifier, data: DashboardCardData.SavedProviders, onClick: (DashboardCardData, String?, String?, String?, Map<String, String>) -> Unit) {
    DashboardCardFrame(modifier, data.title, { SwitchedCallback(onClick, data.title, data, 16)() }) {
        // A divider precedes every provider after the first.
        data.physicians.forEachIndexed { index, physician ->
            if (index > 0) CardDivider()
            // Builds an in-app link from the provider's id, e.g. id 42 gives APP_SCHEME followed
            // by ://open/doctors/42, and reports it with the name and image URL.
            TextButton(onClick = { onClick(data, physician.displayName, "${ActionHandler.APP_SCHEME}://open/doctors/" + physician.id, physician.imageUrl, emptyMap()) }) {
                Text(physician.displayName)
            }
        }
    }
}
