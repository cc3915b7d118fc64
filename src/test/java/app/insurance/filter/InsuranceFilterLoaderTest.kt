package app.insurance.filter

import com.prinelio.core.ui.search.filter.insurance.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InsuranceFilterLoaderTest {
    private val repository = InsuranceFilterRepository { listOf("Gold", "Silver") }
    private val vm = InsuranceFilterViewModel(repository)

    @Test
    fun reloadShowsPlansAndPublishesTheSelections() {
        repository.filterState.value.value = InsuranceFilterRepository.InsuranceFilter(setOf("Gold"))
        vm.reload()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Gold", "Silver"), vm.options.value)
        assertTrue(vm.hasSelectionsFlow.value)
        assertEquals(setOf("Gold"), vm.selectionsFlow.value)
    }
}
