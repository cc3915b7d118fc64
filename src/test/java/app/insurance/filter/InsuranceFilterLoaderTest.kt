/*
 * Checks InsuranceFilterScreen driven by InsuranceFilterViewModel. The repository's loader returns
 * two plan names, the view model exposes them as options, and each plan is shown as a toggle that
 * is checked only when the repository's current filter selects it.
 */
package app.insurance.filter

import com.prinelio.core.ui.search.filter.insurance.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.compose.ui.semantics.*
import androidx.compose.ui.state.ToggleableState.*
import app.*

@RunWith(RobolectricTestRunner::class)
class InsuranceFilterLoaderTest {
    private val repository = InsuranceFilterRepository { listOf("Gold", "Silver") }
    private val vm = InsuranceFilterViewModel(repository)

    @Test
    fun screenLoadsPlansAndChecksTheSelectedOnes() {
        // The selection is set before the screen is composed, so the first composition already
        // sees Gold as selected.
        repository.filterState.value.value = InsuranceFilterRepository.InsuranceFilter(setOf("Gold"))
        val screen = app.scene { InsuranceFilterScreen(vm, true) }.apply { update() }
        assertEquals(listOf("Gold", "Silver"), vm.options.value)
        assertTrue(vm.hasSelectionsFlow.value)
        // Toggle states follow option order, so Gold reads On and Silver reads Off.
        assertEquals(listOf(On, Off), screen.nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ToggleableState) })
    }
}
