// Stand-in for AndroidX Core (ResourcesCompat), not served for the JVM: only the members this project calls.
package androidx.core.content.res

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper

object ResourcesCompat {
    /** Hears when a font resource has loaded, or that it failed. */
    abstract class FontCallback {
        abstract fun onFontRetrieved(typeface: Typeface)
        abstract fun onFontRetrievalFailed(reason: Int)
    }

    /** Loads font [id] and reports it to [callback] on [handler] (the main thread when null). */
    @JvmStatic
    fun getFont(resources: Resources, id: Int, callback: FontCallback, handler: Handler?) {
        val h = handler ?: Handler(Looper.getMainLooper())
        val font = runCatching { resources.getFont(id) }.getOrNull()
        h.post { if (font != null) callback.onFontRetrieved(font) else callback.onFontRetrievalFailed(-3) }
    }
}
