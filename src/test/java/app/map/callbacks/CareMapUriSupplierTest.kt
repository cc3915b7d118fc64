package app.map.callbacks

import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.local.nav.NavHostRoute
import com.prinelio.core.ui.care.map.CareMapViewModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CareMapUriSupplierTest {
    private var loads = 0
    private val vm = CareMapViewModel(CareMapViewModel.UriDiff("https://c.test/map")) { listOf(CareMapViewModel.CareListPlace(++loads, "")) }

    private fun run(kind: Int) = CareMapUriSupplier(vm, kind).invoke()

    @Test
    fun eachKindRefreshesRoutesOrReadsTheUri() {
        ShadowLooper.idleMainLooper()
        run(0)
        ShadowLooper.idleMainLooper()
        assertEquals(2, vm.places.value.single().placeId)
        vm.selectedOrganizationId.value = "org7"
        run(1)
        assertEquals(NavHostRoute.Care.ReasonForVisit(id = "org7", fromCareMap = true), vm.navRoute.value)
        assertEquals(Uri.parse("https://c.test/map"), run(2))
        vm.goToState.value = Uri.parse("https://c.test/go/clinic?optionListId=L1&optionId=O2&markerLatLng=1.5,2.5&offline=TRUE")
        assertEquals(listOf("clinic", "L1", "O2", LatLng(1.5, 2.5), true), (3..7).map(::run))
    }
}
