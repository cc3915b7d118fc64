/*
 * Test helpers that render composables off screen in an ImageComposeScene and query them. themed
 * builds a scene at unit density inside the theme and the application context, and closes it even
 * when the block throws. shot captures pixels, and all and nodes index semantics nodes by text,
 * editable text and content description. act, click, type and toggle trigger semantics actions and
 * then call update.
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import app.*
import org.jetbrains.skia.Bitmap
import org.robolectric.RuntimeEnvironment

/** A [w] x [h] px scene (a px a dp) of [content] in the app's theme. */
fun <T> themed(w: Int, h: Int, content: @Composable () -> Unit, block: ImageComposeScene.() -> T): T {
    sendSnapshotNotificationsWhereRendered()
    // Density 1f makes one dp equal one pixel, which is why tests compare dp sizes with pixel
    // positions directly.
    val scene = ImageComposeScene(w, h, Density(1f), kotlinx.coroutines.Dispatchers.Main.immediate) {
        CompositionLocalProvider(LocalContext provides RuntimeEnvironment.getApplication()) {
            // fillMaxSize with propagateMinConstraints makes the content itself fill the whole
            // scene.
            ConnectTheme { Box(Modifier.fillMaxSize(), propagateMinConstraints = true) { content() } }
        }
    }
    return try { scene.block() } finally { scene.close() }
}

fun ImageComposeScene.shot(): Bitmap = Bitmap.makeFromImage(render())

@OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
fun ImageComposeScene.all() = semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }

/**
 * A label shared by two nodes collides, and toMap keeps the last node for that key.
 */
fun ImageComposeScene.nodes(): Map<String, SemanticsNode> = all().flatMap { n ->
    val c = n.config
    (c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + listOfNotNull(c.getOrNull(SemanticsProperties.EditableText)?.text) +
        c.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).map { it to n }
}.toMap()

/**
 * Indexing the config fails when the node has no click action, and update runs afterwards so later
 * queries see the result.
 */
fun ImageComposeScene.act(node: SemanticsNode) { node.config[SemanticsActions.OnClick].action!!(); update() }

/**
 * Waits until the label is present, then reads nodes again because the map seen during the wait is
 * not kept.
 */
fun ImageComposeScene.click(text: String) = await { text in nodes() }.let { act(nodes().getValue(text)) }

fun ImageComposeScene.type(label: String, text: String) {
    nodes().getValue(label).config[SemanticsActions.SetText].action!!(AnnotatedString(text)); update()
}

/** Flips the box just before [label], or else the one after it. */
fun ImageComposeScene.toggle(label: String) {
    val at = nodes().getValue(label).boundsInRoot
    // Candidates are toggleable nodes whose centre lies within the label's vertical span.
    val row = all().filter { SemanticsProperties.ToggleableState in it.config && it.boundsInRoot.center.y in at.top..at.bottom }
    act(row.filter { it.boundsInRoot.right <= at.left }.maxByOrNull { it.boundsInRoot.right }
        ?: row.filter { it.boundsInRoot.left >= at.right }.minBy { it.boundsInRoot.left })
}

/**
 * Masking to the low 32 bits turns the signed Int colour into an unsigned ARGB Long, so ushr 24
 * yields alpha from 0 to 255.
 */
fun Bitmap.argb(x: Int, y: Int) = getColor(x, y).toLong() and 0xFFFFFFFFL
