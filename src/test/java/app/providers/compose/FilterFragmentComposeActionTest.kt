/*
 * Robolectric tests that FilterFragmentComposeAction composes a different screen for each kind it
 * is given. Kind 0 composes the provider tabs, kind 1 the gender filter, and kinds 2, 3 and 7 the
 * insurance, language and specialty lists. Clicks are traced back to state on the target fragment
 * or view model.
 */
package app.providers.compose

import androidx.compose.runtime.currentComposer
import app.*
import com.prinelio.core.ui.providers.ProvidersTabFragment
import com.prinelio.core.ui.search.filter.gender.*
import com.prinelio.core.ui.search.filter.insurance.*
import com.prinelio.core.ui.search.filter.language.LanguageFilterViewModel
import com.prinelio.core.ui.search.filter.specialty.SpecialtyFilterViewModel
import org.robolectric.shadows.ShadowLooper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterFragmentComposeActionTest {
    /**
     * Composes one kind for one target. It then drains the main looper and updates the scene, so
     * work queued during composition has run before the texts are read.
     */
    private fun show(kind: Int, target: Any) = scene { FilterFragmentComposeAction(true, target, 0, kind).invoke(currentComposer, 0) }
        .also { ShadowLooper.idleMainLooper(); it.update() }

    @Test
    fun kind0ComposesTheProviderTabs() {
        val tabs = ProvidersTabFragment()
        val s = show(0, tabs)
        assertEquals(listOf("Search", "Saved"), s.texts())
        s.click("Saved")
        assertEquals(1, tabs.selectedTabIndex.value)
    }

    @Test
    fun kind1ComposesTheGenderFilter() {
        val vm = GenderFilterViewModel()
        val s = show(1, vm)
        assertEquals(listOf("Any", "Female", "Male"), s.texts())
        // Clicking the node at index 2, the third option, sets the model's selection to MALE.
        s.click(index = 2)
        assertEquals(Gender.MALE, vm.selected.value)
        val targets = listOf(
            InsuranceFilterViewModel(InsuranceFilterRepository { listOf("Plan A") }),
            LanguageFilterViewModel { listOf("Spanish") },
            SpecialtyFilterViewModel { listOf("Cardiology") },
        )
        // Kinds 2 and 3 take the insurance and language models, but the specialty model uses kind
        // 7, so index 2 maps to 7. Each model's lambda supplies the single row expected back.
        val shown = targets.mapIndexed { i, vm -> show(if (i == 2) 7 else i + 2, vm).texts() }
        assertEquals(listOf(listOf("Plan A"), listOf("Spanish"), listOf("Cardiology")), shown)
    }
}
