/*
 * Runs one of many UI actions, picked by the integer kind given at construction, so that a single
 * callable type can serve every kind. The target and payload arrive untyped, and each branch casts
 * them to the types that kind expects. A kind paired with the wrong objects fails with a
 * ClassCastException when invoked. Most branches return Unit, but kind 7 returns a built API
 * service and kinds 22 to 24 return description strings. Some branches queue a new dispatcher for
 * later, so one call leads to another: kind 0 leads to 11 and then 18, and kind 1 leads to 10 and
 * then 17.
 */
package app.ui.callbacks

import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import androidx.core.os.bundleOf
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.PopBackStackState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.prinelio.core.R
import com.prinelio.core.data.networking.createHttpClientBuilder
import com.prinelio.core.data.networking.gz.AccessTokenFetcher
import com.prinelio.core.data.networking.gz.GZAuthApiService
import com.prinelio.core.data.networking.gz.interceptor.GZAuthRequestInterceptor
import com.prinelio.core.data.repository.DataLoadRepository
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.model.local.map.DroppedPin
import com.prinelio.core.model.local.map.RoutePreviewDestination
import com.prinelio.core.model.local.physician.ExtendedPracticeLocation
import com.prinelio.core.model.local.place.LocationButton
import com.prinelio.core.model.local.place.SavedLocationSummary
import com.prinelio.core.ui.indoor.pcap.PcapMenuDialog
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.navbar.NavBarViewModel
import com.prinelio.core.ui.parking.spot.SpotParkingViewModel
import com.prinelio.core.ui.places.PlacesTabFragment
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.core.ui.places.map.MapControlState
import com.prinelio.core.ui.places.map.MapType
import com.prinelio.core.ui.places.search.PlaceSearchFragment
import com.prinelio.core.ui.places.search.PlaceSearchViewModel
import com.prinelio.core.ui.saved.BaseSavedItemsFragment
import com.prinelio.core.ui.widget.dropdown.DropdownMenuOption
import com.prinelio.core.util.AnalyticsManager
import com.prinelio.core.util.copyToClipboard
import com.prinelio.core.util.extensions.findBaseActivity
import com.prinelio.map.GZMPoint
import com.prinelio.map.ui.compose.GZMCameraPositionState
import dev.chrisbanes.haze.HazeEffectNode
import dev.chrisbanes.haze.HazeSourceNode
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import parking.DismissParkingCheck
import app.map.CallbackAdapter
import placesearch.PlaceSearchDroppedPinJob
import placesearch.PlaceSearchRouteJob
import placestab.PlacesTabLambda
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import app.network.config.TabContentFactory

/**
 * The runtime types of target and payload are fixed only by kind. Callers must construct this with
 * matching objects, because nothing checks them before the casts.
 */
