package com.prinelio.core.data.networking.gz

import android.content.Context
import com.prinelio.core.data.repository.EnvironmentDataStash

/** The backend's data API (Retrofit). */
interface GZApiService

/** The backend's sign-in API (Retrofit). */
interface GZAuthApiService

/** What a token request needs: the app context and the environment's client credentials. */
class AccessTokenFetcher(val context: Context, val environmentDataStash: EnvironmentDataStash)
