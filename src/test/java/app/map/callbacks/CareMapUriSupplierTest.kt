/*
 * Checks CareMapUriSupplier against a CareMapViewModel shown in CareScreen. Kind 0 reloads the
 * place list, and kind 2 returns the view model's URI. Tapping a place opens the reason-for-visit
 * list, and tapping a reason returns to the places. A new go-to URI is parsed into the shown
 * fields.
 */
package app.map.callbacks

import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.ui.care.map.*
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.*
import com.prinelio.core.model.db.option.Option
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CareMapUriSupplierTest {
    private var loads = 0
    /**
     * Each load increments loads and names its place from it, so seeing P2 proves kind 0 ran one
     * load after the initial one.
     */
    private val vm = CareMapViewModel(CareMapViewModel.UriDiff("https://c.test/map")) { listOf(CareMapViewModel.CareListPlace(++loads, "P$loads")) }
    private val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
    private val s = scene { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { CareScreen(vm, listOf(Option("o", "Checkup", "u"))) {} } }

    /**
     * Each run builds a new supplier for the kind and invokes it.
     */
    private fun run(kind: Int) = CareMapUriSupplier(vm, kind).invoke()

    @Test
    fun eachKindRefreshesOpensTheReasonForVisitOrReadsTheUri() {
        run(0)
        s.update()
        assertEquals(listOf("P2"), s.texts())
        s.click("P2")
        // Frame times are in nanoseconds, and two renders one second apart let the transition
        // finish before the texts are read.
        s.render(2_000_000_000)
        s.render(3_000_000_000)
        assertEquals(listOf("Checkup"), s.texts())
        s.click("Checkup")
        s.render(4_000_000_000)
        s.render(5_000_000_000)
        assertEquals(listOf("P2"), s.texts())
        assertEquals(Uri.parse("https://c.test/map"), run(2))
        // The query parameters become separate lines: optionListId, optionId, markerLatLng parsed
        // into a LatLng, and offline TRUE read as true.
        vm.goToState.value = Uri.parse("https://c.test/go/clinic?optionListId=L1&optionId=O2&markerLatLng=1.5,2.5&offline=TRUE")
        s.update()
        assertEquals(listOf("Place: clinic", "Option list: L1", "Option: O2", "Marker: ${LatLng(1.5, 2.5)}", "Offline: true"), s.texts().take(5))
    }
}
