/*
 * Signs image requests aimed at the default or configured backend host with the client headers,
 * then passes them through the base URL rewrite. Requests to any other host go on unchanged.
 */
package com.prinelio.core.data.networking.images

import com.prinelio.core.data.networking.BaseUrlInterceptor
import com.prinelio.core.data.networking.gz.interceptor.clientHeaders
import com.prinelio.core.data.repository.EnvironmentDataStash
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/** Image loads from the backend carry the client credentials and follow the base URL setting. */
class CoilInterceptor(private val stash: EnvironmentDataStash) : Interceptor {
    private val baseUrl = BaseUrlInterceptor(stash)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val hosts = setOf(EnvironmentDataStash.DEFAULT_BASE_URL.toHttpUrl().host, stash.baseUrl.toHttpUrl().host)
        if (request.url.host !in hosts) return chain.proceed(request)
        val signed = request.newBuilder().clientHeaders(stash).build()
        // A delegating chain swaps in the signed request, so the rewrite keeps the added headers
        // and proceeds on the real chain.
        return baseUrl.intercept(object : Interceptor.Chain by chain {
            override fun request() = signed
        })
    }
}
