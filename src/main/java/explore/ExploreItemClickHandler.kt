package explore

import android.content.Context
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.Explore
import com.prinelio.core.util.AnalyticsManager

/** Click on an explore action of [panel]: logs it, then hands it to [onAction]. */
class ExploreItemClickHandler(
    private val panel: Explore,
    private val onAction: (ExploreAction) -> Unit,
    private val context: Context,
) : (ExploreAction) -> Unit {
    override fun invoke(action: ExploreAction) {
        AnalyticsManager.logEvent("ExploreAction", mapOf("label" to action.label, "panel" to panel.title))
        onAction(action)
    }
}
