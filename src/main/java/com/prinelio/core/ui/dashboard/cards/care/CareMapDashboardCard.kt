package com.prinelio.core.ui.dashboard.cards.care

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame

/** The care map card: where care is near [location]; a tap opens the card's action. */
@Composable
fun CareMapDashboardCard(data: DashboardCardData.CareMap, location: LatLng, onClick: (DashboardCardData, String?, String?, String?, Map<String, String>) -> Unit) {
    DashboardCardFrame(Modifier, data.card.title, { onClick(data, data.card.title, data.card.actionUrl, null, emptyMap()) }) {
        Text("%.4f, %.4f".format(location.latitude, location.longitude))
    }
}
