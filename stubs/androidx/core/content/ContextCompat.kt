// Stand-in for AndroidX Core (ContextCompat), not served for the JVM: only the members this project calls.
package androidx.core.content

import android.content.Context
import android.graphics.drawable.Drawable

object ContextCompat {
    @JvmStatic fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)
    @JvmStatic fun getColor(context: Context, id: Int): Int = context.getColor(id)
    @JvmStatic fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)
}
