// Stand-in for AndroidX WorkManager (enqueue and cancel steps), not served for the JVM: only the members this project calls.
package androidx.work.impl.utils

import androidx.work.Configuration
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkSpec
import androidx.work.impl.WorkState
import androidx.work.impl.model.WorkGenerationalId

object EnqueueRunnable {
    /** Stores the continuation's requests (its parents first); true when any was added. */
    @JvmStatic
    fun processContinuation(continuation: WorkContinuationImpl): Boolean {
        if (continuation.isEnqueued) return false
        val parentAdded = continuation.parent?.let { processContinuation(it) } ?: false
        val prerequisites = continuation.parent?.ids ?: emptyList()
        val dao = continuation.workManagerImpl.workDatabase.workSpecDao()
        continuation.work.forEach { dao.insert(WorkSpec(it, prerequisites)) }
        continuation.isEnqueued = true
        return parentAdded || continuation.work.isNotEmpty()
    }
}

/** Requests here carry no content-URI triggers, so the trigger-worker limit can't be exceeded. */
fun checkContentUriTriggerWorkerLimits(workDatabase: WorkDatabase, configuration: Configuration, continuation: WorkContinuationImpl) = Unit

object CancelWorkRunnable {
    /** Cancels work [id] and everything waiting for it, stopping it if running. */
    @JvmStatic
    fun cancel(workManager: WorkManagerImpl, id: String) {
        val dao = workManager.workDatabase.workSpecDao()
        val spec = dao.get(id) ?: return
        if (!spec.state.isFinished) spec.state = WorkState.CANCELLED
        workManager.processor.stopWork(StartStopToken(WorkGenerationalId(id, 0)), 0)
        dao.dependents(id).forEach { cancel(workManager, it.id) }
    }
}
