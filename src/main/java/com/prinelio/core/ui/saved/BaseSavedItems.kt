package com.prinelio.core.ui.saved

import androidx.lifecycle.ViewModel
import com.prinelio.core.ui.base.BaseFragment
import kotlinx.coroutines.flow.StateFlow

/** Base of the saved-items screens. */
abstract class BaseSavedItemsFragment : BaseFragment() {
    /** Callbacks of the saved items list; [onItemClick] gets the clicked item's key. */
    class SavedItemsData(val onItemClick: (Any?) -> Unit)
}

/** A list of saved [T]s that can be removed by key. */
abstract class BaseSavedItemsViewModel<T> : ViewModel() {
    /** The saved items, or null before they are loaded. */
    abstract val savedItems: StateFlow<List<T>?>

    abstract fun getItemKey(item: T): Any?

    /** Removes [item], found at [index] under [key], from the saved items. */
    abstract suspend fun removeSavedItem(key: Any?, index: Int, item: T)
}
