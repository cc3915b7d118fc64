// Stand-in for AndroidX WorkManager (constraint listener), not served for the JVM: only the members this project calls.
package androidx.work.impl.constraints

fun interface ConstraintListener<T> {
    fun onConstraintChanged(newValue: T)
}
