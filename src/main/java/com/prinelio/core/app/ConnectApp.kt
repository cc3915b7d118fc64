/*
 * Application class that builds each shared repository, DAO, API service and HTTP client on first
 * use through lazy delegates. These members are wired together: the menu repository reads the menu
 * DAO, the service factories read the environment stash and data load repository, and the rule
 * data flow draws on host state, location, profile and favorites. onCreate forces the debug
 * settings first, so their logging and location settings are applied, then logs the environment
 * and base URL.
 */
package com.prinelio.core.app

import android.app.Application
import android.app.Dialog
import com.prinelio.core.data.repository.DataLoadRepository
import com.prinelio.core.data.repository.DebugSettings
import com.prinelio.core.data.repository.EnvironmentDataStash
import com.prinelio.core.data.repository.FavoritesRepository
import com.prinelio.core.data.repository.LocationRepository
import com.prinelio.core.data.repository.ManifestRepository
import com.prinelio.core.data.repository.MenuRepository
import com.prinelio.core.data.repository.NavTriggerRepository
import com.prinelio.core.data.repository.PcapsRepository
import com.prinelio.core.data.repository.ProvidersRepository
import com.prinelio.core.data.room.dao.CareDao_Impl
import com.prinelio.core.data.room.dao.ConfigDao_Impl
import com.prinelio.core.data.room.dao.MenuDao_Impl
import com.prinelio.core.data.room.dao.NavBarDao_Impl
import com.prinelio.core.data.room.dao.OptionDao_Impl
import com.prinelio.core.platform.GZLog
import app.dispatch3.ActionRunner
import com.prinelio.core.data.repository.AppVersionRepository
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks.SwitchedCallback
import app.ui.callbacks2.SwitchInvoker
import app.ui.common.DefaultValueProvider
import com.prinelio.core.data.networking.RestClient
import com.prinelio.core.data.networking.gz.AccessTokenFetcher
import com.prinelio.core.data.networking.gz.GZApiService
import com.prinelio.core.data.networking.gz.GZAuthApiService
import com.prinelio.core.data.networking.navis.NavisApiService
import com.prinelio.core.data.orchestrator.JsonLogicOrchestrator
import com.prinelio.core.data.repository.UserProfileRepository
import com.prinelio.core.platform.GZConnectHost
import com.prinelio.ips.service.GZMLocationService
import com.prinelio.ips.GZMLocation
import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient

/** The application: holds the app-wide repositories and the blocking dialog shown over the current activity. */
class ConnectApp : Application() {
    /** The dialog shown over the current activity while the app is busy; null when none. */
    var dialog: Dialog? = null

    /**
     * Taken from EnvironmentDataStash.getInstance; httpClient and the start-up log read its base
     * URL.
     */
    val environmentDataStash by lazy { EnvironmentDataStash.getInstance(this) }
    /**
     * Holds this run's session id and access token; the service factories below receive this same
     * instance.
     */
    val dataLoadRepository by lazy { DataLoadRepository() }
    val locationRepository by lazy { LocationRepository() }
    val favoritesRepository by lazy { FavoritesRepository() }
    val navTriggerRepository by lazy { NavTriggerRepository() }
    val manifestRepository by lazy { ManifestRepository() }

    /** The tables the data load fills. */
    val navBarDao by lazy { NavBarDao_Impl() }
    val menuDao by lazy { MenuDao_Impl() }
    val optionDao by lazy { OptionDao_Impl() }
    val careDao by lazy { CareDao_Impl() }
    val configDao by lazy { ConfigDao_Impl() }
    /**
     * Built on menuDao, so the first access here creates the DAO as well.
     */
    val menuRepository by lazy { MenuRepository(menuDao) }
    val providersRepository by lazy { ProvidersRepository() }
    /**
     * pcapsRepository, debugSettings and appVersionRepository receive the app itself as their
     * context.
     */
    val pcapsRepository by lazy { PcapsRepository(this) }
    val debugSettings by lazy { DebugSettings(this) }
    val userProfileRepository by lazy { UserProfileRepository() }

    /** The app's API services and HTTP clients, each made by its factory; all send to the base URL setting. */
    val apiService by lazy { SwitchedCallback(this, environmentDataStash, dataLoadRepository, 1).invoke() as GZApiService }
    val authApiService by lazy { ActionDispatcher2(7, AccessTokenFetcher(this, environmentDataStash), dataLoadRepository).invoke() as GZAuthApiService }
    val imageHttpClient by lazy { SwitchInvoker(environmentDataStash, 4).invoke() as OkHttpClient }
    val restClient by lazy { RestClient(this) }
    val navisApiService by lazy { SwitchInvoker(restClient, 5).invoke() as NavisApiService }
    /**
     * Request URLs that are not absolute are resolved against the stash's base URL by the default
     * request plugin.
     */
    val httpClient by lazy { (DefaultValueProvider(2).invoke() as HttpClient).config { defaultRequest { url(environmentDataStash.baseUrl) } } }
    /** The data the app's rules read: host state, location, profile and the saved places and providers. */
    @Suppress("UNCHECKED_CAST")
    val appDataMap by lazy {
        // Sources are handed over as Lazy providers; the host provider makes a new GZConnectHost
        // each time it is asked.
        val orchestrator = JsonLogicOrchestrator({ GZConnectHost() }, { locationRepository }, { userProfileRepository }, { favoritesRepository })
        // The flow is built once, on first access of appDataMap, and the same instance is returned
        // afterwards.
        SwitchInvoker(orchestrator, 6).invoke() as Flow<Map<String, Any?>>
    }
    val appVersionRepository by lazy { AppVersionRepository(this) }

    /** The positioning service and its latest location. */
    val locationService by lazy { GZMLocationService() }
    /**
     * Reading serviceLocation also creates locationService, since the flow is made from it.
     */
    @Suppress("UNCHECKED_CAST")
    val serviceLocation by lazy { ActionRunner(locationService, 2).invoke() as StateFlow<GZMLocation?> }

    override fun onCreate() {
        super.onCreate()
        // Reading the property builds DebugSettings, whose init applies the log level, network
        // logging and location updates; this happens before the start line is logged, so the
        // chosen level is already in effect.
        debugSettings
        GZLog.OnDevice.log("App started, environment ${environmentDataStash.environment.name} at ${environmentDataStash.baseUrl}", null)
    }
}
