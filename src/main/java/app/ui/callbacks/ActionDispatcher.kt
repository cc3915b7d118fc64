package app.ui.callbacks

import android.content.Intent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptionsBuilder
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.data.repository.AppVersionRepository
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.data.room.dao.CareDao
import com.prinelio.core.data.room.dao.CareDao_Impl
import com.prinelio.core.data.room.dao.ConfigDao
import com.prinelio.core.data.room.dao.ConfigDao_Impl
import com.prinelio.core.data.room.dao.NavBarDao
import com.prinelio.core.data.room.dao.NavBarDao_Impl
import com.prinelio.core.data.room.dao.OptionDao
import com.prinelio.core.data.room.dao.OptionDao_Impl
import com.prinelio.core.model.db.place.Building
import com.prinelio.core.model.db.place.HoursRange
import com.prinelio.core.model.db.place.Site
import com.prinelio.core.model.local.map.MapPosition
import com.prinelio.core.model.local.nav.NavHostRoute
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.model.remote.api.pcap.Pcap
import com.prinelio.core.platform.GZLog
import com.prinelio.core.ui.base.BaseComposeDialogFragment
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.base.LegacyNavTrigger
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.navbar.NavBarAction
import com.prinelio.core.ui.navbar.NavBarViewModel
import com.prinelio.core.ui.parking.level.LevelParkingActivity
import com.prinelio.core.ui.parking.level.selector.ParkingLevelSelector
import com.prinelio.core.ui.parking.spot.`SpotParkingFragmentKt$ParkingSelectionPanel$1$2$invoke$lambda$6$lambda$4$lambda$3$$inlined$itemsIndexed$default$2`
import com.prinelio.core.ui.parking.spot.`SpotParkingFragmentKt$ParkingSelectionPanel$1$2$invoke$lambda$6$lambda$4$lambda$3$$inlined$itemsIndexed$default$3`
import com.prinelio.core.ui.providers.detail.ProviderDetailViewModel
import com.prinelio.core.ui.saved.BaseSavedItemsViewModel
import com.prinelio.core.ui.search.filter.base.BaseFilterListViewModel
import com.prinelio.core.util.AnalyticsManager
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.util.AttributeKey
import io.ktor.util.Attributes
import kotlin.coroutines.Continuation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import navigation.RouteCallbacks
import parking.ParkingSelectionState
import support.ClientCallbacks

