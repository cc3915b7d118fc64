// Stand-in for AndroidX WorkManager (time limiter), not served for the JVM: only the members this project calls.
package androidx.work.impl.background.greedy

import androidx.work.impl.WorkLauncher

/** Stops work that runs too long through [launcher]. */
class TimeLimiter(@JvmField val launcher: WorkLauncher)
