package com.prinelio.core.model.local.data

import java.util.UUID

data class DebugEnvironmentInfo(val envName: String, val clientId: String, val clientKey: String, val variantLabel: String)

data class DebugAppInfo(val versionName: String, val versionCode: Long, val packageName: String)

/** One tracking session; a new one has a fresh id and start time. */
data class TrackingData(val id: String = UUID.randomUUID().toString(), val startedAt: Long = System.currentTimeMillis())

sealed class LoadDataResult {
    object Success : LoadDataResult()
    data class Failure(val error: Throwable) : LoadDataResult()
}
