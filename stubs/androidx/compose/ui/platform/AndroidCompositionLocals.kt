// Stand-in for Compose UI Android (composition locals), not served for the JVM: only the members this project calls.
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

/** The Android Context of the view that hosts the composition. */
val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }
