/*
 * Holds an integer selector and three untyped values, and when called as a no-argument function it
 * casts the values to the types the chosen branch expects and runs that branch's action. The
 * branches switch fragments in a nav bar host, build an API service over an HTTP client, update
 * Compose state and then fire callbacks, check routes and distances, and queue background upload
 * work. Both constructors fill the same four fields and differ only in argument order, so callers
 * must put each value in the slot its kind reads. Most kinds return Unit, but some return a
 * service, a map node or a Boolean, so a caller that uses the result depends on the kind it chose.
 */
package app.ui.callbacks

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.MapApplier
import com.google.maps.android.compose.MapClickListenerNode
import com.prinelio.core.R
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.data.networking.createHttpClientBuilder
import com.prinelio.core.data.networking.gz.GZApiService
import com.prinelio.core.data.networking.gz.interceptor.GZSessionRequestInterceptor
import com.prinelio.core.data.repository.DataLoadRepository
import com.prinelio.core.data.repository.EnvironmentDataStash
import com.prinelio.core.data.worker.pcap.PcapRegistrationWorker
import com.prinelio.core.data.worker.pcap.PcapUploadWorker
import com.prinelio.core.databinding.FragmentMapContainerBinding
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.db.physician.PhysicianWithAppointmentAction
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.model.local.link.CalendarEvent
import com.prinelio.core.model.local.map.DroppedPin
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.model.remote.api.pcap.NewPcap
import com.prinelio.core.model.remote.cm.place.detail.ParkingType
import com.prinelio.core.platform.GZLog
import com.prinelio.core.ui.appointment.AppointmentFragment
import com.prinelio.core.ui.appointment.AppointmentViewModel
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.base.LegacyNavTrigger
import com.prinelio.core.ui.debug.pcap.PcapUploadViewModel
import com.prinelio.core.ui.indoor.TooltipDialog
import com.prinelio.core.ui.indoor.TooltipDialogViewModel
import com.prinelio.core.ui.media.MediaViewModel
import com.prinelio.core.ui.media.selectMedia
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.nav.StartNavViewModel
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.places.map.indoor.IndoorMapFragment
import com.prinelio.core.ui.saved.BaseSavedItemsFragment
import com.prinelio.core.ui.saved.providers.SavedProvidersFragment
import com.prinelio.core.ui.search.filter.base.BaseFilterSingleSelectViewModel
import com.prinelio.core.ui.search.filter.location.LocationFilterViewModel
import com.prinelio.core.ui.welcome.WelcomeDialog
import com.prinelio.core.ui.welcome.WelcomeViewModel
import com.prinelio.core.ui.widget.scroll.AnchorSheetScaffoldState
import com.prinelio.core.ui.widget.scroll.AnchorSheetState
import com.prinelio.core.util.AnalyticsManager
import com.prinelio.core.util.canRequestBluetoothPermissions
import com.prinelio.core.util.copyToClipboard
import com.prinelio.core.util.extensions.collectWithLifecycle
import com.prinelio.core.util.extensions.toMapPoint
import com.prinelio.ips.GZMLocation

import indoormap.IndoorMapListener
import mapconfig.MapConfigListener
import app.dispatch3.ActionRunner
import app.text.MessageBuilder
import v2.PlayerPosition

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Runs one of several callbacks, chosen by [kind], on up to three captured values.
 */
