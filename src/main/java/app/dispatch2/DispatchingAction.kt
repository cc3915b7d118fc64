/*
 * Holds an integer case selector and two untyped operands, and on invocation casts the operands to
 * the types that case expects and runs one small UI, navigation, analytics or serialization step.
 * Cases 0 through 28 read `first` and `second` in their own ways. Any other kind, including the 29
 * set by the two-state constructor, reads a callback from `second` and a Boolean from `first` and
 * applies one to the other. Several cases return a value (serial descriptors, a name-to-index map,
 * a MutableState, a progress fraction, a location update, a URL path or a string); the rest fall
 * through to Unit. A kind paired with operands of the wrong types fails only when invoked, with a
 * cast error.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package app.dispatch2

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import app.actions.SingleArgumentAction
import app.builders.BuilderAction
import app.continuenav.ContinueNavCoroutine
import app.progress.ComposeStateHolder
import app.progress.ProgressState
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.model.db.option.CompleteOptionList
import com.prinelio.core.model.db.option.Option
import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.model.local.data.DebugEnvironmentInfo
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.model.local.place.LocationDetail
import com.prinelio.core.model.local.search.SortItem
import com.prinelio.core.model.remote.cm.search.SortType
import com.prinelio.core.ui.about.ClientSettingsViewModel
import com.prinelio.core.ui.appointment.AppointmentFragment
import com.prinelio.core.ui.appointment.AppointmentViewModel
import com.prinelio.core.ui.care.map.CareMapViewModel
import com.prinelio.core.ui.debug.location.MockLocationViewModel
import com.prinelio.core.ui.debug.logs.LogViewerViewModel
import com.prinelio.core.ui.debug.pcap.PcapUploadViewModel
import com.prinelio.core.ui.ehr.EHRLoginActivity
import com.prinelio.core.ui.ehr.EHRLoginViewModel
import com.prinelio.core.ui.navbar.NavBarAction
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.core.ui.places.detail.LocationDetailVMHelper
import com.prinelio.core.ui.search.filter.sort.SortSheetViewModel
import com.prinelio.core.ui.welcome.ContinueNavViewModel
import com.prinelio.core.ui.widget.toolbar.SearchToolbarState
import com.prinelio.core.util.AnalyticsManager
import com.prinelio.core.util.log.LogManager
import com.prinelio.ips.GZMLocation
import com.prinelio.ips.GZMRegion
import com.prinelio.map.toLocationUpdate
import dagger.Lazy
import io.ktor.http.Url
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames

/**
 * Implements `() -> Any?`, so an instance can be passed wherever a no-argument lambda is expected.
 * What `first` and `second` hold depends entirely on `kind`, and the constructor caller must match
 * them to the branch below.
 */
