// Stand-in for AndroidX WorkManager (requests, data, workers), not served for the JVM: only the members this project calls.
package androidx.work

import android.content.Context
import android.util.Log
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

/** WorkManager's log. */
open class Logger {
    /**
     * Every message goes to Log.d here, whereas WorkManager's default logger drops debug messages
     * because its default minimum logging level is INFO.
     */
    fun debug(tag: String, message: String) { Log.d(tag, message) }
    companion object {
        private val instance = Logger()
        @JvmStatic fun get(): Logger = instance
    }
}

enum class NetworkType { NOT_REQUIRED, CONNECTED, UNMETERED }

class Constraints(val requiredNetworkType: NetworkType) {
    class Builder {
        private var network = NetworkType.NOT_REQUIRED
        fun setRequiredNetworkType(type: NetworkType) = apply { network = type }
        fun build() = Constraints(network)
    }
}

/** Key-value input or output of a worker. */
class Data(val keyValueMap: Map<String, Any?>) {
    fun getString(key: String): String? = keyValueMap[key] as? String
    companion object { @JvmField val EMPTY = Data(emptyMap()) }
}

fun workDataOf(vararg pairs: Pair<String, Any?>) = Data(mapOf(*pairs))

/** One run of [workerClass] with its input, constraints and initial delay. */
class OneTimeWorkRequest internal constructor(
    val workerClass: Class<out ListenableWorker>, val inputData: Data, val constraints: Constraints, val initialDelayMillis: Long,
) {
    val id: UUID = UUID.randomUUID()

    class Builder(private val workerClass: Class<out ListenableWorker>) {
        private var input = Data.EMPTY
        private var constraints = Constraints(NetworkType.NOT_REQUIRED)
        private var delay = 0L
        fun setInputData(data: Data) = apply { input = data }
        fun setConstraints(c: Constraints) = apply { constraints = c }
        fun setInitialDelay(duration: Long, unit: TimeUnit) = apply { delay = unit.toMillis(duration) }
        fun build() = OneTimeWorkRequest(workerClass, input, constraints, delay)
    }
}

class WorkerParameters(val id: UUID, val inputData: Data)

/** Work run in the background; [startWork] gives its [Result]. */
abstract class ListenableWorker(val applicationContext: Context, val workerParams: WorkerParameters) {
    val inputData: Data get() = workerParams.inputData
    val id: UUID get() = workerParams.id
    abstract fun startWork(): Result

    sealed class Result {
        class Success(val outputData: Data = Data.EMPTY) : Result()
        class Failure(val outputData: Data = Data.EMPTY) : Result()
        object Retry : Result()
        companion object {
            @JvmStatic fun success(): Result = Success()
            @JvmStatic fun success(outputData: Data): Result = Success(outputData)
            @JvmStatic fun failure(): Result = Failure()
            @JvmStatic fun retry(): Result = Retry
        }
    }
}

abstract class Worker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    abstract fun doWork(): Result
    override fun startWork() = doWork()
}

abstract class CoroutineWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    abstract suspend fun doWork(): Result
    /**
     * Here startWork blocks the calling thread until doWork returns; in WorkManager, startWork
     * returns a ListenableFuture at once and doWork runs in a coroutine, on Dispatchers.Default by
     * default.
     */
    override fun startWork() = runBlocking { doWork() }
}

/** A chain of requests: each runs after the one before it succeeds. */
abstract class WorkContinuation {
    abstract fun then(work: OneTimeWorkRequest): WorkContinuation
    abstract fun enqueue()
}

abstract class WorkManager {
    abstract fun beginWith(work: OneTimeWorkRequest): WorkContinuation
    abstract fun enqueue(work: OneTimeWorkRequest)

    companion object {
        @JvmStatic fun getInstance(context: Context): WorkManager = WorkManagerImpl.getInstance(context)
    }
}

/** WorkManager's settings: the executor that runs workers. */
class Configuration(val executor: java.util.concurrent.Executor)
