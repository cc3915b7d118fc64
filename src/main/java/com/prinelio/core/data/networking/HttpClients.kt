package com.prinelio.core.data.networking

import android.content.Context
import com.prinelio.core.data.repository.EnvironmentDataStash
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Sends requests written against the default backend address to the configured one, so every
 * client the app builds follows the base URL setting of [EnvironmentDataStash].
 */
class BaseUrlInterceptor(private val stash: EnvironmentDataStash) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val default = EnvironmentDataStash.DEFAULT_BASE_URL.toHttpUrl()
        val target = stash.baseUrl.toHttpUrl()
        val url = request.url
        if (url.host != default.host || target == default) return chain.proceed(request)
        val path = url.encodedPath.removePrefix(default.encodedPath)
        val rewritten = url.newBuilder().scheme(target.scheme).host(target.host).port(target.port)
            .encodedPath(target.encodedPath.trimEnd('/') + "/" + path.trimStart('/')).build()
        return chain.proceed(request.newBuilder().url(rewritten).build())
    }
}

/** An OkHttp builder with [interceptor] and the base URL setting applied. */
fun createHttpClientBuilder(context: Context, interceptor: Interceptor): OkHttpClient.Builder =
    OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .addInterceptor(BaseUrlInterceptor(EnvironmentDataStash.getInstance(context)))
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)

/** The app's shared HTTP client, built on first use. */
class RestClient(context: Context) {
    val httpClient: Lazy<OkHttpClient> = lazy {
        val stash = EnvironmentDataStash.getInstance(context)
        OkHttpClient.Builder().addInterceptor(BaseUrlInterceptor(stash)).build()
    }
}
