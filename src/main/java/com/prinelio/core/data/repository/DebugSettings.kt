package com.prinelio.core.data.repository

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import androidx.compose.runtime.mutableStateOf
import app.map.callbacks.CallbackDispatcher
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.platform.GZLog
import com.prinelio.core.platform.LogLevel
import com.prinelio.ips.GZMLocation

/**
 * The debug settings screen's switches, flags and capture site, kept in the app's settings by [NAMES]; each is Compose
 * state, so a screen shows it as it changes. Verbose sets the app log's level, network logging the HTTP clients' logging
 * and location whether location updates come in.
 */
class DebugSettings(private val app: ConnectApp) {
    private val prefs = app.getSharedPreferences("debug", Context.MODE_PRIVATE)
    private val states = NAMES.associateWith { mutableStateOf(prefs.getString(it, DEFAULTS[it])) }
    private val listener = LocationListener { app.locationRepository.currentLocation.value = CallbackDispatcher(app.locationService, 9)(it) as GZMLocation }

    init { apply() }

    operator fun get(name: String) = states.getValue(name).value
    fun on(name: String) = get(name).toBoolean()

    /** Stores [value] under [name]; null puts its default back. */
    operator fun set(name: String, value: Any?) {
        states.getValue(name).value = value?.toString() ?: DEFAULTS[name]
        prefs.edit().putString(name, states.getValue(name).value).apply()
        apply()
    }

    /** Applies each `name=value` line of [text]; a line without `=` or with a name not in [NAMES] is left out. */
    fun import(text: String) = text.lines().map { it.split('=', limit = 2) }.filter { it.size == 2 && it[0].trim() in NAMES }
        .forEach { (name, value) -> set(name.trim(), value.trim()) }

    fun reset() = NAMES.forEach { set(it, null) }

    @SuppressLint("MissingPermission")
    private fun apply() {
        GZLog.level = if (on("verbose")) LogLevel.VERBOSE else LogLevel.INFO
        networkLogging = on("networkLogging")
        val locations = app.getSystemService(LocationManager::class.java)!!
        if (on("location")) locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener) else locations.removeUpdates(listener)
    }

    companion object {
        val NAMES = listOf("pcapEnabled", "site", "autoUpload", "location", "debugLogs", "crashReporting", "networkLogging", "verbose",
            "mockData", "staging", "feature1", "feature2", "feature3") + (1..7).map { "flag$it" }
        private val DEFAULTS = mapOf("networkLogging" to "true")

        /** Whether the HTTP clients log their calls. */
        @Volatile var networkLogging = true
    }
}
