// Stand-in for AndroidX Activity Compose, not served for the JVM: only the members this project calls.
package androidx.activity.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext

/** A launcher remembered in composition; results go to the latest onResult. */
class ManagedActivityResultLauncher<I, O> internal constructor(internal var launcher: ActivityResultLauncher<I>?) : ActivityResultLauncher<I>() {
    override fun launch(input: I) = (launcher ?: error("Launcher has not been initialized")).launch(input)
    override fun unregister() { launcher?.unregister() }
}

internal fun Context.findActivity(): ComponentActivity? {
    var c: Context? = this
    while (c is ContextWrapper) { if (c is ComponentActivity) return c; c = c.baseContext }
    return null
}

@Composable
fun <I, O> rememberLauncherForActivityResult(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ManagedActivityResultLauncher<I, O> {
    val current = rememberUpdatedState(onResult)
    val activity = LocalContext.current.findActivity()
    return remember(contract, activity) {
        ManagedActivityResultLauncher<I, O>(activity?.registerForActivityResult(contract) { current.value(it) })
    }
}

/** Sends back presses to [onBack] while [enabled] and in composition. */
@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val current = rememberUpdatedState(onBack)
    val callback = remember { object : OnBackPressedCallback(enabled) { override fun handleOnBackPressed() = current.value() } }
    SideEffect { callback.isEnabled = enabled }
    val dispatcher = LocalContext.current.findActivity()?.onBackPressedDispatcher
    DisposableEffect(dispatcher) {
        dispatcher?.addCallback(callback)
        onDispose { callback.remove() }
    }
}

/** Sets a [ComposeView] with [content] as this activity's content. */
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) =
    setContentView(ComposeView(this).apply { setContent(content) })
