package detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.data.repository.DeepLinkRepository
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.model.local.place.LocationButton
import com.prinelio.core.model.local.place.LocationDetail
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.core.ui.places.detail.LocationDetailVMHelper

/** Forwards a panel click to [data]: 0 website, 1 transit, 2 previous, 3 next. */
class PanelDataAction(private val data: LocationDetailPanelData, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> data.onWebsiteClick()
            1 -> data.onTransitClick()
            2 -> data.onPreviousClick()
            else -> data.onNextClick()
        }
    }
}

/** Previews the route to the place of [data] through its app link (context first) or shares its name (data first). */
class PanelContextAction private constructor(
    private val context: Context,
    private val data: LocationDetailPanelData,
    private val share: Boolean,
) : () -> Unit {
    constructor(context: Context, data: LocationDetailPanelData) : this(context, data, false)
    constructor(data: LocationDetailPanelData, context: Context) : this(context, data, true)

    override fun invoke() {
        val place = data.placeData as? LocationDetail.PlaceData ?: return
        if (!share) return actionHandler(context).handleLink(context, DeepLinkRepository(context).createDeepLink("open/places/${place.placeId}"))
        val intent = Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, place.name), null)
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** Opens the website (kind 0, the place's first action link) or the transit directions (kind 1) of place [placeId]. */
class PlaceAction(private val helper: LocationDetailVMHelper, private val placeId: Int, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val data = helper.panelData.value?.placeData as? LocationDetail.PlaceData ?: return
        val url = if (kind == 0) {
            data.buttons.filterIsInstance<LocationButton.Action>().firstOrNull()?.actionLink?.url ?: return
        } else {
            "geo:0,0?q=" + Uri.encode(data.name)
        }
        helper.navTriggerRepository.get().trigger(NavTrigger.Action(url))
    }
}

/** Adds place [placeId] to the favorites; the panel shows it at once. */
class PlaceFlagAction(private val helper: LocationDetailVMHelper, private val placeId: Int, private val isParking: Boolean) :
    () -> Unit {
    override fun invoke() {
        helper.setFavorite(placeId, true, isParking)
    }
}