class SwitchedCallback : () -> Any {
    /**
     * Selects the branch in invoke: 0 through 24 each have their own branch, and any other value,
     * negative ones included, falls into the distance check at the end.
     */
    val kind: Int
    /**
     * The three slots are untyped and each branch casts them, so a value of the wrong type throws
     * ClassCastException only when invoke runs, never at construction.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    // the flag only tells this overload apart; note that it takes [third] before [second]
    constructor(kind: Int, first: Any?, third: Any?, second: Any?, flag: Boolean) {
        // Fields are assigned by name, so calling this with (kind, a, b, c, true) stores b in
        // third and c in second.
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * Arguments follow the field order with kind last, so (host, binding, bundle, 4) gives first =
     * host, second = binding and third = bundle.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("LongMethod", "NestedBlockDepth", "ComplexMethod")
    override fun invoke(): Any {
        // Every branch is an expression, so the value of its last line is what invoke returns.
        return when (kind) {
            0 -> {
                val navBarFragment = this.first as NavBarFragment
                val tag = this.second as String
                // A child fragment already added under this tag is reused, and the factory in
                // third is called only when none exists, which keeps one instance per tag.
                val existing = navBarFragment.childFragmentManager.findFragmentByTag(tag) as? BaseFragment
                @Suppress("UNCHECKED_CAST")
                val fragment = existing ?: (this.third as (() -> BaseFragment)).invoke()

                // Nothing happens when the target is already current, so selecting the same tab
                // again does not re-run the hidden and shown hooks.
                if (navBarFragment.currentFragment != fragment) {
                    // The outgoing fragment is notified before the transaction hides it.
                    navBarFragment.currentFragment?.onFragmentHidden()
                    val transaction = navBarFragment.childFragmentManager.beginTransaction()
                    navBarFragment.currentFragment?.let { transaction.hide(it) }
                    // A new fragment is added with its tag so the lookup above finds it next time,
                    // while an existing one is only shown.
                    if (existing == null) {
                        transaction.add(R.id.nav_bar_fragment_container, fragment, tag)
                    } else {
                        transaction.show(fragment)
                    }
                    // commit schedules the transaction instead of running it at once, but
                    // currentFragment is updated right away, so the next call compares against the
                    // new target.
                    transaction.commit()
                    navBarFragment.currentFragment = fragment
                    // The shown hook runs only while the host is at least RESUMED, and in any
                    // earlier state it is not called here.
                    if (navBarFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        navBarFragment.currentFragment?.onFragmentShown()
                    }
                }
                Unit
            }
            1 -> {
                // Expects first to be a Context, second an EnvironmentDataStash and third a
                // DataLoadRepository, and the same Context goes both to the client builder and to
                // the session interceptor. The built service is what invoke returns.
                val dataLoadRepository = this.third as DataLoadRepository

                // build clients
                val httpClientBuilder: OkHttpClient.Builder = createHttpClientBuilder(
                    (this.first as Context),
                    GZSessionRequestInterceptor(
                        applicationContext = this.first,
                        stash = this.second as EnvironmentDataStash,
                        dataLoadRepository = dataLoadRepository,
                    ),
                )

                // build retrofit
                Retrofit.Builder()
                    .baseUrl("https://data.example/")
                    .client(httpClientBuilder.build())
                    .addConverterFactory(
                        JacksonConverterFactory.create(
                            jacksonObjectMapper().apply {
                                // JavaTimeModule lets the mapper read java.time types from
                                // response bodies.
                                registerModule(JavaTimeModule())

                                // keep the time zone given in the data instead of the context's
                                disable(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE)
                            },
                        ),
                    )
                    .build()
                    .create(GZApiService::class.java)
            }
            2 -> {
                // Only the physician's id is passed to the saved-items click handler.
                val savedItemsData = this.first as BaseSavedItemsFragment.SavedItemsData
                this.second as SavedProvidersFragment

                val physicianWithAppointmentAction = this.third as PhysicianWithAppointmentAction
                savedItemsData.onItemClick(physicianWithAppointmentAction.id)
                Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = this.first as (Any?) -> Unit
                // second is passed on without a cast, so the callback receives whatever was
                // captured, null included.
                val ruleUI = this.second

                @Suppress("UNCHECKED_CAST")
                val triggerEdit = this.third as MutableState<Boolean>
                callback(ruleUI)
                // The edit trigger is cleared only after the callback returns, so any read of it
                // inside the callback still sees the earlier value.
                triggerEdit.value = false
                Unit
            }
            4 -> {
                // third may be null and is passed as the saved state to the delegate setup.
                val host = this.first as IndoorMapFragment
                val bundle = this.third as Bundle?
                val binding: FragmentMapContainerBinding = this.second as FragmentMapContainerBinding

                // inflate the layout into the binding's container
                val view = host.layoutInflater.inflate(R.layout.indoor_map_view, binding.mapContainer, false)
                binding.mapContainer.addView(view)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The delegate is set up with both the saved bundle and the fragment's arguments
                // before map events are collected, so the first event reaches an already
                // configured delegate.
                host.indoorMapDelegate.setup(
                    bundle,
                    host.arguments,
                    host.childFragmentManager,
                    host,
                    MapConfigListener(host, 2),
                )
                // collectWithLifecycle ties the collection of mapEvents to host's lifecycle, and
                // each event goes to an IndoorMapListener built on host.
                host.collectWithLifecycle(host.viewModel.mapEvents, IndoorMapListener(host))
                Unit
            }
            5 -> {
                val coroutineScope = this.first as CoroutineScope
                val scaffoldState = this.second as AnchorSheetState
                @Suppress("UNCHECKED_CAST")
                val toggle = this.third as (() -> Unit)

                // The sheet toggle is launched in the scope and not awaited, so the third callback
                // runs at once and can take effect before the sheet finishes moving.
                coroutineScope.launch {
                    scaffoldState.toggle()
                }

                // The callback's result, Unit for this function type, is what invoke returns.
                toggle()
            }
            // Works like kind 5, but for the scaffold's sheet state type.
            6 -> {
                val coroutineScope = this.first as CoroutineScope
                val scaffoldState = this.second as AnchorSheetScaffoldState
                @Suppress("UNCHECKED_CAST")
                val toggle = this.third as (() -> Unit)

                coroutineScope.launch {
                    scaffoldState.toggle()
                }

                toggle()
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val selectedMapPin: MutableState<LatLng?> = this.second as MutableState<LatLng?>
                @Suppress("UNCHECKED_CAST")
                val callback = this.first as (LatLng?) -> Unit
                @Suppress("UNCHECKED_CAST")
                val closeTooltip = this.third as (() -> Unit)

                // The pin is read once, so the callback gets the value at click time, possibly
                // null, before the tooltip closes.
                val pin = selectedMapPin.value
                callback(pin)

                closeTooltip()
            }
            8 -> {
                // The IntRef is shared with the caller and holds the current page index across
                // calls.
                val lastFragmentToWatch = this.first as Ref.IntRef
                @Suppress("UNCHECKED_CAST")
                if (++lastFragmentToWatch.element < (this.second as List<Any>).count()) {
                    with((this.third as IndoorNavFragment).requireBinding()) {
                        viewPager.setCurrentItem(lastFragmentToWatch.element, true)
                    }
                }
                Unit
            }
            9 -> {
                // The location text is formatted only when the detail has a location name, and
                // otherwise the event gets null.
                val detail = this.second as AppointmentViewModel.CalendarDetail
                val location = detail.locationName?.let {
                    (this.third as AppointmentFragment).getString(R.string.calendar_location, it)
                }

                with(this.first as AppointmentViewModel) {
                    // The analytics event is logged before the place check, so it is recorded even
                    // when no place is loaded and nothing is added to the calendar.
                    AnalyticsManager.logEvent("AppointmentReminderAction", mapOf("type" to "calendar"))

                    place.value?.let { appointmentPlace ->
                        val navTrigger = navTriggerRepository.get()
                        // The link is built from the place's id, name and image, and the event
                        // uses the short link when present or the long link otherwise.
                        val deepLink = deepLinkRepository.get().createPlaceLink(
                            appointmentPlace.id,
                            appointmentPlace.name,
                            appointmentPlace.imageUrl,
                        )

                        val event = CalendarEvent(
                            detail.startTime,
                            detail.endTime,
                            location,
                            detail.title,
                            deepLink.shortLink ?: deepLink.longLink,
                        )
                        // Adding the event is left to the nav trigger, and no calendar is touched
                        // in this branch.
                        navTrigger.trigger(NavTrigger.AddToCalendar(event))
                    }
                }
                Unit
            }
            10 -> {
                with(this.first as AppointmentViewModel) {
                    // The analytics event is logged first, then the Context in third is used both
                    // to obtain the action handler and to handle the link string in second.
                    AnalyticsManager.logEvent("AppointmentReminderAction", mapOf("type" to "reschedule"))
                    val ctx = this@SwitchedCallback.third as Context
                    actionHandler(ctx).handleLink(ctx, this@SwitchedCallback.second as String)
                }
                Unit
            }
            11 -> {
                with(this.first as LocationFilterViewModel) {
                    val ctx = this@SwitchedCallback.second as Context
                    // The check applies only when the state is NearPostalCode with a non-null
                    // code. A code that is not exactly five ASCII digits, such as 1234 or 12a45,
                    // shows the error toast, while 12345 passes.
                    if ((filterState.value as? LocationFilterViewModel.LocationFilterState.NearPostalCode)
                            ?.postalCode
                            ?.let { !Regex("^[0-9]{5}\$").matches(it) } == true
                    ) {
                        Toast.makeText(
                            ctx,
                            ctx.getString(R.string.error_invalid_postal_code),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                    // The third callback runs whether or not the toast was shown, so an invalid
                    // code does not stop it. Its result is what invoke returns.
                    @Suppress("UNCHECKED_CAST")
                    (this@SwitchedCallback.third as () -> Unit).invoke()
                }
            }
            12 -> {
                val welcomeState = this.first as WelcomeViewModel.WelcomeModalState
                with(this.second as WelcomeViewModel) {
                    // Cases are checked in order: showing parking wins over an ongoing navigation,
                    // and the ActionRunner runs only when neither applies.
                    if (welcomeState.showParking) {
                        onCloseClick = "parking"
                        // A site whose parking type is LEVEL or SPOT gives the matching trigger
                        // for its id, while NONE or a missing site falls back to Back.
                        val legacyNavTrigger = site?.let {
                            when (it.parkingType) {
                                ParkingType.LEVEL -> LegacyNavTrigger.LevelParking(it.id)
                                ParkingType.SPOT -> LegacyNavTrigger.SpotParking(it.id)
                                ParkingType.NONE -> null
                            }
                        } ?: LegacyNavTrigger.Back()
                        navTrigger.tryEmit(legacyNavTrigger)
                    } else if (welcomeState.ongoingNavigation != null) {
                        // Navigation is continued through the dialog in third before that dialog
                        // is dismissed.
                        onCloseClick = "continue navigation"
                        (this@SwitchedCallback.third as WelcomeDialog).startNav.continueNavigation()
                        (this@SwitchedCallback.third as WelcomeDialog).dismiss()
                    } else {
                        // The view model is handed to an ActionRunner, which is run at once.
                        ActionRunner(this, 7).invoke()
                    }
                }
                Unit
            }
            13 -> {
                // The card's own title becomes the header argument and second fills the next slot,
                // while the last two are fixed to null and an empty map.
                val link = third as DashboardCardData.LinkList
                val linkHeader = link.card.title
                @Suppress("UNCHECKED_CAST")
                (first as (DashboardCardData.LinkList, String?, String?, String?, Map<String, Any>?) -> Unit).invoke(
                    link,
                    linkHeader,
                    second as String,
                    null,
                    emptyMap(),
                )
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                (first as BaseFilterSingleSelectViewModel<Any?>).onOptionSelected(second)
                (third as OnBackPressedDispatcher?)?.onBackPressed()
                Unit
            }
            // Unlike kind 13, second fills the header slot and a fixed saved-places link string
            // fills the next one.
            15 -> {
                @Suppress("UNCHECKED_CAST")
                (first as (DashboardCardData.SavedPlaces, String?, String?, String?, Map<String, Any>?) -> Unit)
                    .invoke(third as DashboardCardData.SavedPlaces, second as String, "example://open/places/saved", null, emptyMap())
            }
            // Same shape as kind 15, for saved providers with their own fixed link string.
            16 -> {
                @Suppress("UNCHECKED_CAST")
                (first as (DashboardCardData.SavedProviders, String?, String?, String?, Map<String, Any>?) -> Unit)
                    .invoke(third as DashboardCardData.SavedProviders, second as String, "example://open/doctors/saved", null, emptyMap())
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val selectedPin = (second as MutableState<Point?>).value
                // The pin callback runs only when a pin is selected, but back is pressed either
                // way unless the dispatcher in first is null.
                if (selectedPin != null) {
                    @Suppress("UNCHECKED_CAST")
                    (third as (Point) -> Unit)(selectedPin)
                }

                (first as OnBackPressedDispatcher?)?.onBackPressed()
                Unit
            }
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val ticketNumber = (second as MutableState<String>).value
                with(first as PcapUploadViewModel) {
                    // isAlreadyUploading is set before any work and is not reset in this branch,
                    // so later calls on the same view model go straight to the third callback.
                    if (!isAlreadyUploading) {
                        isAlreadyUploading = true
                        val repository = pcapsRepository
                        // The ticket number is joined onto the ongoing pcap's notes through an
                        // atomic update, and when nothing is recording the value stays null.
                        repository.mutableOngoingRecordingPcap.update { pcap ->
                            pcap?.copy(notes = MessageBuilder.join(pcap.notes, ticketNumber))
                        }
                        // The updated value is read back, so the serialized JSON includes the
                        // joined notes.
                        val ongoingPcap = repository.ongoingRecordingPcap.value
                        if (ongoingPcap != null) {
                            GZLog.External.log("Creating worker to upload current recording pcap", null)
                            val pcapJson = Json.encodeToString(NewPcap.serializer(), ongoingPcap)

                            val registrationConstraints = Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()

                            // Registration runs first, with the pcap JSON as input, and the upload
                            // worker is chained to start only after registration succeeds. Both
                            // need a connected network and wait at least 30 seconds (30000 ms)
                            // before starting.
                            val workContinuation: WorkContinuation = WorkManager.getInstance(repository.applicationContext)
                                .beginWith(
                                    OneTimeWorkRequest.Builder(PcapRegistrationWorker::class.java)
                                        .setInputData(workDataOf("pcapJson" to pcapJson))
                                        .setConstraints(registrationConstraints)
                                        .setInitialDelay(30000L, TimeUnit.MILLISECONDS)
                                        .build(),
                                )
                                .then(
                                    OneTimeWorkRequest.Builder(PcapUploadWorker::class.java)
                                        .setConstraints(registrationConstraints)
                                        .setInitialDelay(30000L, TimeUnit.MILLISECONDS)
                                        .build(),
                                )

                            workContinuation.enqueue()
                        }
                    }
                }
                // The third callback runs in every case, whether work was queued or skipped.
                @Suppress("UNCHECKED_CAST")
                (third as () -> Unit).invoke()
            }
            19 -> {
                val viewModel = second as TooltipDialogViewModel
                val dialog = third as TooltipDialog
                (first as CoroutineScope).launch {
                    viewModel.showTooltip(dialog)
                }
                Unit
            }
            20 -> {
                val actionLink = this.second as ActionLink
                // The action link's display label is what gets copied, and the title and dismiss
                // text come from string resources through the same Context.
                copyToClipboard(
                    context = this.first as Context,
                    title = (this.first as Context).getString(R.string.download_code_sample_python),
                    content = actionLink.displayLabel,
                    cancel = (this.first as Context).getString(R.string.dialog_ok),
                )
                // third is optional, and a null callback is skipped.
                @Suppress("UNCHECKED_CAST")
                (this.third as (() -> Unit)?)?.invoke()
                Unit
            }
            21 -> {
                val context = this.first as Context
                // When canRequestBluetoothPermissions returns false, the rationale handler held in
                // the state in third is called with false. Otherwise the scan and connect
                // permissions are requested together through the launcher in second.
                if (!context.canRequestBluetoothPermissions()) {
                    @Suppress("UNCHECKED_CAST")
                    val isOnShowRationalPermission = this.third as MutableState<(Boolean) -> Unit>
                    isOnShowRationalPermission.value.invoke(false)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val requestPermissions = this.second as ManagedActivityResultLauncher<Array<String>, *>
                    requestPermissions.launch(
                        arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"),
                    )
                }
            }
            22 -> {
                // Returns a new MapClickListenerNode bound to the applier's map rather than Unit,
                // and third must be non-null because of the cast to Any.
                val applier = this.first as MapApplier
                @Suppress("UNCHECKED_CAST")
                MapClickListenerNode(
                    applier.map,
                    this.second as GoogleMap.(Any?) -> Unit,
                    this.third as Any,
                )
            }
            23 -> {
                val player = this.first as PlayerPosition
                // The player's position is read at invoke time and passed, with the playing state,
                // to selectMedia.
                val position = player.currentPosition()
                val viewModel = this.second as MediaViewModel
                @Suppress("UNCHECKED_CAST")
                val isPlaying = this.third as MutableState<Any?>
                selectMedia(viewModel, isPlaying, position)
                Unit
            }
            24 -> {
                // Returns false when the place is null or has no map location, and otherwise the
                // route check from the location in third to that destination. second and third are
                // only cast in the latter case.
                val place = this.first as Place?
                place?.mapLocation?.let { destination ->
                    val viewModel = this.second as StartNavViewModel
                    val mapPin = this.third as GZMLocation
                    viewModel.routingRepository.isRouteAvailable(mapPin, destination)
                } ?: false
            }
            else -> {
                // Any kind outside 0 through 24 ends here and returns a Boolean.
                val viewModel = this.first as StartNavViewModel
                val selectedPin = this.third as DroppedPin
                // In this branch second is the user's location and third is the dropped pin. The
                // result is true unless both distance elements are -1.0, so [-1.0, 5.0] still
                // counts as computed.
                val userLocation = this.second as GZMLocation

                // Obtain distance between the dropped pin
                // and the user's location
                val distance = viewModel.routingRepository.routingEngine
                    .getDistance(userLocation.toMapPoint(), selectedPin.indoorMapPoint.toGZMMapPoint())

                // -1.0 in both elements of the array means the distance to the dropped pin
                // could not be computed
                (distance[0] != -1.0 || distance[1] != -1.0)
            }
        }
    }
}
