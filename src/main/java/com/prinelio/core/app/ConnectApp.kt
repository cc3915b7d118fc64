package com.prinelio.core.app

import android.app.Application
import android.app.Dialog
import com.prinelio.core.data.repository.DataLoadRepository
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

/** The application: holds the app-wide repositories and the blocking dialog shown over the current activity. */
class ConnectApp : Application() {
    /** The dialog shown over the current activity while the app is busy; null when none. */
    var dialog: Dialog? = null

    val environmentDataStash by lazy { EnvironmentDataStash.getInstance(this) }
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
    val menuRepository by lazy { MenuRepository(menuDao) }
    val providersRepository by lazy { ProvidersRepository() }
    val pcapsRepository by lazy { PcapsRepository(this) }

    override fun onCreate() {
        super.onCreate()
        GZLog.OnDevice.log("App started, environment ${environmentDataStash.environment.name} at ${environmentDataStash.baseUrl}", null)
    }
}
