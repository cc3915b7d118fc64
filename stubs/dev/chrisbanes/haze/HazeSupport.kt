// Stand-in for Haze (Compose blur effects), not served for the JVM: only the members this project calls.
package dev.chrisbanes.haze

import android.util.Log

/** A cache keeping the [maxSize] most recently used entries. */
class SimpleLruCache<K, V>(private val maxSize: Int) {
    private val map = LinkedHashMap<K, V>(16, 0.75f, true)

    operator fun get(key: K): V? = map[key]

    operator fun set(key: K, value: V) {
        map[key] = value
        if (map.size > maxSize) map.remove(map.keys.first())
    }
}

object RenderEffect_androidKt {
    /** Cache of made render effects. */
    @JvmField val renderEffectCache: Lazy<SimpleLruCache<Any, Any>> = lazy { SimpleLruCache(50) }
}

object Log_androidKt {
    /** Logs the lazily built [message] under [tag] when debug logging is on for it. */
    @JvmStatic
    fun log(tag: String, message: () -> Any?) { if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, message().toString()) }
}
