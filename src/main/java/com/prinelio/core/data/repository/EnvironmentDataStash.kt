package com.prinelio.core.data.repository

import android.content.Context
import android.content.pm.ApplicationInfo
import com.prinelio.core.model.db.environment.Environment

/**
 * The backend environment the app talks to and its client credentials, kept in the app's
 * settings. The base URL is read from the "baseUrl" setting, then the `prinelio.api.baseUrl`
 * system property, then [DEFAULT_BASE_URL].
 */
class EnvironmentDataStash(context: Context) {
    enum class BuildVariant(val label: String) { DEBUG("Debug"), RELEASE("Release") }

    private val prefs = context.getSharedPreferences("environment", Context.MODE_PRIVATE)

    val buildVariant =
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) BuildVariant.DEBUG else BuildVariant.RELEASE

    val baseUrl: String
        get() = prefs.getString(KEY_BASE_URL, null) ?: System.getProperty(PROPERTY_BASE_URL) ?: DEFAULT_BASE_URL

    val environment: Environment get() = Environment(prefs.getString(KEY_NAME, null) ?: "Default", baseUrl)

    val networkName: String? get() = prefs.getString(KEY_NETWORK, null)

    /** Makes [environment] the backend every client sends to, on the data network named [network]. */
    fun store(environment: Environment, network: String?) = prefs.edit()
        .putString(KEY_NAME, environment.name).putString(KEY_BASE_URL, environment.baseUrl).putString(KEY_NETWORK, network).apply()

    val clientId: String get() = prefs.getString(KEY_CLIENT_ID, null).orEmpty()
    val clientKey: String get() = prefs.getString(KEY_CLIENT_KEY, null).orEmpty()

    companion object {
        const val DEFAULT_BASE_URL = "https://data.example/"
        const val PROPERTY_BASE_URL = "prinelio.api.baseUrl"
        private const val KEY_BASE_URL = "baseUrl"
        private const val KEY_NAME = "name"
        private const val KEY_NETWORK = "network"
        private const val KEY_CLIENT_ID = "clientId"
        private const val KEY_CLIENT_KEY = "clientKey"

        @Volatile private var instance: EnvironmentDataStash? = null

        fun getInstance(context: Context): EnvironmentDataStash =
            instance ?: synchronized(this) { instance ?: EnvironmentDataStash(context.applicationContext ?: context).also { instance = it } }
    }
}