/** One callback object whose behaviour is selected by [kind]; [target] is the captured receiver. */
@OptIn(InternalSerializationApi::class)
class ActionDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * Each kind casts arg and target to its own fixed pair of types, so pairing a kind with the
     * wrong objects throws ClassCastException. Kind 4 returns a Boolean, and kinds 6, 26 and 28
     * return a String. Kinds 7 to 10 return what the DAO call returns. Every other kind returns
     * Unit. Any kind not listed, including negative values, falls to the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val url = arg as String
            val model = target as NavBarViewModel
            // The lookup and the analytics index both use only visible tabs. With tabs A
            // (visible), B (hidden) and C (visible), a click on C logs tabIndex 1, not 2.
            val visibleTabs = model.navBarState.tabs.value.filter { it.isVisible }
            val tab = visibleTabs.firstOrNull { it.actionLink.url == url }
            // A url that matches no visible tab is ignored, with no event logged and no
            // navigation.
            if (tab != null) {
                AnalyticsManager.logEvent(
                    "BottomTabClick",
                    mapOf(
                        "actionUrl" to tab.actionLink.url,
                        "actionTitle" to tab.actionLink.displayLabel,
                        "tabIndex" to visibleTabs.indexOf(tab),
                    ),
                )
                // A tab flagged to open the more menu only sets the open flag and does not fire a
                // navigation trigger for its url.
                if (tab.opensMoreMenu) {
                    model.isMoreMenuOpen.update { true }
                } else {
                    model.navTriggerRepository.get().trigger(NavTrigger.Action(url))
                }
            }
            Unit
        }
        1 -> {
            val scope = arg as LazyListScope
            val state = target as ParkingSelectionState
            val items = state.items
            // Sizes the lazy list to the state's items and passes a null key. It pairs a
            // content-type lambda with a tracked composable item body, and both are built over the
            // same items list.
            scope.items(
                items.size,
                null,
                `SpotParkingFragmentKt$ParkingSelectionPanel$1$2$invoke$lambda$6$lambda$4$lambda$3$$inlined$itemsIndexed$default$2`(items),
                uncheckedCast<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(
                    -1091073711,
                    true,
                    `SpotParkingFragmentKt$ParkingSelectionPanel$1$2$invoke$lambda$6$lambda$4$lambda$3$$inlined$itemsIndexed$default$3`(items, state),
                )),
            )
            Unit
        }
        2 -> {
            val building = arg as Building?
            val presenter = (target as ParkingLevelSelector).presenter
            // The view is told about the building change only when a level is already selected. A
            // null building passes a null map building id.
            if (presenter.selectedLevel != null) {
                presenter.view?.onBuildingChanged(building?.mapBuildingId)
            }
            // The level map is keyed by building, so a building with no entry, or a null building
            // without a null key, shows no levels.
            val levels = presenter.levelsByBuilding[building]
            if (levels != null) {
                presenter.view?.showLevels(building, levels)
            }
            Unit
        }
        3 -> {
            GZLog.External.info("Added geofence for " + (target as Site).name)
            Unit
        }
        // An equality predicate: two Pcap values match when their ids are equal, whatever their
        // other fields hold.
        4 -> (arg as Pcap).id == (target as Pcap).id
        5 -> {
            GZLog.OnDevice.log("InAppUpdate: Update Completed Successfully", null)
            val repository = target as AppVersionRepository
            // runBlocking holds the calling thread until the suspend call finishes, so the
            // completion flag is stored before this callback returns.
            runBlocking { repository.setVersionUpdateComplete() }
            Unit
        }
        6 -> {
            // Builds "open - close" from the repository's formatter. If the formatter renders
            // 09:00 and 17:00, the result is "09:00 - 17:00".
            val range = arg as HoursRange
            val repository = target as PlacesRepository
            "${repository.timeFormatter.format(range.open)} - ${repository.timeFormatter.format(range.close)}"
        }
        // Room transaction wrappers: run the DAO's default implementation.
        7 -> CareDao.DefaultImpls.performTransaction(target as CareDao_Impl, arg as Continuation<Any?>)
        // Each of kinds 7 to 10 hands the continuation straight through, so the result follows the
        // suspend convention and may be the suspended marker rather than a value.
        8 -> ConfigDao.DefaultImpls.performTransaction(target as ConfigDao_Impl, arg as Continuation<Any?>)
        9 -> NavBarDao.DefaultImpls.performTransaction(target as NavBarDao_Impl, arg as Continuation<Any?>)
        10 -> OptionDao.DefaultImpls.performTransaction(target as OptionDao_Impl, arg as Continuation<Any?>)
        11 -> {
            val state = arg as CameraPositionState
            val latLng = target as LatLng
            MapPosition.LatLngZoom(latLng, 13.0f)
            // Centres the map camera on the captured point at zoom level 13 by replacing the whole
            // camera position.
            state.position = CameraPosition.builder().target(latLng).zoom(13.0f).build()
            Unit
        }
        12 -> {
            (target as ContentDrawScope).drawContent()
            Unit
        }
        13 -> {
            (target as AutofillNode).boundingBox = (arg as LayoutCoordinates).boundsInWindow()
            Unit
        }
        14 -> {
            val enabled = arg as Boolean
            val model = target as ProviderDetailViewModel
            // The toggle runs in viewModelScope, so this returns at once, and the work is
            // cancelled if the view model is cleared first.
            model.viewModelScope.launch { model.onToggle(enabled) }
            Unit
        }
        15 -> {
            val scope = arg as ContentDrawScope
            // Content is drawn before the gradient rectangle, so the gradient lies over the
            // content with SrcOver blending. Swapping the two calls would hide the gradient behind
            // it.
            scope.drawContent()
            scope.drawRect(target as LinearGradient, blendMode = BlendMode.SrcOver)
            Unit
        }
        16 -> {
            val model = target as BaseSavedItemsViewModel<Any>
            val items = model.savedItems.value
            if (items != null) {
                // When no item's key equals arg, indexOfFirst gives -1, getOrNull(-1) gives null,
                // and nothing is removed.
                val index = items.indexOfFirst { model.getItemKey(it) == arg }
                val item = model.savedItems.value?.getOrNull(index)
                if (item != null) {
                    // Removal gets the key, the index and the item itself, and it runs in
                    // viewModelScope without blocking the caller.
                    model.viewModelScope.launch { model.removeSavedItem(arg, index, item) }
                }
            }
            Unit
        }
        17 -> {
            // Acts as a completion handler: the client is cancelled only when a failure cause
            // arrives, and a normal completion (null) leaves it running.
            if (arg as Throwable? != null) {
                (target as HttpClient).cancel(null)
            }
            Unit
        }
        18 -> {
            val client = arg as HttpClient
            // The registry of installed plugins lives in the client's attributes and is created on
            // first use. Later plugins share that same Attributes instance.
            val installed = client.attributes.computeIfAbsent(AttributeKey<Attributes>("ApplicationPluginRegistry"), ClientCallbacks(0))
            val plugin = target as HttpClientPlugin<Any, Any>
            // A config must already be stored under this plugin's key, or the !! throws before
            // anything is installed. Ktor keeps the client's config and its blocks private.
            val clientConfig = HttpClient::class.java.getDeclaredField("config").apply { isAccessible = true }.get(client)
            val configs = HttpClientConfig::class.java.getDeclaredField("pluginConfigurations").apply { isAccessible = true }.get(clientConfig)
            val config = (configs as Map<*, *>)[plugin.key]!!
            // The plugin is prepared from its stored config block, then installed on the client,
            // and only then recorded in the registry under its key. If install throws, the plugin
            // is never recorded.
            val prepared = plugin.prepare(config as Any.() -> Unit)
            plugin.install(prepared, client)
            installed.put(plugin.key, prepared)
            Unit
        }
        19 -> {
            (target as HttpClientEngine).close()
            Unit
        }
        20 -> {
            val trigger = arg as LegacyNavTrigger
            // The handled flag makes each trigger act once, even if it is delivered again. It is
            // set after any branch, including triggers this dialog does not act on.
            if (!trigger.handled) {
                val fragment = target as BaseComposeDialogFragment
                when (trigger) {
                    is LegacyNavTrigger.Back -> fragment.dismiss()
                    is LegacyNavTrigger.DialogFragment -> {
                        val activity = fragment.activity
                        if (activity != null) {
                            // Shown through the host activity's fragment manager. When the dialog
                            // fragment is detached and has no activity, the dialog is skipped, but
                            // the trigger is still marked handled.
                            trigger.dialog.show(activity.supportFragmentManager, "")
                        }
                    }
                    is LegacyNavTrigger.LevelParking -> {
                        // The site id travels as the "siteId" extra. The dialog is dismissed after
                        // the activity is started, not before.
                        val intent = Intent(fragment.context, LevelParkingActivity::class.java)
                        intent.putExtra("siteId", trigger.siteId)
                        fragment.startActivity(intent)
                        fragment.dismiss()
                    }
                    is LegacyNavTrigger.SpotParking -> {
                        val context = fragment.context
                        if (context != null) {
                            // Spot parking opens through the nav bar action handler with the site
                            // id in a bundle. The dialog is dismissed even when there is no
                            // context and nothing was opened.
                            actionHandler(context).openNavBarAction(
                                context,
                                NavBarAction.SPOT_PARKING,
                                bundleOf("siteId" to trigger.siteId),
                            )
                        }
                        fragment.dismiss()
                    }
                    else -> {}
                }
                trigger.handled = true
            }
            Unit
        }
        21 -> {
            val trigger = arg as LegacyNavTrigger
            if (!trigger.handled) {
                val fragment = target as BaseFragment
                when (trigger) {
                    is LegacyNavTrigger.Back -> {
                        // The fragment's own back callback is disabled first. Otherwise the
                        // dispatcher would send the press back to that enabled callback and not
                        // perform the system back step.
                        fragment.backPressedCallback?.isEnabled = false
                        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                    is LegacyNavTrigger.PopupFragment -> {
                        (fragment.activity as? MainActivity)?.showPopup(trigger.fragment)
                    }
                    is LegacyNavTrigger.DialogFragment -> trigger.dialog.show(fragment.childFragmentManager, "")
                    is LegacyNavTrigger.WebView -> {
                        val context = fragment.context
                        // Each branch that needs a context skips its action when the fragment is
                        // detached, yet the trigger is still marked handled below.
                        if (context != null) {
                            actionHandler(context).openWebView(context, trigger.url, trigger.titleResId, trigger.options)
                        }
                    }
                    is LegacyNavTrigger.ChromeTab -> {
                        val context = fragment.context
                        if (context != null) {
                            actionHandler(context).openChromeTab(context, trigger.url, null, null)
                        }
                    }
                    is LegacyNavTrigger.LevelParking -> {
                        val intent = Intent(fragment.context, LevelParkingActivity::class.java)
                        intent.putExtra("siteId", trigger.siteId)
                        // The fragment stays in place here, unlike the dialog variant, which
                        // dismisses itself after starting the activity.
                        fragment.startActivity(intent)
                    }
                    is LegacyNavTrigger.SpotParking -> {
                        val context = fragment.context
                        if (context != null) {
                            actionHandler(context).openNavBarAction(
                                context,
                                NavBarAction.SPOT_PARKING,
                                bundleOf("siteId" to trigger.siteId),
                            )
                        }
                    }
                    is LegacyNavTrigger.SavedParking -> {
                        val context = fragment.context
                        if (context != null) {
                            actionHandler(context).openNavBarScreen(context, NavBarAction.SAVED_PARKING)
                        }
                    }
                    is LegacyNavTrigger.URI -> {
                        val context = fragment.context
                        if (context != null) {
                            actionHandler(context).openUri(context, trigger.uri)
                        }
                    }
                }
                trigger.handled = true
            }
            Unit
        }
        22 -> {
            (arg as ClassSerialDescriptorBuilder).annotations = emptyList()
            Unit
        }
        23 -> {
            val builder = arg as ClassSerialDescriptorBuilder
            // The polymorphic descriptor has two elements: "type", a string, and "value", a
            // contextual descriptor named after the base class. For a base class Shape, that name
            // is "kotlinx.serialization.Polymorphic<Shape>".
            builder.element("type", String.serializer().descriptor)
            val serializer = target as PolymorphicSerializer<*>
            builder.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<${serializer.baseClass.simpleName}>",
                    SerialKind.CONTEXTUAL,
                ),
            )
            // Annotations are copied from the serializer's finished descriptor, so this builder
            // must run after that descriptor can be read.
            builder.annotations = serializer.descriptor.annotations
            Unit
        }
        24 -> {
            val builder = arg as NavOptionsBuilder
            // Back-stack popping applies only when the captured route is the Map route. Any other
            // route leaves the builder unchanged.
            if ((target as NavHostRoute.Care) is NavHostRoute.Care.Map) {
                builder.popUpTo<NavHostRoute.Care.Map>(RouteCallbacks(26))
            }
            Unit
        }
        25 -> {
            val query = arg as String
            (target as BaseFilterListViewModel).searchQuery.update { query }
            Unit
        }
        26 -> {
            val index = arg as Int
            val descriptor = target as SerialDescriptor
            // Describes one element as "name: serialName". For example, element 0 named "id" with
            // an Int descriptor gives "id: kotlin.Int". The index must be within the descriptor's
            // element count.
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }
        27 -> {
            (arg as ClassSerialDescriptorBuilder).annotations = (target as KSerializer<*>).descriptor.annotations
            Unit
        }
        28 -> {
            val index = arg as Int
            val descriptor = target as SerialDescriptor
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }
        else -> {
            val builder = arg as ClassSerialDescriptorBuilder
            val descriptor = (target as KSerializer<*>).descriptor
            // Copies the first three element descriptors of the target under the names first,
            // second and third. The target descriptor must have at least three elements, and the
            // names are fixed whatever the target calls them.
            builder.element("first", descriptor.getElementDescriptor(0))
            builder.element("second", descriptor.getElementDescriptor(1))
            builder.element("third", descriptor.getElementDescriptor(2))
            Unit
        }
    }
}

/** A Kotlin `as` to a function type checks the arity first, which a ComposableLambda (arity 2 first) fails. */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any): T = value as T
