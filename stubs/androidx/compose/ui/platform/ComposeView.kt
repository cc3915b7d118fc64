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

/**
 * Android's Compose sends snapshot apply notifications on the main thread. Here each scene's render sends them on
 * the thread that renders, so desktop Compose's AWT-thread notifier, which can deadlock with a render made on
 * another thread, is kept from starting. Call it before a scene is made.
 */
fun sendSnapshotNotificationsWhereRendered() {
    val started = Class.forName("androidx.compose.ui.platform.GlobalSnapshotManager").getDeclaredField("started")
    started.isAccessible = true
    (started.get(null) as java.util.concurrent.atomic.AtomicInteger).set(1)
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

    /** A scene composing the content at [w] x [h] pixels, with this view's context and owners provided. */
    private fun scene(c: @Composable () -> Unit, w: Int, h: Int): ImageComposeScene {
        val locals = mutableListOf<ProvidedValue<*>>(LocalContext provides context)
        var ctx: Context? = context
        while (ctx is ContextWrapper && ctx !is LifecycleOwner) ctx = ctx.baseContext
        var v: android.view.View? = this
        while (v != null && v !in androidx.fragment.app.Fragment.viewOwners) v = v.parent as? android.view.View
        val owner: Any? = v?.let { androidx.fragment.app.Fragment.viewOwners[it] } ?: ctx
        (owner as? LifecycleOwner)?.let { locals += LocalLifecycleOwner provides it }
        (owner as? ViewModelStoreOwner)?.let { locals += LocalViewModelStoreOwner provides it }
        sendSnapshotNotificationsWhereRendered()
        return ImageComposeScene(w, h, Density(resources.displayMetrics.density)) {
            CompositionLocalProvider(*locals.toTypedArray(), content = c)
        }
    }

    /** Renders the content at [w] x [h] pixels into an Android bitmap. */
    fun renderContent(w: Int = width, h: Int = height): Bitmap? {
        val c = content ?: return null
        if (w <= 0 || h <= 0) return null
        val scene = scene(c, w, h)
        val image = try { scene.render() } finally { scene.close() }
        val bytes = org.jetbrains.skia.Bitmap.makeFromImage(image).readPixels() ?: return null
        val pixels = IntArray(w * h)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels)
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Takes the content's own size where the parent leaves the size open. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val c = content
        if (c == null || (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY))
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        fun max(spec: Int) = if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) 4096 else MeasureSpec.getSize(spec).coerceAtLeast(1)
        val scene = scene(c, max(widthMeasureSpec), max(heightMeasureSpec))
        val size = try { scene.calculateContentSize() } finally { scene.close() }
        setMeasuredDimension(resolveSize(size.width, widthMeasureSpec), resolveSize(size.height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        renderContent()?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }
}
