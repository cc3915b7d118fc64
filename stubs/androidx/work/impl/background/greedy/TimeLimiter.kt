// Stand-in for AndroidX WorkManager (time limiter), not served for the JVM: only the members this project calls.
package androidx.work.impl.background.greedy

import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken

/** Stops work that runs too long through [b]. */
class TimeLimiter(@JvmField val b: Launcher) {
    /** Starts and stops work on a processor: [c] stops it with a reason. */
    class Launcher(private val processor: Processor) {
        fun c(token: StartStopToken, reason: Int) = processor.stopWork(token, reason)
    }
}
