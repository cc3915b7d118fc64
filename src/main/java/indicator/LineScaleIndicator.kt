/*
 * Draws five rounded vertical bars that pulse in height while running. Once start sets startTime,
 * draw works out the elapsed time, gives each bar a cosine-based scale 120 ms behind the previous
 * one, and invalidates itself to request the next frame. Stopping resets startTime to -1, so later
 * frames draw every bar at full height and no further frames are requested.
 */
package indicator

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import kotlin.math.PI
import kotlin.math.cos

/** Five rounded bars whose heights pulse one after another while running. */
class LineScaleIndicator : Drawable(), Animatable {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var startTime = -1L
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        val b = bounds
        // Width splits into 11 equal slots, and the bars take the odd slots 1, 3, 5, 7 and 9, so
        // equal gaps sit between bars and at both edges; a 45 px width gives bars about 4.09 px
        // wide.
        val barWidth = b.width() / 11f
        val now = if (startTime < 0) 0L else SystemClock.uptimeMillis() - startTime
        for (i in 0 until 5) {
            // Each bar runs one 1 s cycle between 40 % and 100 % height, 120 ms after the one before.
            val phase = ((now - i * 120L).coerceAtLeast(0L) % 1000L) / 1000.0
            // The cosine spans -1..1, so the scale spans 0.4..1.0: phase 0 gives 1.0 and phase 0.5
            // gives 0.4. The coerceAtLeast above holds a later bar at full height until its delay
            // has passed.
            val scale = if (startTime < 0) 1f else (0.7 + 0.3 * cos(2 * PI * phase)).toFloat()
            val h = b.height() * scale
            val left = b.left + barWidth * (2 * i + 1)
            rect.set(left, b.exactCenterY() - h / 2, left + barWidth, b.exactCenterY() + h / 2)
            canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, paint)
        }
        // Invalidating from draw keeps frames coming until stop.
        if (isRunning) invalidateSelf()
    }

    override fun start() {
        // Calling start again while running keeps the first start time, so the cycle does not
        // jump.
        if (startTime < 0) startTime = SystemClock.uptimeMillis()
        invalidateSelf()
    }

    override fun stop() {
        startTime = -1L
        invalidateSelf()
    }

    override fun isRunning() = startTime >= 0

    override fun getIntrinsicWidth() = 45

    override fun getIntrinsicHeight() = 45

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
