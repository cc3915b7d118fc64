package com.prinelio.core.data.worker.pcap

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.prinelio.core.data.networking.BaseUrlInterceptor
import com.prinelio.core.data.networking.gz.interceptor.clientHeaders
import com.prinelio.core.data.repository.EnvironmentDataStash
import com.prinelio.core.model.remote.api.pcap.NewPcap
import com.prinelio.core.model.remote.api.pcap.Pcap
import com.prinelio.core.platform.GZLog
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

private val json = Json { ignoreUnknownKeys = true }

/** Sends [body] to [path] of the backend; the response text, or null on failure. */
private fun post(context: Context, path: String, body: RequestBody): String? {
    val stash = EnvironmentDataStash.getInstance(context)
    val client = OkHttpClient.Builder().addInterceptor(BaseUrlInterceptor(stash)).build()
    val request = Request.Builder().url(EnvironmentDataStash.DEFAULT_BASE_URL + path).clientHeaders(stash).post(body).build()
    return runCatching { client.newCall(request).execute().use { if (it.isSuccessful) it.body.string() else null } }
        .onFailure { GZLog.External.log("Pcap request $path failed", it) }.getOrNull()
}

/** Registers the capture given as "pcapJson" with the backend and passes its id and file on. */
class PcapRegistrationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val pcapJson = inputData.getString("pcapJson") ?: return Result.failure()
        val pcap = json.decodeFromString(NewPcap.serializer(), pcapJson)
        val response = post(applicationContext, "pcaps", pcapJson.toRequestBody("application/json".toMediaType()))
            ?: return Result.retry()
        val registered = json.decodeFromString(Pcap.serializer(), response)
        return Result.success(workDataOf("pcapId" to registered.id, "fileName" to pcap.fileName))
    }
}

/** Uploads the registered capture's file; the file is deleted once the backend has it. */
class PcapUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val id = inputData.getString("pcapId") ?: return Result.failure()
        val file = File(inputData.getString("fileName") ?: return Result.failure())
        if (!file.exists()) return Result.failure()
        post(applicationContext, "pcaps/$id/file", file.asRequestBody("application/octet-stream".toMediaType()))
            ?: return Result.retry()
        file.delete()
        return Result.success()
    }
}
