package com.prinelio.core.data.repository

import android.content.Context
import com.prinelio.core.model.local.data.LoadDataResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable

/** Whether an in-app update is pending or has completed, kept across starts. */
class AppVersionRepository(context: Context) {
    enum class VersionStatus { CURRENT, UPDATE_AVAILABLE, UPDATE_COMPLETE }

    private val prefs = context.getSharedPreferences("app_version", Context.MODE_PRIVATE)
    private val status = MutableStateFlow(
        if (prefs.getBoolean(KEY_COMPLETE, false)) VersionStatus.UPDATE_COMPLETE else VersionStatus.CURRENT,
    )
    val versionStatus: StateFlow<VersionStatus> = status.asStateFlow()

    suspend fun setVersionUpdateComplete() {
        prefs.edit().putBoolean(KEY_COMPLETE, true).commit()
        status.value = VersionStatus.UPDATE_COMPLETE
    }

    private companion object { const val KEY_COMPLETE = "updateComplete" }
}

/** Progress of downloading the data manifest and the data it lists. */
class ManifestRepository {
    enum class DataDownloadStatus { IDLE, DOWNLOADING, COMPLETE, FAILED }

    @Serializable
    data class Manifest(val version: String, val files: List<String> = emptyList())

    private val status = MutableStateFlow(DataDownloadStatus.IDLE)
    val dataDownloadStatus: StateFlow<DataDownloadStatus> = status.asStateFlow()
    /** What the last [download] ended with; a screen shows a failure's error. */
    var lastResult: LoadDataResult? = null
        private set

    /** Runs [download]: DOWNLOADING while it runs, then COMPLETE, or FAILED when it throws. */
    suspend fun download(download: suspend () -> Unit): LoadDataResult {
        status.value = DataDownloadStatus.DOWNLOADING
        val result = runCatching { download() }
        lastResult = result.fold({ LoadDataResult.Success }, { LoadDataResult.Failure(it) })
        status.value = if (result.isSuccess) DataDownloadStatus.COMPLETE else DataDownloadStatus.FAILED
        return lastResult!!
    }

    companion object {
        /** The serializer of the manifest file. */
        fun create(): Any = Manifest.serializer()
    }
}

/** Whether the welcome screen still has to be shown: once per install, and at each start with a navigation held. */
class WelcomeRepository(context: Context) {
    enum class WelcomeStatus { SHOW, SHOWN }

    private val prefs = context.getSharedPreferences("welcome", Context.MODE_PRIVATE)

    /** The destination id of a navigation that was not ended, kept across starts. */
    var heldNavigation: String?
        get() = prefs.getString(KEY_NAVIGATION, null)
        set(value) { prefs.edit().putString(KEY_NAVIGATION, value).apply() }

    private val status = MutableStateFlow(if (prefs.getBoolean(KEY_SHOWN, false) && heldNavigation == null) WelcomeStatus.SHOWN else WelcomeStatus.SHOW)
    val welcomeStatus: StateFlow<WelcomeStatus> = status.asStateFlow()

    /** Records that the welcome screen was shown, so it is not shown again. */
    fun setWelcomeShown() {
        prefs.edit().putBoolean(KEY_SHOWN, true).apply()
        status.value = WelcomeStatus.SHOWN
    }

    private companion object {
        const val KEY_SHOWN = "shown"
        const val KEY_NAVIGATION = "heldNavigation"
    }
}
