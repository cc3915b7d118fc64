// Stand-in for AndroidX WorkManager (runtime: manager, database, processor, schedulers), not served for the JVM: only the members this project calls.
package androidx.work.impl

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.EnqueueRunnable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

enum class WorkState { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;
    val isFinished get() = this == SUCCEEDED || this == FAILED || this == CANCELLED }

/** One stored request: its worker, input, state and the ids it waits for. */
class WorkSpec(val request: OneTimeWorkRequest, val prerequisites: List<String>) {
    val id = request.id.toString()
    var state = if (prerequisites.isEmpty()) WorkState.ENQUEUED else WorkState.BLOCKED
    var scheduleRequestedAt = -1L
    var output = Data.EMPTY
}

/** The stored work specs. */
class WorkSpecDao internal constructor(private val db: WorkDatabase) {
    internal val specs get() = db.specs
    fun insert(spec: WorkSpec) { specs[spec.id] = spec }
    fun get(id: String): WorkSpec? = specs[id]
    /** Marks all unfinished work as not yet scheduled, so it is scheduled again. */
    fun resetScheduledState() = specs.values.filter { !it.state.isFinished }.forEach { it.scheduleRequestedAt = -1 }
    /** Ids of all unfinished work. */
    fun getAllUnfinishedWork(): List<String> = specs.values.filter { !it.state.isFinished }.map { it.id }
    fun dependents(id: String) = specs.values.filter { id in it.prerequisites }
}

/** In-memory work store with transactions: a transaction not marked successful is rolled back. */
class WorkDatabase {
    internal val specs = LinkedHashMap<String, WorkSpec>()
    private val lock = java.util.concurrent.locks.ReentrantLock()
    private var snapshot: Map<String, Pair<WorkState, Long>>? = null
    private var keys: Set<String>? = null
    private var success = false
    private val dao = WorkSpecDao(this)

    fun workSpecDao() = dao
    fun beginTransaction() {
        lock.lock()
        if (lock.holdCount == 1) {
            success = false; keys = specs.keys.toSet()
            // A rollback drops added specs and restores only state and scheduleRequestedAt, so
            // changed output stays, unlike a SQLite transaction, which undoes every write.
            snapshot = specs.mapValues { it.value.state to it.value.scheduleRequestedAt }
        }
    }
    fun setTransactionSuccessful() { success = true }
    fun endTransaction() {
        if (lock.holdCount == 1 && !success) {
            specs.keys.retainAll(keys!!)
            snapshot!!.forEach { (id, s) -> specs[id]?.apply { state = s.first; scheduleRequestedAt = s.second } }
        }
        lock.unlock()
    }
}

fun interface ExecutionListener {
    fun onExecuted(id: WorkGenerationalId, needsReschedule: Boolean)
}

class StartStopToken(val id: WorkGenerationalId)

fun interface Scheduler {
    fun schedule(vararg specs: WorkSpec)
}

/** Starts and stops work: reports each end to the listeners in [mOuterListeners], guarded by [mLock]. */
class Processor(private val manager: WorkManagerImpl) {
    @JvmField val mLock = Any()
    @JvmField val mOuterListeners = LinkedHashSet<ExecutionListener>()
    private val running = HashMap<String, java.util.concurrent.Future<*>>()

    fun startWork(token: StartStopToken) = synchronized(mLock) {
        val id = token.id.workSpecId
        if (id !in running) running[id] = manager.executor.submit { run(id) }
    }

    /**
     * The reason is ignored and the running Future is only cancelled with an interrupt, whereas
     * WorkManager passes the stop reason on to the worker it stops.
     */
    fun stopWork(token: StartStopToken, reason: Int) = synchronized(mLock) { running.remove(token.id.workSpecId)?.cancel(true) }

    private fun run(id: String) {
        val spec = manager.workDatabase.workSpecDao().get(id) ?: return
        if (spec.state != WorkState.ENQUEUED) return
        spec.state = WorkState.RUNNING
        val result = try {
            val cls = spec.request.workerClass
            // As WorkManager does, the input is the request's own merged with its prerequisites' outputs.
            val dao = manager.workDatabase.workSpecDao()
            val input = Data(spec.request.inputData.keyValueMap + spec.prerequisites.flatMap { dao.get(it)?.output?.keyValueMap.orEmpty().toList() })
            cls.getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(manager.applicationContext, WorkerParameters(spec.request.id, input)).startWork()
        } catch (e: Exception) { ListenableWorker.Result.failure() }
        // A retry re-enqueues the spec, so it runs again after its initial delay only; WorkManager
        // waits a backoff delay instead, exponential from 30 seconds by default.
        val retry = result is ListenableWorker.Result.Retry
        if (spec.state == WorkState.RUNNING) spec.state = when (result) {
            is ListenableWorker.Result.Success -> WorkState.SUCCEEDED.also { spec.output = result.outputData }
            is ListenableWorker.Result.Failure -> WorkState.FAILED
            else -> WorkState.ENQUEUED.also { spec.scheduleRequestedAt = -1 }
        }
        for (d in manager.workDatabase.workSpecDao().dependents(id)) when (spec.state) {
            WorkState.SUCCEEDED -> if (d.prerequisites.all { manager.workDatabase.workSpecDao().get(it)?.state == WorkState.SUCCEEDED }) d.state = WorkState.ENQUEUED
            WorkState.FAILED, WorkState.CANCELLED -> d.state = spec.state
            else -> {}
        }
        synchronized(mLock) {
            running.remove(id)
            mOuterListeners.forEach { it.onExecuted(WorkGenerationalId(id, 0), retry) }
        }
        Schedulers.schedule(manager.configuration, manager.workDatabase, manager.schedulers)
    }
}

