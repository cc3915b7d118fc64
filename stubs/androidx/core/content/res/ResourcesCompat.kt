// Stand-in for AndroidX Core (ResourcesCompat), not served for the JVM: only the members this project calls.
package androidx.core.content.res

import android.graphics.Typeface

object ResourcesCompat {
    /** Hears when a font resource has loaded. */
    abstract class FontCallback {
        abstract fun onFontRetrieved(typeface: Typeface)
    }
}
