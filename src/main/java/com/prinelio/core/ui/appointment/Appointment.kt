/*
 * Shows an appointment reminder built from a deep-link URI. The fragment reads the place id from
 * the path and the title, start and end from the query, stores the place in AppointmentViewModel,
 * and renders the title, the time range and the actions. The view model is scoped to the fragment
 * and built by a local factory that supplies a fresh SavedStateHandle and lambda-backed lazy
 * repositories. Directions runs a DispatchingAction and then opens IndoorNavFragment as a popup;
 * Add to calendar runs a SwitchedCallback with the parsed details.
 */
package com.prinelio.core.ui.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.dispatch2.DispatchingAction
import app.ui.callbacks.SwitchedCallback
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.DeepLinkRepository
import com.prinelio.core.data.repository.NavTriggerRepository
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.nav.StartNavViewModel
import com.prinelio.core.util.extensions.toUri
import dagger.Lazy
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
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

/** The appointment reminder screen of the "link" argument (example://open/appointment/<placeId>?title=&start=&end=). */
class AppointmentFragment : BaseFragment() {
    /** The activity's navigation session, used to route to the appointment's place. */
    val startNavViewModel: StartNavViewModel
        get() = ViewModelProvider.create(requireActivity())[StartNavViewModel::class]

    /**
     * Created on first access in onCreateView. The factory runs only when the fragment's
     * ViewModelStore holds no AppointmentViewModel, so a recreated view reuses the existing one.
     */
    val viewModel: AppointmentViewModel by lazy {
        // The application must be a ConnectApp, or the cast throws.
        val app = requireContext().applicationContext as ConnectApp
        ViewModelProvider.create(this, viewModelFactory {
            // The SavedStateHandle starts empty, and each get() on the deep link lambda builds a
            // new DeepLinkRepository.
            initializer { AppointmentViewModel(SavedStateHandle(), { app.navTriggerRepository }, { DeepLinkRepository(app) }) }
        })[AppointmentViewModel::class]
    }

    /** The title, time and place, with Directions (DispatchingAction kind 4) and Add to calendar (SwitchedCallback kind 9). */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing link argument throws at the !!.
        val link = arguments?.getString("link")!!.toUri()
        // For a path ending in appointment/42, the path segments are appointment and 42, so place
        // 42 is loaded; a missing or non-numeric second segment leaves place null.
        val place = link.pathSegments.getOrNull(1)?.toIntOrNull()?.let { PlacesRepository(requireContext()).getPlace(it) }
        viewModel.place.value = place
        // A missing or unparsable start or end throws here, while a missing title becomes empty.
        val detail = AppointmentViewModel.CalendarDetail(place?.name, ZonedDateTime.parse(link.getQueryParameter("start")),
            ZonedDateTime.parse(link.getQueryParameter("end")), link.getQueryParameter("title").orEmpty())
        val time = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
        // The end is shown as a time only, so its date never appears.
        val end = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        return ComposeView(requireContext()).apply {
            setContent { ConnectTheme {
                Column(Modifier.padding(16.dp)) {
                    Text(detail.title, style = MaterialTheme.typography.titleLarge)
                    Text("${detail.startTime.format(time)} – ${detail.endTime.format(end)}")
                    // The place name and Directions appear only when a place was found.
                    place?.let {
                        Text(it.name)
                        TextButton({
                            // The action runs first; the popup then opens only when the host
                            // activity is a MainActivity.
                            DispatchingAction(viewModel, this@AppointmentFragment, it).invoke()
                            (activity as? MainActivity)?.showPopup(IndoorNavFragment())
                        }) { Text("Directions") }
                    }
                    TextButton({ SwitchedCallback(viewModel, detail, this@AppointmentFragment, 9).invoke() }) { Text("Add to calendar") }
                }
            } }
        }
    }
}
