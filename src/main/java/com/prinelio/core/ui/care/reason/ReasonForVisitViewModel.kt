package com.prinelio.core.ui.care.reason

import androidx.lifecycle.ViewModel
import com.prinelio.core.model.local.nav.NavHostRoute
import kotlinx.coroutines.flow.MutableStateFlow

/** The reason-for-visit step; [navArgs] are its route's arguments. */
class ReasonForVisitViewModel(val navArgs: NavHostRoute.Care.ReasonForVisit) : ViewModel() {
    /** The route to go to next, once chosen. */
    val navRoute = MutableStateFlow<NavHostRoute?>(null)
}
