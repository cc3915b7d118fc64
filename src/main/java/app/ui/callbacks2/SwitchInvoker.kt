/*
 * Wraps a target object and a type number in a zero-argument function, so one class can serve as
 * many different small callbacks. Each call casts target to the class that the type expects. It
 * then either performs an action and returns Unit, or computes and returns a value such as a
 * client, a flow, a list, a descriptor or a message string. A target of the wrong class makes the
 * cast throw ClassCastException, and any type outside 0 to 28 is treated as a dashboard refresh.
 */
package app.ui.callbacks2

import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.lifecycle.viewModelScope
import app.ui.callbacks.ActionDispatcher
import com.prinelio.core.R
import com.prinelio.core.data.networking.RestClient
import com.prinelio.core.data.networking.images.CoilInterceptor
import com.prinelio.core.data.networking.navis.NavisApiService
import com.prinelio.core.data.orchestrator.JsonLogicOrchestrator
import com.prinelio.core.data.orchestrator.`JsonLogicOrchestrator$appDataMapFlow_delegate$lambda$2$$inlined$combine$1`
import com.prinelio.core.data.repository.DeepLinkRepository
import com.prinelio.core.data.repository.EnvironmentDataStash
import com.prinelio.core.data.repository.`FavoritesRepository$special$$inlined$map$1`
import com.prinelio.core.data.repository.`FavoritesRepository$special$$inlined$map$2`
import com.prinelio.core.data.repository.MenuRepository
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.ui.appointment.AppointmentViewModel
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.dashboard.DashboardViewModel
import com.prinelio.core.ui.indoor.IndoorMapVMHelper
import com.prinelio.core.ui.parking.level.LevelParkingActivity
import com.prinelio.core.ui.parking.spot.ParkingUnavailableDialog
import com.prinelio.core.ui.parking.spot.SpotParkingFragment
import com.prinelio.core.ui.places.NoRouteDialog
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.core.ui.places.map.MapBaseFragment
import com.prinelio.core.ui.providers.detail.ProviderDetailViewModel
import com.prinelio.core.ui.providers.filter.ProviderFiltersViewModel
import com.prinelio.core.ui.search.filter.base.BaseFilterListViewModel
import com.prinelio.core.ui.widget.toolbar.SearchToolbarState
import com.prinelio.map.ui.compose.GZMCameraPositionState
import dev.chrisbanes.haze.HazeArea
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.buildSerialDescriptor
import okhttp3.OkHttpClient
import filters.FilterUpdateTask
import app.text.MessageBuilder
import v2.PlayerPosition
import serialization.ContextDescriptor

/**
 * Opt-in is required because buildSerialDescriptor, used in case 24, is marked
 * InternalSerializationApi.
 */
