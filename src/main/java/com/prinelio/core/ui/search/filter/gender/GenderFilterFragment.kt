/*
 * Offers the three gender preferences as a single-select list with capitalised enum names as
 * labels.
 */
package com.prinelio.core.ui.search.filter.gender

import androidx.compose.runtime.Composable
import com.prinelio.core.ui.search.filter.base.BaseFilterSingleSelectViewModel
import com.prinelio.core.ui.search.filter.base.SingleSelectScreen

/** Provider gender preference. */
enum class Gender { ANY, FEMALE, MALE }

/**
 * Options follow declaration order, so ANY, the first entry, starts selected.
 */
class GenderFilterViewModel : BaseFilterSingleSelectViewModel<Gender>(Gender.entries)

@Composable
fun GenderFilterScreen(viewModel: GenderFilterViewModel, enabled: Boolean) {
    /**
     * Example: FEMALE becomes "female", then "Female".
     */
    SingleSelectScreen(viewModel, enabled) { it.name.lowercase().replaceFirstChar(Char::uppercase) }
}
