// Stand-in for AndroidX Room runtime (executors, invalidation client), not served for the JVM: only the members this project calls.
package androidx.room

import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs database tasks one at a time on [executor]. */
class TransactionExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(Runnable { try { command.run() } finally { scheduleNext() } })
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}

/** The invalidation client of database [name]; this project only casts to it. */
class MultiInstanceInvalidationClient(val name: String)
