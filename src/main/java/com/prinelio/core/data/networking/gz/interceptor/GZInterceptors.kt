/*
 * Adds the headers the backend expects to OkHttp requests. Both interceptors copy the request, set
 * the client id and key through clientHeaders, and then add their own headers. Because header()
 * replaces any earlier value with the same name, these values win over ones the caller set.
 */
package com.prinelio.core.data.networking.gz.interceptor

import android.content.Context
import com.prinelio.core.data.repository.DataLoadRepository
import com.prinelio.core.data.repository.EnvironmentDataStash
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal fun Request.Builder.clientHeaders(stash: EnvironmentDataStash) =
    header("X-Client-Id", stash.clientId).header("X-Client-Key", stash.clientKey)

/** Signs data requests with the client credentials and this run's session id. */
class GZSessionRequestInterceptor(
    private val applicationContext: Context,
    private val stash: EnvironmentDataStash,
    private val dataLoadRepository: DataLoadRepository,
) : Interceptor {
    // Adds the session id, which is fixed for this run, and the first locale of the device
    // configuration as Accept-Language, for example en-US.
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder().clientHeaders(stash)
            .header("X-Session-Id", dataLoadRepository.sessionId)
            .header("Accept-Language", applicationContext.resources.configuration.locales[0].toLanguageTag())
            .build(),
    )
}

/** Signs requests with the client credentials and, once known, the access token. */
class GZAuthRequestInterceptor(
    private val stash: EnvironmentDataStash,
    private val dataLoadRepository: DataLoadRepository,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().clientHeaders(stash)
        // Without a token yet, the request goes out with only the client headers. The volatile
        // token is read on each request, so a token stored later applies from then on.
        dataLoadRepository.accessToken?.let { builder.header("Authorization", "Bearer $it") }
        return chain.proceed(builder.build())
    }
}
