package com.prinelio.core.ui.dashboard.cards.care

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dispatch2.DispatchingAction
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame

/** The care map card: where care is near [location]; its arrow opens the card's action (DispatchingAction kind 13). */
@Composable
fun CareMapDashboardCard(data: DashboardCardData.CareMap, location: LatLng, onClick: (DashboardCardData, String?, String?, String?, Map<String, String>) -> Unit) {
    DashboardCardFrame(Modifier, data.card.title, { DispatchingAction(13, data, onClick)() }) {
        Text("%.4f, %.4f".format(location.latitude, location.longitude))
    }
}
