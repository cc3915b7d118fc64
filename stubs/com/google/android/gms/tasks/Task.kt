// Stand-in for Google Play services tasks, not served for the JVM: only the members this project calls.
package com.google.android.gms.tasks

/** The result of an asynchronous job: a value or an exception, once complete. */
class Task<T> {
    var isComplete = false
        private set
    var result: T? = null
        private set
    var exception: Exception? = null
        private set

    internal fun complete(value: T?, error: Exception?): Boolean {
        synchronized(this) {
            if (isComplete) return false
            result = value; exception = error; isComplete = true
        }
        return true
    }
}

/** Makes a [Task] and completes it: [setResult] with a value, [setException] with an exception. */
class TaskCompletionSource<T> {
    val task = Task<T>()

    fun setResult(result: T?) = check(task.complete(result, null)) { "Task is already complete" }

    fun setException(e: Exception) = check(task.complete(null, e)) { "Task is already complete" }
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

fun interface Continuation<T, R> {
    fun then(task: Task<T>): R
}
