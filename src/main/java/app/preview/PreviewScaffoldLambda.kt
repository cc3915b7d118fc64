/*
 * Renders a composable preview by reflection, in a mode chosen by which public constructor was
 * used. Mode 0 wraps the preview in a Scaffold whose floating button steps through args one at a
 * time, sharing its index with PreviewScaffoldContent. Mode 1 spreads all of args into a single
 * call.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.preview

import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.ComposableInvoker

// 反射调用
class PreviewScaffoldLambda private constructor(
    private val mode: Int,
    private val className: String,
    private val methodName: String,
    private val args: Array<Any?>
) {

    // 直接以全部参数调用
    constructor(className: String, methodName: String, args: Array<Any?>) : this(1, className, methodName, args)

    // 带参数切换按钮的Scaffold
    constructor(args: Array<Any?>, className: String, methodName: String) : this(0, className, methodName, args)

    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                // remember keeps the index across recompositions, so a click survives the redraw
                // it causes.
                val stateIndex = remember { mutableIntStateOf(0) }
                Scaffold(
                    floatingActionButton = {
                        // 切换到下一组预览参数
                        FloatingActionButton(onClick = { stateIndex.intValue = (stateIndex.intValue + 1) % args.size }) {
                            // Shows a one-based position: with three args the label reads 1/3,
                            // 2/3, 3/3, then wraps back to 1/3 through the modulo.
                            Text(text = "${stateIndex.intValue + 1}/${args.size}")
                        }
                    }
                ) {
                    PreviewScaffoldContent(className, methodName, args, stateIndex)(it)
                }
            }

            else -> ComposableInvoker.invokeComposable(className, methodName, currentComposer, *args)
        }
    }
}
