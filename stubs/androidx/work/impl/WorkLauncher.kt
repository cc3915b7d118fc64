// Stand-in for AndroidX WorkManager (work launcher), not served for the JVM: only the members this project calls.
package androidx.work.impl

/** Starts and stops work; [stopWork] stops it with a reason. */
interface WorkLauncher {
    fun stopWork(workSpecId: StartStopToken, reason: Int)
}

/** Launches work on [processor]. */
class WorkLauncherImpl(private val processor: Processor) : WorkLauncher {
    override fun stopWork(workSpecId: StartStopToken, reason: Int) { processor.stopWork(workSpecId, reason) }
}