class DispatchingAction(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {

    /**
     * Stores the value state as `first` and the callback state as `second`, the reverse of the
     * parameter order. Kind 29 reaches the else branch, which calls the stored callback with the
     * stored Boolean.
     */
    constructor(callbackState: MutableState<*>, valueState: MutableState<*>) : this(29, valueState, callbackState)

    /**
     * The view model argument is not stored; kind 4 reaches the navigation view model through the
     * fragment's `startNavViewModel` instead.
     */
    constructor(viewModel: AppointmentViewModel, fragment: AppointmentFragment, place: Place) : this(4, fragment, place)

    /**
     * A branch that returns early yields its own value; every other branch ends at the final
     * `return Unit`.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val lambda = this
                val state = lambda.second as MutableState<Boolean>
                // The flag is cleared before the dismissal. A null `currentSnackbarData` means
                // nothing is showing, so the dismiss call is skipped.
                state.value = false
                val snackbarHostState = lambda.first as SnackbarHostState
                snackbarHostState.currentSnackbarData?.dismiss()
            }
            1 -> {
                val lambda = this
                val snackbarHostState = lambda.first as SnackbarHostState
                val currentSnackbarData = snackbarHostState.currentSnackbarData

                // Dismiss any visible snackbar.
                currentSnackbarData?.dismiss()

                // The dispatcher may be null, in which case only the snackbar dismissal happens;
                // otherwise the back press follows the dismissal.
                val dispatcher = lambda.second as OnBackPressedDispatcher?
                dispatcher?.onBackPressed()
            }
            2 -> {
                val lambda = this
                val viewModel = lambda.first as ClientSettingsViewModel
                val context = lambda.second as Context
                // The debug info is built from four stash values (environment name, client id,
                // client key and build-variant label) and handed to `LogManager.shareLogs` with
                // the context.
                val stash = viewModel.environmentDataStash
                LogManager.shareLogs(
                    context,
                    DebugEnvironmentInfo(
                        stash.environment.name,
                        stash.clientId,
                        stash.clientKey,
                        stash.buildVariant.label
                    )
                )
            }
            3 -> {
                val lambda = this
                val context = lambda.first as Context
                // The action handler is resolved from the context, and the physician id goes to
                // the provider-detail screen under the bundle key "physicianId".
                val navActionDispatcher = actionHandler(context)
                val physician = lambda.second as Physician
                val params = bundleOf("physicianId" to physician.id)
                navActionDispatcher.openNavBarAction(context, NavBarAction.PROVIDER_DETAIL, params)
            }
            4 -> {
                val lambda = this
                // The analytics event is logged before navigation starts, so it is recorded even
                // if `startNavigation` throws.
                AnalyticsManager.logEvent("AppointmentReminderAction", mapOf("type" to "route"))
                val viewModel = (lambda.first as AppointmentFragment).startNavViewModel
                val place = lambda.second as Place
                viewModel.startNavigation(place)
            }
            5 -> {
                val lambda = this
                val discriminator = lambda.first as String
                val serializer = lambda.second as SealedClassSerializer<*>
                // Names the descriptor by the discriminator and marks it as a sealed polymorphic
                // kind; its elements are added by a BuilderAction created with the serializer and
                // case 0.
                return buildSerialDescriptor(
                    discriminator,
                    PolymorphicKind.SEALED,
                    builder = BuilderAction(serializer, 0)
                )
            }
            6 -> {
                val lambda = this
                val serializer = lambda.first as KSerializer<*>
                // The enum serializer's own descriptor already lists one element per entry, in order.
                return serializer.descriptor
            }
            7 -> {
                val lambda = this
                val key = lambda.first as String
                val serializer = lambda.second as KSerializer<*>
                // Builds an OBJECT-kind descriptor named by the key, whose contents are filled by
                // a SingleArgumentAction created with the serializer and case 27.
                return buildSerialDescriptor(
                    key,
                    StructureKind.OBJECT,
                    builder = SingleArgumentAction(serializer, 27)
                )
            }
            8 -> {
                val lambda = this
                val listener = lambda.first as (Int?) -> Unit
                val place = (lambda.second as CareMapViewModel.CareListPlace).placeId
                // The listener takes `Int?`, so the place id is passed through as is.
                listener(place)
            }
            9 -> {
                val lambda = this
                val descriptor = lambda.first as SerialDescriptor
                val json = lambda.second as Json
                // Maps every accepted JSON key to its element index. For an enum with entries RED
                // and GREEN that is decoded case-insensitively, the map becomes {"red": 0,
                // "green": 1}. For a class under a snake-case strategy, element "userId" at index
                // 2 adds "user_id" to 2. A later put for the same key overwrites an earlier one.
                val builder = LinkedHashMap<String, Int>()
                val configuration = json.configuration
                // As the library's names map: enum names lower-cased when decoded case-insensitively,
                // a class's element names also as its naming strategy writes them.
                val lowercase = configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
                val strategy = if (descriptor.kind == StructureKind.CLASS) configuration.namingStrategy else null
                for (i in 0 until descriptor.elementsCount) {
                    // `singleOrNull` yields null when there is more than one JsonNames annotation,
                    // so aliases are read only from a single annotation. Each alias is lowercased
                    // under the same rule as the element names.
                    descriptor.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()?.names?.forEach { builder[if (lowercase) it.lowercase() else it] = i }
                    // The element's own name is added only when it is lowercased or the strategy
                    // rewrites it. With neither, the map holds only JsonNames aliases.
                    val name = descriptor.getElementName(i)
                    (if (lowercase) name.lowercase() else strategy?.serialNameForJson(descriptor, i, name))?.let { builder[it] = i }
                }

                // An empty result is returned as the shared `emptyMap` rather than the empty
                // LinkedHashMap.
                return if (builder.isEmpty()) emptyMap<String, Int>() else builder
            }
            10 -> {
                val lambda = this
                // A saved selection under "selectedOption" takes priority. `SortType.valueOf`
                // throws IllegalArgumentException if the saved string is not an entry name, and
                // the fallback `first()` throws on an empty sort-type list.
                val selectedOption = (lambda.first as SavedStateHandle).get<String?>("selectedOption")
                val selectedOptionSortType: SortType
                if (selectedOption != null) {
                    selectedOptionSortType = SortType.valueOf(selectedOption)
                } else {
                    selectedOptionSortType = ((lambda.second as SortSheetViewModel).sortTypes.value as List<SortType>).first()
                }
                // Wrapped in a MutableState so composition observes later writes; kind 17 writes a
                // chosen SortType into a `MutableState<SortType>`.
                return mutableStateOf(selectedOptionSortType)
            }
            11 -> {
                val lambda = this
                val detailViewModel = (lambda.first as LocationDetailVMHelper)
                val place = lambda.second as Place
                // Both repositories are held as dagger `Lazy`, so `get()` creates or fetches each
                // instance on first use.
                val navTriggerRepo = detailViewModel.navTriggerRepository.get()
                val deepLinkRepository = detailViewModel.deepLinkRepository.get()
                navTriggerRepo.trigger(
                    NavTrigger.Share(
                        deepLinkRepository.createPlaceLink(
                            place.id,
                            place.name,
                            place.imageUrl
                        )
                    )
                )
            }
            12 -> {
                val lambda = this
                val detailPanelData = (lambda.first as LocationDetailPanelData)
                // `onClick` always runs. The details callback runs only when the panel's data is
                // `LocationDetail.PlaceData` and `isNavigable` is true; null or other data types
                // skip it.
                detailPanelData.onClick.invoke()
                val onPlaceDetailsClick = lambda.second as () -> Unit
                val placeData = detailPanelData.placeData as? LocationDetail.PlaceData
                if (placeData?.isNavigable == true) {
                    onPlaceDetailsClick()
                }
            }
            13 -> {
                val lambda = this
                val map = (lambda.first as DashboardCardData.CareMap)
                val onClick = lambda.second as (card: DashboardCardData, title: String?, actionUrl: String?, imageUrl: String?, extras: Map<String, String>) -> Unit
                val actionUrl = map.card.actionUrl
                val title = map.card.title
                // A CareMap card reports its title and action URL, with a null image URL and no
                // extras.
                onClick(
                    map,
                    title,
                    actionUrl,
                    null,
                    emptyMap<String, String>()
                )
            }
            14 -> {
                val lambda = this
                val composeStateHolder = lambda.first as ComposeStateHolder
                val state = lambda.second as ProgressState
                var progress = 0f
                val isVisible = composeStateHolder.isVisible.value as Boolean
                if (isVisible) {
                    // Converts a percentage to a fraction: an intValue of 45 gives 0.45f. While
                    // the holder is not visible the result stays 0f whatever the progress.
                    progress = (state.progress.intValue / 100.0).toFloat()
                }
                return progress
            }
            15 -> {
                val lambda = this
                val dashboardCardLink = (lambda.second as DashboardCardData.Link)
                val onClick = lambda.first as (card: DashboardCardData, title: String?, actionUrl: String?, imageUrl: String?, extras: Map<String, String>) -> Unit
                val card = dashboardCardLink.card
                val lineTitle = card.lineTitle
                val actionUrl = card.actionUrl
                // A Link card reports its line title rather than a card title. The extras include
                // only the non-null pre and post titles, so a pre-title "New" with no post-title
                // yields {"cardPretitle": "New"}.
                onClick(
                    dashboardCardLink,
                    lineTitle,
                    actionUrl,
                    null,
                    buildMap {
                        card.linePreTitle?.let {
                            put("cardPretitle", it)
                        }
                        card.linePostTitle?.let {
                            put("cardPosttitle", it)
                        }
                    }
                )
            }
            16 -> {
                val lambda = this
                val saveProgressHolder = lambda.second as Lazy<*>
                val coroutine = ContinueNavCoroutine(lambda.first as ContinueNavViewModel, saveProgressHolder, null)
                // `runBlocking` blocks the calling thread until the continue-navigation coroutine
                // completes, then returns its result cast to `String?`.
                return runBlocking(EmptyCoroutineContext, coroutine) as String?
            }
            17 -> {
                val lambda = this
                val selectedSortTypeState = lambda.second as MutableState<SortType>
                // Copies the tapped item's sort type into the selection state that kind 10
                // created.
                selectedSortTypeState.value = (lambda.first as SortItem).sortType
            }
            18 -> {
                val lambda = this
                val onOptionReceived = lambda.first as (option: Option) -> Unit
                val optionList = lambda.second as CompleteOptionList
                // Hands the list's default option to the callback.
                onOptionReceived(optionList.defaultOption)
            }
            19 -> {
                val lambda = this
                val config = lambda.first as MockLocationViewModel.XYPickerConfig
                val point = lambda.second as Point?
                return GZMLocation(
                    "indoorXY-picker",
                    config.floor,
                    GZMRegion.IPS_REGION_IPS,
                    true,
                    siteId = config.siteId,
                    buildingId = config.buildingId,
                    x = point?.x ?: config.defaultPoint.x,
                    y = point?.y ?: config.defaultPoint.y
                ).toLocationUpdate()
            }
            20 -> {
                val lambda = this
                val viewModel = (lambda.first as LogViewerViewModel)
                val context = lambda.second as Context
                try {
                    // Shares all log lines joined by newlines as plain text through a system
                    // chooser. Any exception from `startActivity`, such as no app handling the
                    // intent, sets `shareFailed` to true instead of propagating.
                    context.startActivity(Intent.createChooser(Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, viewModel.viewState.value.lines.joinToString("\n"))
                        type = "text/plain"
                    }, null))
                } catch (e: Exception) {
                    viewModel.shareFailed.update { true }
                }
            }
            21 -> {
                val lambda = this
                val onMapLoaded = lambda.second as () -> Unit
                val mapView: View = lambda.first as View
                // Move the Google watermark from the bottom to the top of its parent.
                val googleMapsLogo = mapView.findViewWithTag<View>("GoogleWatermark")
                googleMapsLogo?.let {
                    // The cast requires the watermark's parent to use RelativeLayout params.
                    // Adding a rule with value 0 clears the bottom alignment before the top
                    // alignment is set.
                    val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                    it.layoutParams = layoutParams
                }
                // Called whether or not a watermark view was found.
                onMapLoaded()
            }
            22 -> {
                val lambda = this
                // The path runs from the first '/' after "<protocol>://" up to any query or fragment.
                val firstIndex = (lambda.first as ArrayList<Any?>).takeIf { it.isNotEmpty() }?.let {
                    val url = lambda.second as Url
                    url.toString().indexOf('/', url.protocol.name.length + 3)
                }?.takeIf { it != -1 }
                return firstIndex?.let { index ->
                    val query = (lambda.second as Url)
                    val fragmentStartIndex = query.toString().indexOfAny(charArrayOf('?', '#'), index)
                    if (fragmentStartIndex == -1) {
                        query.toString().substring(index)
                    } else {
                        query.toString().substring(index, fragmentStartIndex)
                    }
                } ?: ""
            }
            23 -> {
                val lambda = this
                val repo = (lambda.first as PcapUploadViewModel).pcapsRepository

                // Delete the file if there is one saved.
                repo.newPcap.value?.let { File(it.fileName).delete() }

                // The repository's pcap state is cleared even when no file was saved, and before
                // the completion callback runs.
                repo.mutableNewPcap.update { null }
                (lambda.second as () -> Any).invoke()
            }
            24 -> {
                val lambda = this
                val requester = lambda.second as FocusRequester
                val onKeyboardCodeEntered = lambda.first as () -> Unit
                // The code-entered callback runs before focus moves to the requester.
                onKeyboardCodeEntered()
                requester.requestFocus()
            }
            25 -> {
                val lambda = this
                val activity = lambda.second as EHRLoginActivity
                (lambda.first as EHRLoginViewModel).loginRequested.update { true }
                activity.gzConnectHost().get()!!
            }
            26 -> {
                val lambda = this
                // With a null controller the keyboard step is skipped, but the callback still
                // runs.
                val controller = lambda.first as SoftwareKeyboardController?
                controller?.hide()
                (lambda.second as () -> Unit).invoke()
            }
            27 -> {
                val lambda = this
                val toolbarState = lambda.first as SearchToolbarState
                // The toolbar is unfocused and collapsed only when it is currently expanded. The
                // callback then always receives an empty string.
                if (toolbarState.isExpanded.value as Boolean) {
                    toolbarState.isFocused.value = false
                    toolbarState.isExpanded.value = false
                }
                (lambda.second as (String) -> Unit).invoke("")
            }
            28 -> {
                val lambda = this
                // The event name comes from `first` and its parameters from `second`.
                AnalyticsManager.logEvent(lambda.first as String, lambda.second as Map<String, *>)
            }
            else -> {
                // Both states are read at invocation time, so the callback current then receives
                // the Boolean current then.
                val callback = (second as MutableState<(Boolean) -> Unit>).value
                val value = (first as MutableState<Boolean>).value
                callback(value)
            }
        }
        return Unit
    }
}
