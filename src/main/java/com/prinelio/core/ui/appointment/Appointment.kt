package com.prinelio.core.ui.appointment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prinelio.core.data.repository.DeepLinkRepository
import com.prinelio.core.data.repository.NavTriggerRepository
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.nav.StartNavViewModel
import dagger.Lazy
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

/** An appointment reminder: its place and the calendar, route and reschedule actions. */
class AppointmentViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    val navTriggerRepository: Lazy<NavTriggerRepository>,
    val deepLinkRepository: Lazy<DeepLinkRepository>,
) : ViewModel() {
    /** What a calendar entry for the appointment holds. */
    data class CalendarDetail(
        val locationName: String?,
        val startTime: ZonedDateTime,
        val endTime: ZonedDateTime,
        val title: String,
    )

    /** The appointment's place, once known. */
    val place = MutableStateFlow<Place?>(null)
}

/** The appointment reminder screen. */
class AppointmentFragment : BaseFragment() {
    /** The activity's navigation session, used to route to the appointment's place. */
    val startNavViewModel: StartNavViewModel
        get() = ViewModelProvider.create(requireActivity())[StartNavViewModel::class]
}
