@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app

import androidx.compose.animation.*
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.unit.Density
import org.robolectric.RuntimeEnvironment

/** A 400x300 (or [w]x[h]) scene at density 1 composing [content] with the app's Context; [motion] 0 ends animations. */
fun scene(w: Int = 400, h: Int = 300, motion: Float = 1f, content: @Composable () -> Unit) = sendSnapshotNotificationsWhereRendered().let { ImageComposeScene(w, h, Density(1f), kotlinx.coroutines.Dispatchers.Main.immediate + object : MotionDurationScale { override val scaleFactor = motion }) {
    CompositionLocalProvider(LocalContext provides RuntimeEnvironment.getApplication(), content = content)
} }.also { it.render() }

/** What ComposeView [v] shows. */
fun shown(v: android.view.View?) = scene(400, 600) { (v as ComposeView).content!!() }
fun shown(f: androidx.fragment.app.Fragment, h: Int = 300) = scene(400, h) { CompositionLocalProvider(androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner provides f, content = (f.view as ComposeView).content!!) }

fun ImageComposeScene.nodes() = semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }
fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
fun ImageComposeScene.texts() = nodes().flatMap { it.texts() }
fun ImageComposeScene.left(text: String) = nodes().first { text in it.texts() }.boundsInRoot.left

/** Clicks the [index]th clickable node (showing [text] when given), once it shows. */
fun ImageComposeScene.click(text: String? = null, index: Int = 0) {
    val targets = { nodes().filter { SemanticsActions.OnClick in it.config && (text == null || text in it.texts()) } }
    await { targets().size > index }
    targets()[index].config[SemanticsActions.OnClick].action!!()
    update()
}

/** Recomposes with the state changes made outside composition and what the main looper runs on them. */
fun ImageComposeScene.update() = repeat(3) {
    Snapshot.sendApplyNotifications()
    org.robolectric.shadows.ShadowLooper.idleMainLooper()
    render()
}

/** Updates until [done] holds, for a change that another thread finishes. */
fun ImageComposeScene.await(done: () -> Boolean) {
    val end = System.nanoTime() + 20_000_000_000
    while (update().let { !done() } && System.nanoTime() < end) Thread.sleep(5)
}

fun ImageComposeScene.pixel(x: Int, y: Int, nanos: Long = 80_000_000) =
    org.jetbrains.skia.Bitmap.makeFromImage(render(nanos)).getColor(x, y)

/** An AnimatedContent switching a red box for a blue one with [spec], 80 ms into the switch. */
fun slide(spec: AnimatedContentTransitionScope<Int>.() -> ContentTransform): ImageComposeScene {
    var target by mutableIntStateOf(0)
    val s = scene(100, 100) {
        AnimatedContent(target, transitionSpec = spec) { Box(Modifier.fillMaxSize().background(if (it == 0) Color.Red else Color.Blue)) }
    }
    Snapshot.withMutableSnapshot { target = 1 }
    s.render(0)
    s.render(16_000_000)
    return s
}

val RED = Color.Red.toArgb()
val BLUE = Color.Blue.toArgb()
