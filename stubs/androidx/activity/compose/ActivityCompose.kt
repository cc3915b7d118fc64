// Stand-in for AndroidX Activity Compose (launcher, setContent), not served for the JVM: only the members this project calls.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView

/** A launcher held by a composable; launches through the registered [launcher]. */
class ManagedActivityResultLauncher<I, O>(private val launcher: ActivityResultLauncher<I>) : ActivityResultLauncher<I>() {
    override fun launch(input: I) = launcher.launch(input)
    override fun unregister() = launcher.unregister()
}

/** Sets a [ComposeView] with [content] as this activity's content. */
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) =
    setContentView(ComposeView(this).apply { setContent(content) })
