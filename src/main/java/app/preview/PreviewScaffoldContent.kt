/*
 * Draws one Scaffold body: a Box padded by the Scaffold's insets holds the preview composable,
 * invoked by reflection with the single argument at the shared index. Reading that MutableIntState
 * during composition makes a change of index recompose with another argument.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.preview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.ComposableInvoker

// Scaffold内容: 以当前选中的参数调用预览的Composable
class PreviewScaffoldContent(
    private val className: String,
    private val methodName: String,
    private val args: Array<Any?>,
    private val stateIndex: MutableIntState
) {

    @Composable
    operator fun invoke(it: PaddingValues) {
        Box(modifier = Modifier.padding(it)) {
            // The index must lie within args, so an empty array throws here.
            ComposableInvoker.invokeComposable(className, methodName, currentComposer, args[stateIndex.intValue])
        }
    }
}
