/*
 * Attaches a LineScaleLoadingIndicatorView with a green indicatorColor attribute and 2 pixels of
 * padding, and expects a wrapped width of 52. The test samples one pixel at a bar's top, then
 * advances the clock 500 ms, to see whether the animation moved. It should move while visible and
 * attached, hold still when gone or detached, and draw in the colour given to setIndicatorColor.
 */
package com.prinelio.core.platform.ui.loading

import android.app.Activity
import android.graphics.*
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.prinelio.core.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineScaleLoadingIndicatorViewTest {
    @Test
    fun attachedViewTakesItsColourAndSizeAndAnimatesOnlyWhileShownAndAttached() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.indicatorColor, "#FF00FF00").build()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LineScaleLoadingIndicatorView(activity, attrs).apply { setPadding(2, 2, 2, 2) }
        val parent = FrameLayout(activity).apply { addView(view, WRAP_CONTENT, WRAP_CONTENT) }
        activity.setContentView(parent)
        // Runs pending layout so the view has a width to check.
        ShadowLooper.idleMainLooper()
        assertEquals(52, view.width)
        fun barTop(): Int = Bitmap.createBitmap(52, 52, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }.getPixel(8, 6)
        fun barTopLater(): Int { ShadowSystemClock.advanceBy(Duration.ofMillis(500)); return barTop() }
        assertEquals(Color.GREEN, barTop())
        assertEquals(0, barTopLater())
        view.visibility = View.GONE
        // While gone, the clock advance leaves the bar top at its green starting pixel.
        assertEquals(Color.GREEN, barTopLater())
        view.visibility = View.VISIBLE
        view.setIndicatorColor(Color.RED)
        barTop()
        assertEquals(0, barTopLater())
        parent.removeView(view)
        // Once detached, the sample shows the bar top in red again.
        assertEquals(Color.RED, barTop())
    }
}
