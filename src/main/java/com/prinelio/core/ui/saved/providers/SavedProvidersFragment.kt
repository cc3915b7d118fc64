package com.prinelio.core.ui.saved.providers

import com.prinelio.core.ui.saved.BaseSavedItemsFragment

/** The saved providers list. */
class SavedProvidersFragment : BaseSavedItemsFragment()
