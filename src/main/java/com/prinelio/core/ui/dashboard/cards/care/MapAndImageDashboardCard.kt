package com.prinelio.core.ui.dashboard.cards.care

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame

/** A card with a map near [location] and the card's image; a tap opens the card's action. */
@Composable
fun MapAndImageDashboardCard(data: DashboardCardData.MapAndImage, location: LatLng, onClick: (DashboardCardData, String?, String?, String?, Map<String, String>) -> Unit) {
    val card = data.card
    DashboardCardFrame(Modifier, card.title, { onClick(data, card.title, card.actionUrl, card.imageUrl, emptyMap()) }) {
        Text("%.4f, %.4f".format(location.latitude, location.longitude))
    }
}