class ActionDispatcher2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : () -> Any {
    /**
     * The when is the return value, so each branch's last expression is what invoke yields.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            val fragment = target as NavBarFragment
            val placesTabFragment = fragment.placesTabFragment.value
            // The search step is queued through the places tab before the tab is shown. The
            // kind-11 dispatcher then defers further until the search fragment is created.
            placesTabFragment.withSearchFragment(ActionDispatcher2(11, placesTabFragment, payload as ActionLink))
            fragment.showPlacesTab()
            Unit
        }
        1 -> {
            val fragment = target as NavBarFragment
            val placesTabFragment = fragment.placesTabFragment.value
            placesTabFragment.withSearchFragment(ActionDispatcher2(10, placesTabFragment, payload as DroppedPin))
            fragment.showPlacesTab()
            Unit
        }
        2 -> {
            val url = (payload as NavBarViewModel.NavBarTab).item.url
            (target as (String) -> Unit).invoke(url)
            Unit
        }
        3 -> {
            (target as Context).findBaseActivity()?.startNavViewModel?.value?.endNavigation()
            (payload as OnBackPressedDispatcher?)?.onBackPressed()
            Unit
        }
        4 -> {
            (target as BaseSavedItemsFragment.SavedItemsData).onItemClick.invoke((payload as SavedLocationSummary).savedLocation)
            Unit
        }
        5 -> {
            val mapXY = (payload as GZMCameraPositionState).position.mapXY
            (target as Function1<GZMPoint, Unit>).invoke(mapXY)
            Unit
        }
        6 -> {
            val model = target as SpotParkingViewModel
            val panel = model.selectionState.value.visiblePanel
            // There are four outcomes. A level panel with returnToAreaOnBack set jumps to the area
            // panel once. A level or area panel without dismissOnBack steps back one panel.
            // Anything else tries to dismiss.
            if (panel == SpotParkingViewModel.VisiblePanel.LEVEL && model.returnToAreaOnBack) {
                // Back from the level panel returns to the area panel once
                model.returnToAreaOnBack = false
                val selectionState = model.selectionState
                // This retries until compareAndSet succeeds, so the panel change is not lost if
                // another writer replaces the state between the read and the write.
                do {
                    val current = selectionState.value
                } while (!selectionState.compareAndSet(current,
                        current.copy(visiblePanel = SpotParkingViewModel.VisiblePanel.AREA)))
            } else if (panel == SpotParkingViewModel.VisiblePanel.LEVEL && !model.dismissOnBack) {
                model.showPreviousPanel()
            } else if (panel == SpotParkingViewModel.VisiblePanel.AREA && !model.dismissOnBack) {
                model.showPreviousPanel()
            } else {
                AnalyticsManager.logEvent("DismissParking", emptyMap())
                // runBlocking holds the calling thread until the check returns. A true result
                // posts the ContinueNav message instead of calling the payload callback.
                if (runBlocking(EmptyCoroutineContext, DismissParkingCheck(model, null))) {
                    val parkingMessage = model.parkingMessage
                    do {
                        val current = parkingMessage.value
                    } while (!parkingMessage.compareAndSet(current, SpotParkingViewModel.ParkingMessage.ContinueNav))
                } else {
                    (payload as () -> Unit).invoke()
                }
            }
            Unit
        }
        7 -> {
            val fetcher = target as AccessTokenFetcher
            val context = fetcher.context
            val environmentDataStash = fetcher.environmentDataStash
            val repository = payload as DataLoadRepository
            // The HTTP client gets an interceptor built from the fetcher's environment data and
            // the given repository, so every request of the service goes through it.
            val httpBuilder = createHttpClientBuilder(context,
                    GZAuthRequestInterceptor(environmentDataStash, repository))
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.baseUrl("https://data.example/")
            retrofitBuilder.client(httpBuilder.build())
            val mapper = jacksonObjectMapper()
            // JavaTimeModule lets Jackson read and write java.time types.
            mapper.registerModule(JavaTimeModule())
            // With this feature disabled, parsed date-times keep the offset in the JSON instead of
            // being shifted to the context time zone.
            mapper.disable(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE)
            val jacksonConverterFactory = JacksonConverterFactory.create(mapper)
            retrofitBuilder.addConverterFactory(jacksonConverterFactory)
            // This is the one branch whose result is an object the caller uses: a Retrofit
            // implementation of GZAuthApiService.
            retrofitBuilder.build().create(GZAuthApiService::class.java)
        }
        8 -> {
            (target as () -> Unit).invoke()
            val fragment = payload as PlacesTabFragment
            if (fragment.isAdded) {
                val supportFragmentManager = fragment.childFragmentManager
                // The pop is enqueued on the child fragment manager, so it happens asynchronously
                // and not before this returns.
                supportFragmentManager.enqueueAction(PopBackStackState(supportFragmentManager, -1, 1), false)
            }
            Unit
        }
        9 -> {
            val placesTabFragment = target as PlacesTabFragment
            // The search fragment is added at most once. Storing it in searchFragment makes later
            // calls skip the add and only run the payload.
            if (placesTabFragment.searchFragment == null) {
                val pair = placesTabFragment.searchFragmentWithTag.value
                val fragment = pair.first
                val tag = pair.second
                val supportFragmentManager = placesTabFragment.childFragmentManager
                val transaction = BackStackRecord(supportFragmentManager)
                transaction.add(R.id.places_host_container, fragment, tag)
                transaction.commit()
                // The reference is set right after commit, which is asynchronous, so the fragment
                // may not be attached yet when the payload runs.
                placesTabFragment.searchFragment = fragment
            }
            (payload as PlacesTabLambda).invoke()
            Unit
        }
        10 -> {
            val searchFragment = (target as PlacesTabFragment).placeSearchFragment.value
            // The flag is set at once, before the deferred kind-17 or kind-18 work can run.
            searchFragment.pendingExternalAction = true
            searchFragment.runWhenAtLeast(Lifecycle.State.CREATED,
                    ActionDispatcher2(17, searchFragment, payload as DroppedPin))
            Unit
        }
        11 -> {
            val searchFragment = (target as PlacesTabFragment).placeSearchFragment.value
            searchFragment.pendingExternalAction = true
            searchFragment.runWhenAtLeast(Lifecycle.State.CREATED,
                    ActionDispatcher2(18, searchFragment, payload as ActionLink))
            Unit
        }
        12 -> {
            (target as LocationDetailPanelData).onValueSubmit.invoke((payload as MutableState<String>).value)
            Unit
        }
        13, 14 -> {
            (target as CallbackAdapter).invoke((payload as LocationButton.Action).actionLink)
            Unit
        }
        15 -> {
            AnalyticsManager.logEvent("IndoorButtonClick",
                    mapOf("mapSiteId" to (target as LocationButton.IndoorMap).mapSiteId))
            (payload as () -> Unit).invoke()
            Unit
        }
        16 -> {
            val dropdownMenuOption = target as DropdownMenuOption
            dropdownMenuOption.onClick()
            (payload as () -> Unit).invoke()
            Unit
        }
        17 -> {
            val viewModel = (target as PlaceSearchFragment).placeSearchViewModel.value
            viewModel.viewModelScope.launch(block = PlaceSearchDroppedPinJob(viewModel, payload as DroppedPin, null))
            Unit
        }
        18 -> {
            val viewModel = (target as PlaceSearchFragment).placeSearchViewModel.value
            // The route search is marked as not coming from a dropped pin, and the link is stored,
            // before the job starts.
            viewModel.fromDroppedPin = false
            val link = payload as ActionLink
            viewModel.searchAction = link
            viewModel.viewModelScope.launch(block = PlaceSearchRouteJob(viewModel, link, null))
            Unit
        }
        19 -> {
            val destination = (payload as PlaceSearchViewModel.BottomPanel.RoutePreview).destination
            (target as (RoutePreviewDestination) -> Unit).invoke(destination)
            Unit
        }
        20 -> {
            // The safe cast turns any non-indoor map type into null, so the dialog opens only for
            // an indoor map whose place has a site id.
            val indoorMap = (target as MutableState<MapControlState>).value.mapType as? MapType.IndoorMap
            val siteId = indoorMap?.place?.mapSiteId
            if (siteId != null) {
                val i = siteId.toInt()
                val pcapMenuDialog = PcapMenuDialog()
                // The site id reaches the dialog as an Int argument under the key mapSiteId.
                pcapMenuDialog.arguments = bundleOf("mapSiteId" to i)
                // The dialog is shown on the search fragment's parent manager with an empty tag.
                pcapMenuDialog.show((payload as PlaceSearchFragment).parentFragmentManager, "")
            }
            Unit
        }
        21 -> {
            (target as (Any) -> Unit).invoke(payload as ExploreAction)
            Unit
        }
        22 -> {
            val node = payload as HazeEffectNode
            "${target as String}: positionOnScreen=${node.positionOnScreen}, size=${node.size}"
        }
        23 -> {
            "areaOffsets changed. Current: ${(target as HazeEffectNode).areaOffsets}. " +
                    "New: ${payload as LinkedHashMap<*, *>}"
        }
        24 -> {
            val node = payload as HazeSourceNode
            val positionOnScreen = node.area.positionOnScreen
            val area = node.area
            val size = area.size
            val areaPosition = area.positionOnScreen
            "${target as String}: positionOnScreen=${positionOnScreen}, size=${size}, positionOnScreens=${areaPosition}"
        }
        25 -> {
            val context = target as Context
            val label = context.getString(R.string.direction_address)
            val address = (payload as ExtendedPracticeLocation).practiceLocation.formattedAddress
            // The label and the confirmation text come from string resources. The copied text is
            // the practice location's formatted address.
            copyToClipboard(context, label, address, context.getString(R.string.snack_bar_item_copied))
            Unit
        }
        26 -> {
            val index = target as Ref.IntRef
            // The shared counter is lowered before the check. For example, 2 becomes 1 and page 1
            // is selected. A value of 0 becomes -1, so no page changes, and later calls keep
            // lowering it.
            index.element = index.element - 1
            if (index.element >= 0) {
                (payload as IndoorNavFragment).requireBinding().viewPager.setCurrentItem(index.element, true)
            }
            Unit
        }
        27 -> {
            val fragment = target as NavBarFragment
            val deepLink = payload as String
            // Each known deep link defers a tab switch until the fragment is at least STARTED. Any
            // other string does nothing.
            when (deepLink) {
                "gozio://open/places" -> {
                    fragment.runWhenAtLeast(Lifecycle.State.STARTED, SwitchedCallback(fragment, "places",
                            NavBarTabCallback(fragment, 2), 0))
                }
                "gozio://open/dashboard" -> {
                    fragment.runWhenAtLeast(Lifecycle.State.STARTED, SwitchedCallback(fragment, "dashboard",
                            TabContentFactory(12), 0))
                }
                "gozio://open/moreMenu" -> {
                    fragment.runWhenAtLeast(Lifecycle.State.STARTED, SwitchedCallback(fragment, "menu",
                            TabContentFactory(11), 0))
                }
                "gozio://open/doctors" -> {
                    fragment.runWhenAtLeast(Lifecycle.State.STARTED, SwitchedCallback(fragment, "providers",
                            NavBarTabCallback(fragment, 3), 0))
                }
            }
            Unit
        }
        28 -> {
            val callback = target as (() -> Unit)?
            if (callback != null) {
                callback.invoke()
            } else {
                (payload as OnBackPressedDispatcher?)?.onBackPressed()
            }
            Unit
        }
        else -> {
            // Kind 29 and every other unlisted kind log the event, set the state to true, and then
            // invoke the target.
            AnalyticsManager.logEvent("FindMeButtonClick", emptyMap())
            (payload as MutableState<Boolean>).value = true
            (target as () -> Unit).invoke()
            Unit
        }
    }
}
