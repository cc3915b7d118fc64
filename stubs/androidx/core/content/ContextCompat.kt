// Stand-in for AndroidX Core (ContextCompat), not served for the JVM: only the members this project calls.
package androidx.core.content

import android.content.Context

object ContextCompat {
    @JvmStatic fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)
}
