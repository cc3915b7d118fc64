/*
 * Hosts the providers tab: a Compose tab row and navigation graph stacked above a plain view
 * container for the saved providers. selectedTabIndex is the shared switch. The landing
 * destination reads it to show the filter button and search pane only on tab 0, and onViewCreated
 * watches it to show the container and add the saved providers fragment on tab 1. All view models
 * are created lazily on this fragment. The filter screens write their choices into their own view
 * models, and applyFilters copies those choices into the ProviderFiltersViewModel that
 * ProviderSearchViewModel was built with.
 */
package com.prinelio.core.ui.providers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.dispatch2.DispatchingAction
import com.prinelio.core.R
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.ProvidersRepository
import com.prinelio.core.model.local.nav.NavHostRoute
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.providers.filter.ProviderFiltersViewModel
import com.prinelio.core.ui.search.filter.gender.Gender
import com.prinelio.core.ui.search.filter.gender.GenderFilterScreen
import com.prinelio.core.ui.search.filter.gender.GenderFilterViewModel
import com.prinelio.core.ui.search.filter.insurance.InsuranceFilterRepository
import com.prinelio.core.ui.search.filter.insurance.InsuranceFilterScreen
import com.prinelio.core.ui.search.filter.insurance.InsuranceFilterViewModel
import com.prinelio.core.ui.search.filter.language.LanguageFilterScreen
import com.prinelio.core.ui.search.filter.language.LanguageFilterViewModel
import com.prinelio.core.ui.search.filter.specialty.SpecialtyFilterScreen
import com.prinelio.core.ui.search.filter.specialty.SpecialtyFilterViewModel
import com.prinelio.core.ui.providers.search.ProviderSearchPane
import com.prinelio.core.ui.providers.search.ProviderSearchViewModel
import com.prinelio.core.ui.saved.providers.SavedProvidersFragment
import com.prinelio.core.util.extensions.collectWithLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** The providers tab: search and saved providers, one at a time. */
class ProvidersTabFragment : BaseFragment() {
    /**
     * Index into TABS, where 0 is Search and 1 is Saved. The Compose tree and the view-side
     * collector both read this one flow, so writing it is all a tab click has to do.
     */
    val selectedTabIndex = MutableStateFlow(0)

    /**
     * This reads requireContext, so it throws if read while the fragment is detached. The lazies
     * below read it only on first use.
     */
    private val app get() = requireContext().applicationContext as ConnectApp

    /** The filters the providers search applies. */
    val providerFiltersViewModel: Lazy<ProviderFiltersViewModel> = lazy { ViewModelProvider.create(this)[ProviderFiltersViewModel::class] }
    /**
     * The search is built with the same ProviderFiltersViewModel instance that applyFilters writes
     * to, which is how chosen filters reach the results.
     */
    val providerSearchViewModel: Lazy<ProviderSearchViewModel> = lazy {
        val factory = viewModelFactory { initializer { ProviderSearchViewModel(app.providersRepository, providerFiltersViewModel.value) } }
        ViewModelProvider.create(this, factory)[ProviderSearchViewModel::class]
    }

    /** The filter screens' view models; each list filter offers the values the loaded providers have. */
    private inline fun <reified T : ViewModel> filter(crossinline create: () -> T) =
        lazy { ViewModelProvider.create(this, viewModelFactory { initializer { create() } })[T::class] }
    /**
     * Collects the values stored under one filter name across every item in the providers store's
     * current value, then removes duplicates and sorts them; items without that key add nothing.
     * For example, lists [b, a] and [a, c] give [a, b, c]. The store is read at each call, so the
     * values match whatever is loaded at that moment.
     */
    private fun valuesOf(name: String) = app.providersRepository.store.data.value.flatMap { it.filters[name].orEmpty() }.distinct().sorted()
    val genderFilterViewModel by filter { GenderFilterViewModel() }
    val insuranceFilterViewModel by filter { InsuranceFilterViewModel(InsuranceFilterRepository { valuesOf(INSURANCE) }) }
    val languageFilterViewModel by filter { LanguageFilterViewModel { valuesOf(LANGUAGE) } }
    val specialtyFilterViewModel by filter { SpecialtyFilterViewModel { valuesOf(ProvidersRepository.SPECIALTY) } }

    /** Applies the filter screens' choices to the search; the insurance filter keeps its choice for when it is reopened. */
    fun applyFilters() {
        val filters = providerFiltersViewModel.value
        // A null gender choice or Gender.ANY becomes an empty set. Any other choice becomes a
        // one-element set holding its enum name.
        filters.select(GENDER, setOfNotNull(genderFilterViewModel.selected.value?.takeIf { it != Gender.ANY }?.name))
        val insurance = insuranceFilterViewModel.selections.value
        // Writes through two value layers of filterState, setting the inner value to a new
        // InsuranceFilter that wraps the same selection set passed to select next.
        insuranceFilterViewModel.repository.filterState.value.value = InsuranceFilterRepository.InsuranceFilter(insurance)
        filters.select(INSURANCE, insurance)
        filters.select(LANGUAGE, languageFilterViewModel.selections.value)
        filters.select(ProvidersRepository.SPECIALTY, specialtyFilterViewModel.selections.value)
        // select only replaces entries in selections and leaves appliedFilters, which the search
        // reads, untouched. This call comes last so that it sees all four selections together.
        filters.updateFilters()
    }

