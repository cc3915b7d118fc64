package com.prinelio.core.data.worker.pcap

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.model.remote.api.pcap.NewPcap
import com.prinelio.core.model.remote.api.pcap.Pcap
import com.prinelio.core.platform.GZLog
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

private val json = Json { ignoreUnknownKeys = true }

/** The response text of [request], a call of the app's API service to [path], or null on failure. */
private suspend fun send(path: String, request: suspend () -> ResponseBody): String? =
    runCatching { request().use { it.string() } }
        .onFailure { GZLog.External.log("Pcap request $path failed", it) }.getOrNull()

private val Context.apiService get() = (applicationContext as ConnectApp).apiService

/** Registers the capture given as "pcapJson" with the backend and passes its id and file on. */
class PcapRegistrationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val pcapJson = inputData.getString("pcapJson") ?: return Result.failure()
        val pcap = json.decodeFromString(NewPcap.serializer(), pcapJson)
        val response = send("pcaps") { applicationContext.apiService.registerPcap(pcapJson.toRequestBody("application/json".toMediaType())) }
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
        send("pcaps/$id/file") { applicationContext.apiService.uploadPcapFile(id, file.asRequestBody("application/octet-stream".toMediaType())) }
            ?: return Result.retry()
        file.delete()
        return Result.success()
    }
}
