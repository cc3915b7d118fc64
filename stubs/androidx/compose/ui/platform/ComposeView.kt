// Stand-in for Compose UI Android (ComposeView), not served for the JVM: only the members this project calls.
package androidx.compose.ui.platform

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** When a ComposeView drops its composition; kept for callers, this view composes on each draw. */
fun interface ViewCompositionStrategy {
    fun installFor(view: ComposeView): () -> Unit

    companion object {
        val DisposeOnViewTreeLifecycleDestroyed = ViewCompositionStrategy { {} }
        val DisposeOnDetachedFromWindow = ViewCompositionStrategy { {} }
    }
}

/** An Android view that draws its composable content: each draw renders it off screen at the view's size. */
open class ComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    var content: (@Composable () -> Unit)? = null
        private set

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        setWillNotDraw(false)
        invalidate()
    }

    fun setViewCompositionStrategy(strategy: ViewCompositionStrategy) { strategy.installFor(this) }

    /** Renders the content at [w] x [h] pixels into an Android bitmap. */
    fun renderContent(w: Int = width, h: Int = height): Bitmap? {
        val c = content ?: return null
        if (w <= 0 || h <= 0) return null
        val locals = mutableListOf<ProvidedValue<*>>(LocalContext provides context)
        var ctx: Context? = context
        while (ctx is ContextWrapper && ctx !is LifecycleOwner) ctx = ctx.baseContext
        var v: android.view.View? = this
        while (v != null && v !in androidx.fragment.app.Fragment.viewOwners) v = v.parent as? android.view.View
        val owner: Any? = v?.let { androidx.fragment.app.Fragment.viewOwners[it] } ?: ctx
        (owner as? LifecycleOwner)?.let { locals += LocalLifecycleOwner provides it }
        (owner as? ViewModelStoreOwner)?.let { locals += LocalViewModelStoreOwner provides it }
        val scene = ImageComposeScene(w, h, Density(resources.displayMetrics.density)) {
            CompositionLocalProvider(*locals.toTypedArray(), content = c)
        }
        val image = try { scene.render() } finally { scene.close() }
        val bytes = org.jetbrains.skia.Bitmap.makeFromImage(image).readPixels() ?: return null
        val pixels = IntArray(w * h)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels)
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        renderContent()?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }
}
