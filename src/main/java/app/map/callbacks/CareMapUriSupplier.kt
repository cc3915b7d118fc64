/*
 * Wraps care-map view-model actions and lookups as no-argument callbacks, choosing one by the
 * integer kind fixed at construction. Action branches refresh or navigate and return Unit. Lookup
 * branches read the current go-to URI and give null when that state is unset or the value is
 * missing.
 */
package app.map.callbacks

import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.local.nav.NavHostRoute
import com.prinelio.core.ui.care.map.CareMapViewModel
import com.prinelio.core.util.extensions.toUri

import kotlinx.coroutines.flow.update

/**
 * No-argument callback that runs one of several [CareMapViewModel] actions or lookups,
 * chosen by [kind].
 */
class CareMapUriSupplier(
    val viewModel: CareMapViewModel,
    val kind: Int,
) : () -> Any? {
    /**
     * Lookups read goToState at call time, so the same instance can return different results as
     * that state changes.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                viewModel.refresh()
                Unit
            }
            1 -> {
                // The request flag is raised even when no organization is selected; navigation
                // happens only when an id exists.
                viewModel.reasonForVisitRequested.update { true }
                viewModel.selectedOrganizationId.value?.let { organizationId ->
                    val route = NavHostRoute.Care.ReasonForVisit(
                        id = organizationId, fromCareMap = true
                    )
                    viewModel.navRoute.update { route }
                }
                Unit
            }
            2 -> {
                viewModel.uriDiff.url.toUri()
            }
            3 -> {
                // Takes the second path segment, so a/b/c gives b; fewer than two segments gives
                // null.
                viewModel.goToState.value?.pathSegments?.getOrNull(1)
            }
            4 -> {
                viewModel.goToState.value?.getQueryParameter("optionListId")
            }
            5 -> {
                viewModel.goToState.value?.getQueryParameter("optionId")
            }
            6 -> {
                // For example 12.5,-3.25 gives LatLng(12.5, -3.25); a part count other than two or
                // a non-numeric part gives null.
                viewModel.goToState.value?.getQueryParameter("markerLatLng")
                    ?.let { value ->
                        try {
                            // Expects "latitude,longitude".
                            value.split(",").let { latLng ->
                                if (latLng.size != 2) return@let null
                                LatLng(
                                    latLng[0].toDouble(), latLng[1].toDouble()
                                )
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }
            }
            else -> {
                // toBoolean is true only for "true" in any letter case, so a missing parameter or
                // unset state gives false.
                viewModel.goToState.value?.getQueryParameter("offline").toBoolean()
            }
        }
    }
}
