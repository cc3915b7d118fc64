package com.prinelio.core.data.repository

import android.content.Context
import android.net.Uri
import com.prinelio.core.data.room.dao.MenuDao
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.link.ShareLink
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.model.local.physician.PhysicianSearchResult
import com.prinelio.core.model.remote.api.pcap.NewPcap
import com.prinelio.core.util.isReminderPermissionGranted
import com.prinelio.ips.GZMLocation
import app.text.MessageBuilder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable

/** The latest location fix of the device, null until one arrives. */
class LocationRepository {
    val currentLocation = MutableStateFlow<GZMLocation?>(null)
}

/** Navigation requests from view models to the screen that handles them. */
class NavTriggerRepository {
    private val flow = MutableSharedFlow<NavTrigger>(extraBufferCapacity = 16)
    val triggers: SharedFlow<NavTrigger> = flow.asSharedFlow()

    fun trigger(trigger: NavTrigger) = flow.tryEmit(trigger)
}

/** Wait times by place id; the last emission is the current one. */
class WaitTimesDataSource {
    data class WaitTime(val waitTimeMinsNullable: Int?)

    val waitTimesFlow = MutableSharedFlow<Map<Int, WaitTime>>(replay = 1)
}

/** Saved places and providers, and the places viewed last. */
class FavoritesRepository {
    data class Favorites(val placeIds: Set<Int> = emptySet(), val physicianIds: Set<String> = emptySet(), val recentPlaceIds: List<Int> = emptyList())

    val dataStore = LocalStore(Favorites())

    fun recordView(placeId: Int) =
        dataStore.updateData { it.copy(recentPlaceIds = (listOf(placeId) + (it.recentPlaceIds - placeId)).take(MAX_RECENTS)) }

    fun isFavorite(place: Place) = place.id in dataStore.data.value.placeIds

    fun setFavorite(placeId: Int, favorite: Boolean) =
        dataStore.updateData { it.copy(placeIds = if (favorite) it.placeIds + placeId else it.placeIds - placeId) }

    fun setSavedProvider(physicianId: String, saved: Boolean) =
        dataStore.updateData { it.copy(physicianIds = if (saved) it.physicianIds + physicianId else it.physicianIds - physicianId) }

    private companion object { const val MAX_RECENTS = 10 }
}

/** The saved place ids of the favorites store. */
class `FavoritesRepository$special$$inlined$map$1`(flow: kotlinx.coroutines.flow.Flow<FavoritesRepository.Favorites>) :
    kotlinx.coroutines.flow.Flow<Set<Int>> by flow.map({ it.placeIds })

/** The saved provider ids of the favorites store. */
class `FavoritesRepository$special$$inlined$map$2`(flow: kotlinx.coroutines.flow.Flow<FavoritesRepository.Favorites>) :
    kotlinx.coroutines.flow.Flow<Set<String>> by flow.map({ it.physicianIds })

/** The signed-in user's profile. */
class UserProfileRepository {
    @Serializable
    data class UserProfile(val name: String? = null, val email: String? = null, val loggedInSystems: Set<String> = emptySet())

    val dataStore = LocalStore(UserProfile())
}

/** The capture being recorded and the last one finished, as JSON-ready records. */
class PcapsRepository(val applicationContext: Context) {
    val mutableNewPcap = MutableStateFlow<NewPcap?>(null)
    val newPcap: StateFlow<NewPcap?> = mutableNewPcap.asStateFlow()
    val mutableOngoingRecordingPcap = MutableStateFlow<NewPcap?>(null)
    val ongoingRecordingPcap: StateFlow<NewPcap?> = mutableOngoingRecordingPcap.asStateFlow()
    private var recording: Job? = null

    /** Records into a new file in the app's files: each of [fixes] is written into it until [stop]. */
    fun start(siteId: String?, fixes: Flow<GZMLocation?>) {
        val file = File(applicationContext.filesDir, "pcaps/${System.currentTimeMillis()}.pcap").apply { parentFile!!.mkdirs() }
        mutableOngoingRecordingPcap.value = NewPcap(file.path, siteId, System.currentTimeMillis())
        recording?.cancel()
        recording = CoroutineScope(Dispatchers.Unconfined).launch { fixes.filterNotNull().collect { file.appendText("$it\n") } }
    }

    /** Stops the recording; with [keep], its file stays as [newPcap], with [ticket] in its notes. */
    fun stop(ticket: String, keep: Boolean) {
        recording?.cancel()
        if (keep) ongoingRecordingPcap.value?.let { mutableNewPcap.value = it.copy(notes = MessageBuilder.join(it.notes, ticket)) }
        mutableOngoingRecordingPcap.value = null
    }
}

/** Whether appointment reminders are set up and notifications may be shown. */
class RemindersRepository(private val context: Context) {
    private val prefs = context.getSharedPreferences("reminders", Context.MODE_PRIVATE)

    fun isReminderSetUp() = prefs.getBoolean("reminderSetUp", false)

    fun setReminderSetUp(setUp: Boolean) = prefs.edit().putBoolean("reminderSetUp", setUp).apply()

    fun isNotificationReady() = isReminderSetUp() && context.isReminderPermissionGranted()
}

/** The menu entries stored by the last data load. */
class MenuRepository(val menuDao: MenuDao)

/** The providers of the loaded data. */
class ProvidersRepository {
    val store = LocalStore<List<PhysicianSearchResult>>(emptyList())

    /** The providers whose name or specialty contains [query] and that have a chosen value of each of [filters]. */
    fun search(query: String, filters: Map<String, Set<String>>): List<PhysicianSearchResult> {
        val text = query.trim()
        return store.data.value.filter { provider ->
            (provider.physician.displayName.contains(text, true) || provider.filters[SPECIALTY].orEmpty().any { it.contains(text, true) }) &&
                filters.all { (name, values) -> provider.filters[name].orEmpty().any { it in values } }
        }
    }

    /** The providers of [ids], the saved ones. */
    fun getProviders(ids: Set<String>) = store.data.value.filter { it.physician.id in ids }

    companion object { const val SPECIALTY = "specialty" }
}

/** Builds links into the app and shareable web links for them. */
class DeepLinkRepository(val context: Context) {
    fun createDeepLink(path: String): String = "example://" + path.trimStart('/')

    fun createShareLink(domain: String, view: String, deepLink: String, title: String?, imagePath: String?): ShareLink {
        val uri = Uri.Builder().scheme("https").authority("$domain.example").appendEncodedPath(view)
            .appendQueryParameter("link", deepLink)
        title?.let { uri.appendQueryParameter("title", it) }
        imagePath?.let { uri.appendQueryParameter("image", it) }
        return ShareLink(uri.build().toString(), null, title)
    }

    fun createPlaceLink(id: Int, name: String, imageUrl: String?) =
        createShareLink("place-share", "p/$id", createDeepLink("open/places/$id"), name, imageUrl)
}
