// Stand-in for AndroidX Activity (result API), not served for the JVM: only the members this project calls.
package androidx.activity.result

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

/** Starts a request registered with registerForActivityResult. */
abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
    abstract fun unregister()
}

/** Keeps registered result requests by code and hands results back to their callbacks. */
class ActivityResultRegistry internal constructor(private val start: (code: Int, contract: androidx.activity.result.contract.ActivityResultContract<*, *>, input: Any?) -> Unit) {
    private val entries = mutableMapOf<Int, Pair<androidx.activity.result.contract.ActivityResultContract<*, *>, ActivityResultCallback<Any?>>>()
    private val codes = mutableMapOf<String, Int>()

    @Suppress("UNCHECKED_CAST")
    fun <I, O> register(key: String, contract: androidx.activity.result.contract.ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): ActivityResultLauncher<I> {
        val code = codes.getOrPut(key) { 0x1000 + codes.size }
        entries[code] = contract to (callback as ActivityResultCallback<Any?>)
        return object : ActivityResultLauncher<I>() {
            override fun launch(input: I) = start(code, contract, input)
            override fun unregister() { entries.remove(code); codes.remove(key) }
        }
    }

    /** Gives a result to the request [code]; false when none is registered under it. */
    fun dispatch(code: Int, result: (androidx.activity.result.contract.ActivityResultContract<*, *>) -> Any?): Boolean {
        val (contract, callback) = entries[code] ?: return false
        callback.onActivityResult(result(contract))
        return true
    }
}
