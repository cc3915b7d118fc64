// Stand-in for AndroidX WorkManager (work id), not served for the JVM: only the members this project calls.
package androidx.work.impl.model

data class WorkGenerationalId(val workSpecId: String, val generation: Int)