    /** The tab row over the selected tab: the providers search, which opens its filters, or the saved providers' container. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        addView(ComposeView(requireContext()).apply {
            setContent { ConnectTheme {
                val nav = rememberNavController()
                // While a filter screen is open, back leaves it.
                DisposableEffect(nav) {
                    val callback = object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            // With no previous back stack entry, this callback turns itself off,
                            // re-dispatches back so the next enabled callback or the activity's
                            // default handles it, and then turns itself on again. If it stayed
                            // enabled, onBackPressed would call this same callback again and loop.
                            if (nav.previousBackStackEntry != null) nav.popBackStack() else { isEnabled = false; requireActivity().onBackPressedDispatcher.onBackPressed(); isEnabled = true }
                        }
                    }
                    requireActivity().onBackPressedDispatcher.addCallback(callback)
                    // The callback is removed when the effect leaves composition or nav changes,
                    // so an old controller cannot catch back presses.
                    onDispose { callback.remove() }
                }
                NavHost(nav, NavHostRoute.Providers.Landing) {
                    composable<NavHostRoute.Providers.Landing> {
                        Column {
                            TabContent(true)
                            // Only the Search tab shows the filter button and the results. On the
                            // Saved tab the Compose part is just the tab row, with the saved
                            // container visible below it.
                            if (selectedTabIndex.collectAsState().value == 0) {
                                TextButton({ nav.navigate(NavHostRoute.ProviderFilters.All) }) { Text("Filters") }
                                ProviderSearchPane(providerSearchViewModel.value) { DispatchingAction(3, context, it).invoke() }
                            }
                        }
                    }
                    composable<NavHostRoute.ProviderFilters.All> {
                        Column {
                            FILTERS.forEach { (route, title) -> TextButton({ nav.navigate(route) }) { Text(title) } }
                            // Apply copies the choices into the search filters before popping back
                            // to the landing destination. Leaving with back skips applyFilters, so
                            // the choices stay in the filter screens' view models without reaching
                            // the search.
                            TextButton({ applyFilters(); nav.popBackStack() }) { Text("Apply") }
                        }
                    }
                    // Each filter screen gets the same fragment-scoped view model every time it
                    // opens, so its selection survives navigating away and back.
                    composable<NavHostRoute.ProviderFilters.Gender> { GenderFilterScreen(genderFilterViewModel, true) }
                    composable<NavHostRoute.ProviderFilters.Insurance> { InsuranceFilterScreen(insuranceFilterViewModel, true) }
                    composable<NavHostRoute.ProviderFilters.Language> { LanguageFilterScreen(languageFilterViewModel, true) }
                    composable<NavHostRoute.ProviderFilters.Specialty> { SpecialtyFilterScreen(specialtyFilterViewModel, true) }
                }
            } }
        })
        addView(FrameLayout(context).apply { id = R.id.saved_providers_container })
    }

    /** The Saved tab is the saved providers fragment, added to its container when first selected; the container shows while it is selected. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectWithLifecycle(selectedTabIndex, FlowCollector { index ->
            view.findViewById<View>(R.id.saved_providers_container)!!.visibility = if (index == 1) View.VISIBLE else View.GONE
            // The tag lookup adds the saved fragment only once. Reselecting the tab, or a child
            // fragment manager that restored the fragment after recreation, finds the existing
            // one.
            if (index == 1 && childFragmentManager.findFragmentByTag(SAVED) == null) {
                childFragmentManager.beginTransaction().add(R.id.saved_providers_container, SavedProvidersFragment(), SAVED).commit()
            }
        })
    }

    /** The tab row; tabs can be switched only when [enabled]. */
    @Composable
    fun TabContent(enabled: Boolean) {
        val selected = selectedTabIndex.collectAsState().value
        Column {
            TabRow(selectedTabIndex = selected) {
                TABS.forEachIndexed { index, title ->
                    Tab(selected = index == selected, enabled = enabled, onClick = { selectedTabIndex.value = index }, text = { Text(title) })
                }
            }
        }
    }

    /**
     * The order of TABS fixes the indices 0 and 1 used above. The filter name constants key both
     * select and valuesOf, while the specialty key comes from ProvidersRepository.
     */
    private companion object {
        val TABS = listOf("Search", "Saved")
        const val SAVED = "saved"
        const val GENDER = "gender"
        const val INSURANCE = "insurance"
        const val LANGUAGE = "language"
        /** The filter screens the filters list opens, with their titles. */
        val FILTERS = listOf(
            NavHostRoute.ProviderFilters.Gender to "Gender",
            NavHostRoute.ProviderFilters.Insurance to "Insurance",
            NavHostRoute.ProviderFilters.Language to "Language",
            NavHostRoute.ProviderFilters.Specialty to "Specialty",
        )
    }
}
