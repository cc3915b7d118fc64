package com.prinelio.core.data.networking.gz

import android.content.Context
import com.prinelio.core.data.repository.EnvironmentDataStash
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend's data API (Retrofit). */
interface GZApiService {
    /** Registers a packet capture; the answer is the registered [com.prinelio.core.model.remote.api.pcap.Pcap] as JSON. */
    @POST("pcaps")
    suspend fun registerPcap(@Body pcap: RequestBody): ResponseBody

    /** Uploads the file of the registered capture [id]. */
    @POST("pcaps/{id}/file")
    suspend fun uploadPcapFile(@Path("id") id: String, @Body file: RequestBody): ResponseBody
}

/** The backend's sign-in API (Retrofit). */
interface GZAuthApiService

/** What a token request needs: the app context and the environment's client credentials. */
class AccessTokenFetcher(val context: Context, val environmentDataStash: EnvironmentDataStash)
