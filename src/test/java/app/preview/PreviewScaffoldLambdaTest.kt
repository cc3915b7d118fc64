/*
 * Robolectric tests for PreviewScaffoldLambda in its two constructor shapes. With the argument
 * array first, it composes the Greeting preview for one argument at a time beside a counter
 * button. With the array last, it composes the preview with the arguments it was given.
 */
package app.preview

import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreviewScaffoldLambdaTest {
    @Test
    fun mode0CyclesThroughTheArgumentsWithTheButton() {
        val s = scene { PreviewScaffoldLambda(arrayOf<Any?>("a", "b"), PREVIEWS, "Greeting")() }
        assertEquals(setOf("Hello a", "1/2"), s.texts().toSet())
        // Clicking the counter moves to the next argument, and clicking it on the last argument
        // wraps back to the first.
        s.click("1/2")
        assertEquals(setOf("Hello b", "2/2"), s.texts().toSet())
        s.click("2/2")
        assertEquals(setOf("Hello a", "1/2"), s.texts().toSet())
    }

    @Test
    fun mode1InvokesThePreviewWithAllArguments() {
        assertEquals(listOf("Hello z"), scene { PreviewScaffoldLambda(PREVIEWS, "Greeting", arrayOf<Any?>("z"))() }.texts())
    }
}