@OptIn(InternalSerializationApi::class)
class SwitchInvoker(
    val target: Any?,
    val type: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (this.type) {
            0 -> {
                (target as LevelParkingActivity).hideLevelSelector(true)
                // Branches that only perform an action return Unit, so every branch still produces
                // a value for the Any? result.
                Unit
            }
            1 -> (target as GZMCameraPositionState).position.mapId
            2 -> {
                (target as ParkingUnavailableDialog).dismissInternal(false, false)
                Unit
            }
            3 -> {
                (target as SpotParkingFragment).parentFragmentManager.popBackStack()
                Unit
            }
            // Builds a new OkHttpClient on every call, with a CoilInterceptor that reads from the
            // stash.
            4 ->
                (target as EnvironmentDataStash)
                    .let { f: EnvironmentDataStash ->
                        OkHttpClient
                            .Builder()
                            .addInterceptor(CoilInterceptor(f))
                            .build()
                    }
            // Wraps the client held in RestClient's httpClient in a NavisApiService.
            5 ->
                (target as RestClient).httpClient.value.let {
                    NavisApiService(it)
                }
            // Combines five flows into one app data flow tied to this orchestrator: connection
            // state, current location, profile data and two mappings of the favourites data.
            // distinctUntilChanged drops repeated equal favourites values, so they cause no extra
            // combined emissions.
            6 ->
                (target as JsonLogicOrchestrator).run {
                    `JsonLogicOrchestrator$appDataMapFlow_delegate$lambda$2$$inlined$combine$1`(
                        arrayOf<Flow<*>>(
                            connectHost.get().state,
                            locationRepository.get().currentLocation,
                            userProfileRepository.get().dataStore.data,
                            `FavoritesRepository$special$$inlined$map$1`(favoritesRepository.get().dataStore.data).distinctUntilChanged(),
                            `FavoritesRepository$special$$inlined$map$2`(favoritesRepository.get().dataStore.data).distinctUntilChanged(),
                        ),
                        this,
                    )
                }
            7 -> {
                (target as NoRouteDialog).dismissInternal(false, false)
                Unit
            }
            8 ->
                (target as DeepLinkRepository).run {
                    // Returns the two localized titles in a fixed order: the log-in tutorial link
                    // first and the general FAQ second.
                    listOf(
                        context.getString(R.string.log_in_tutorial_link_title),
                        context.getString(R.string.title_faq_general),
                    )
                }
            9 -> (target as MenuRepository).menuDao.getAll()
            10 -> {
                (target as LocationDetailPanelData).onClick
                    .invoke()
                Unit
            }
            11 ->
                (target as MapBaseFragment).run {
                    // This returns parentFragment when set. Otherwise it always throws: "not
                    // attached" when context is null, and "not a child Fragment" when it is not.
                    parentFragment
                        ?: check(context != null) {
                            "Fragment $target is not attached to any Fragment or host"
                        }.run {
                            throw IllegalStateException(
                                "Fragment $target is not a child Fragment, it is directly attached to $context",
                            )
                        }
                }
            12 -> (target as PlayerPosition).currentPosition()
            // Cases 13 to 15 only build log text; the casts to nullable types let a null target
            // print as null.
            13 -> "Area does not overlap us. Skipping... ${target as HazeArea?}"
            14 -> "Drawing HazeArea GraphicsLayer: ${target as GraphicsLayer?}"
            15 -> "Background Areas observing: ${target as List<*>?}"
            16 ->
                (target as ProviderDetailViewModel).run {
                    // When detailState is null, nothing is triggered and the branch still returns
                    // Unit.
                    detailState.value?.let { providerDetail: ProviderDetailViewModel.ProviderDetail ->
                        val navTriggers = navTriggerRepository.get()
                        val deepLinks = deepLinkRepository.get()
                        // For example, physician id 42 gives the deep link open/doctors/42, while
                        // the share view path is MessageBuilder.concat of d/ and the id.
                        navTriggers.trigger(
                            NavTrigger.Share(
                                deepLinks.createShareLink(
                                    domain = "provider-share",
                                    view = MessageBuilder.concat("d/", providerDetail.physician.id),
                                    deepLink =
                                        deepLinks.createDeepLink(
                                            "open/doctors/" + providerDetail.physician.id,
                                        ),
                                    title = providerDetail.physician.displayName,
                                    imagePath = providerDetail.physician.imageUrl,
                                ),
                            ),
                        )
                    }
                    Unit
                }
            17 ->
                (target as ProviderDetailViewModel.ProviderDetail).actionLinks.any {
                    it.iconImageUrl != null
                }
            18 -> {
                val model = target as ProviderFiltersViewModel
                // The task runs in viewModelScope, so it is cancelled when the view model is
                // cleared, and this call returns before the task finishes.
                model.viewModelScope.launch(block = FilterUpdateTask(model, null))
                Unit
            }
            19 ->
                (target as SearchToolbarState).run {
                    // Only a collapsed toolbar is expanded, with focus set before expansion; an
                    // expanded toolbar is left as it is.
                    when (isExpanded.value) {
                        false -> {
                            isFocused.value = true
                            isExpanded.value = true
                        }
                        else -> Unit
                    }
                }
            20 -> {
                // Clear the pending camera update
                (target as IndoorMapVMHelper).cameraUpdate.update { null }
                Unit
            }
            21 -> {
                (target as HapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                Unit
            }
            // get returns null for a missing key, and a stored value that is not a String makes
            // the cast throw.
            22 -> (target as AppointmentViewModel).savedStateHandle.get<Any?>("contactLink") as String?
            23 -> {
                (target as BaseFragment).navigateBack()
                Unit
            }
            // Builds an open polymorphic descriptor with no type parameters and lets
            // ActionDispatcher with type 23 fill in its elements. The result is wrapped, together
            // with the serializer's base class, in a ContextDescriptor.
            24 ->
                (target as PolymorphicSerializer<*>).let { serializer ->
                    val descriptor =
                        buildSerialDescriptor(
                            "kotlinx.serialization.Polymorphic",
                            PolymorphicKind.OPEN,
                            *arrayOf<SerialDescriptor>(),
                            builder = ActionDispatcher(serializer, 23) as ClassSerialDescriptorBuilder.() -> Unit,
                        )
                    ContextDescriptor(descriptor, serializer.baseClass)
                }
            25 -> {
                (target as BaseFilterListViewModel).reload()
                Unit
            }
            26 ->
                (target as SerialDescriptor).hashCode()
            27 -> {
                (target as CompletableJob).complete()
                Unit
            }
            // Wraps the byte array in a read channel that yields exactly those bytes.
            28 -> ByteReadChannel(target as ByteArray)
            else -> {
                (target as DashboardViewModel).refresh(true)
                Unit
            }
        }
    }
}
