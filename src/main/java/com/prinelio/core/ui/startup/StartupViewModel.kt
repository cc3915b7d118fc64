package com.prinelio.core.ui.startup

import androidx.lifecycle.ViewModel
import com.prinelio.core.R
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.Poi
import com.prinelio.core.model.local.data.AppData
import com.prinelio.core.model.local.data.LoadDataResult
import com.prinelio.core.platform.GZLog
import com.prinelio.core.ui.dashboard.DashboardViewModel
import com.prinelio.core.ui.debug.data.ChangeDataViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import startup.StartupUiState

/** Holds the start screen's state while the startup load runs in viewModelScope. */
class StartupViewModel(private val app: ConnectApp) : ViewModel() {
    val uiState = MutableStateFlow(StartupUiState())

    /**
     * The startup load: reads the app's data file into the app's stores, each table in one
     * transaction, then marks the state loaded. A file that can't be read leaves the stores as
     * they were and the download status FAILED.
     */
    suspend fun load() {
        val result = app.manifestRepository.download { fill(read()) }
        if (result is LoadDataResult.Failure) GZLog.OnDevice.log("Data load failed", result.error)
        uiState.update { StartupUiState.copyOf(it, LOADED) }
    }

    private fun read(): AppData = app.resources.openRawResource(R.raw.app_data).bufferedReader()
        .use { json.decodeFromString(AppData.serializer(), it.readText()) }

    private suspend fun fill(data: AppData) {
        PlacesRepository.store.value = PlacesRepository.PlacesData(
            data.places,
            data.hours,
            data.categories,
            data.site,
            data.buildings.associateWith { data.floors[it.mapBuildingId].orEmpty() },
            data.parkingLevels.map { Poi(it.id, it.name, description = it.description, imageUrl = it.imageUrl, mapLocation = it.mapLocation) },
            data.parkingAreas,
            data.categoryNames,
        )
        app.navBarDao.performTransaction(data.tabs)
        app.menuDao.performTransaction(data.menu)
        app.optionDao.performTransaction(data.options)
        app.careDao.performTransaction(data.care)
        app.configDao.performTransaction(data.config.toList())
        app.providersRepository.store.updateData { data.providers }
        DashboardViewModel.store.updateData { data.dashboard }
        ChangeDataViewModel.store.value = ChangeDataViewModel.ChangeDataState(data.environments, networks = data.networks)
    }

    companion object {
        const val LOADED = 16
        private val json = Json { explicitNulls = false }
    }
}
