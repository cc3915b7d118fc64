package com.prinelio.core.data.networking.navis

import okhttp3.OkHttpClient

/** The indoor navigation API, reached through [httpClient]. */
class NavisApiService(val httpClient: OkHttpClient)