/** Runs each scheduled spec after its initial delay (or 30 s later again while its network is missing). */
class DelayScheduler(private val manager: WorkManagerImpl) : Scheduler {
    override fun schedule(vararg specs: WorkSpec) = specs.forEach { spec ->
        val delay = if (spec.request.initialDelayMillis > 0) spec.request.initialDelayMillis else 0
        manager.timer.schedule({ start(spec) }, delay, TimeUnit.MILLISECONDS)
    }

    private fun start(spec: WorkSpec) {
        val cm = manager.applicationContext.getSystemService(ConnectivityManager::class.java)
        // Only an active network is checked, so UNMETERED is treated like CONNECTED, whereas
        // WorkManager also requires the network to be unmetered.
        if (spec.request.constraints.requiredNetworkType != NetworkType.NOT_REQUIRED && cm?.activeNetwork == null) {
            manager.timer.schedule({ start(spec) }, 30, TimeUnit.SECONDS)
        } else manager.processor.startWork(StartStopToken(WorkGenerationalId(spec.id, 0)))
    }
}

object Schedulers {
    /** Hands every enqueued, not yet scheduled spec to each scheduler. */
    @JvmStatic
    fun schedule(configuration: Configuration, workDatabase: WorkDatabase, schedulers: List<Scheduler>) {
        val now = System.currentTimeMillis()
        val eligible = synchronized(workDatabase) {
            workDatabase.specs.values.filter { it.state == WorkState.ENQUEUED && it.scheduleRequestedAt < 0 }.onEach { it.scheduleRequestedAt = now }
        }
        if (eligible.isNotEmpty()) schedulers.forEach { it.schedule(*eligible.toTypedArray()) }
    }
}

/** The process-wide WorkManager: stores requests in [workDatabase] and runs them on [configuration]'s executor. */
class WorkManagerImpl private constructor(val applicationContext: Context) : WorkManager() {
    /**
     * A single thread runs every worker and every enqueue step here, one at a time, whereas
     * WorkManager's default executor is a fixed pool of two to four threads.
     */
    internal val executor = Executors.newSingleThreadExecutor()
    internal val timer: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    val configuration = Configuration(executor)
    val workDatabase = WorkDatabase()
    val processor = Processor(this)
    val schedulers: List<Scheduler> = listOf(DelayScheduler(this))

    override fun beginWith(work: OneTimeWorkRequest): WorkContinuation = WorkContinuationImpl(this, listOf(work), null)
    override fun enqueue(work: OneTimeWorkRequest) = beginWith(work).enqueue()

    companion object {
        private var instance: WorkManagerImpl? = null
        @JvmStatic @Synchronized
        fun getInstance(context: Context): WorkManagerImpl =
            instance ?: WorkManagerImpl(context.applicationContext ?: context).also { instance = it }
    }
}

/** Requests [work] to run after [parent]'s requests. */
class WorkContinuationImpl(val workManagerImpl: WorkManagerImpl, val work: List<OneTimeWorkRequest>, val parent: WorkContinuationImpl?) : WorkContinuation() {
    val ids get() = work.map { it.id.toString() }
    var isEnqueued = false

    override fun then(work: OneTimeWorkRequest): WorkContinuation = WorkContinuationImpl(workManagerImpl, listOf(work), this)

    override fun enqueue() {
        if (isEnqueued) return
        val db = workManagerImpl.workDatabase
        workManagerImpl.executor.execute {
            check(!hasCycles(this, HashSet())) { "WorkContinuation has cycles ($this)" }
            db.beginTransaction()
            val schedule = try { EnqueueRunnable.processContinuation(this).also { db.setTransactionSuccessful() } } finally { db.endTransaction() }
            if (schedule) Schedulers.schedule(workManagerImpl.configuration, db, workManagerImpl.schedulers)
        }
    }

    companion object {
        /** True when a request id repeats along the chain of parents. */
        @JvmStatic
        fun hasCycles(continuation: WorkContinuationImpl, visited: MutableSet<String>): Boolean {
            if (continuation.ids.any { !visited.add(it) }) return true
            return continuation.parent?.let { hasCycles(it, visited) } ?: false
        }
    }
}
