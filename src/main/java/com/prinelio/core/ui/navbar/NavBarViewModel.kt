package com.prinelio.core.ui.navbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinelio.core.data.repository.NavTriggerRepository
import com.prinelio.core.data.repository.RemindersRepository
import com.prinelio.core.data.room.dao.NavBarDao_Impl
import com.prinelio.core.model.db.action.ActionLink
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The nav bar's tabs, the selected tab and the alert prompts it raises. */
class NavBarViewModel @Inject constructor(
    val navTriggerRepository: Lazy<NavTriggerRepository>,
    val remindersRepository: Lazy<RemindersRepository>,
    val navBarDao: Lazy<NavBarDao_Impl>,
) : ViewModel() {
    /** One bottom tab; a more-menu tab opens the menu instead of navigating; [isSelected] as the bar shows it. */
    data class Tab(val actionLink: ActionLink, val isVisible: Boolean, val opensMoreMenu: Boolean, val isSelected: Boolean = false)

    class NavBarState(val tabs: StateFlow<List<Tab>>)

    /** A tab as handed to a click callback. */
    class NavBarTab(val item: ActionLink)

    /** The tabs shown; replaced whenever the configured tab list changes. */
    val tabs = MutableStateFlow<List<Tab>>(emptyList())
    val navBarState = NavBarState(tabs)
    val isMoreMenuOpen = MutableStateFlow(false)
    val selectedTabUrl = MutableStateFlow("")
    /** Raised when the user should be asked to turn notifications on. */
    val notificationEnabled = MutableStateFlow(false)
    /** Raised when the user should be asked to allow exact reminders. */
    val reminderEnabled = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            navBarDao.get().observeAll().collect { links ->
                tabs.value = links.map { Tab(it, it.isVisible, it.url.endsWith(MORE_MENU_PATH)) }
            }
        }
    }

    private companion object { const val MORE_MENU_PATH = "://open/moreMenu" }
}
