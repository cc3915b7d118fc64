// Stand-in for AndroidX Activity Compose (result launchers, setContent), not served for the JVM: only the members this project calls.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import android.content.ContextWrapper
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView

/** A launcher held by a composable; launches through the registered [launcher]. */
class ManagedActivityResultLauncher<I, O>(private val launcher: ActivityResultLauncher<I>) : ActivityResultLauncher<I>() {
    override fun launch(input: I) = launcher.launch(input)
    override fun unregister() = launcher.unregister()
}

/** A launcher whose results go to [onResult]; it registers with the activity of [LocalContext] when it first launches. */
@Composable
fun <I, O> rememberLauncherForActivityResult(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ManagedActivityResultLauncher<I, O> {
    val context = LocalContext.current
    val callback = rememberUpdatedState(onResult)
    return remember {
        ManagedActivityResultLauncher(object : ActivityResultLauncher<I>() {
            val registered by lazy {
                generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<ComponentActivity>().first()
                    .registerForActivityResult(contract) { callback.value(it) }
            }
            override fun launch(input: I) = registered.launch(input)
            override fun unregister() = registered.unregister()
        })
    }
}

/** Sets a [ComposeView] with [content] as this activity's content. */
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) =
    setContentView(ComposeView(this).apply { setContent(content) })
