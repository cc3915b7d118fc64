/*
 * Draws an animated LineScaleIndicator drawable inside a classic Android View, fitted and centered
 * within the padded content area. Both axes default to one fixed size from resources. The view
 * registers itself as the drawable's callback, so the drawable's invalidations repaint the view.
 * Starting is deferred: attaching or becoming visible only sets pendingStart and posts a redraw,
 * and onDraw starts the indicator after drawing it. Detaching or hiding stops it immediately and
 * clears any queued start.
 */
package com.prinelio.core.platform.ui.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.prinelio.core.R
import indicator.LineScaleIndicator

class LineScaleLoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Desired edge length in pixels, used for both width and height before padding is added.
     */
    private val indicatorSize: Int
    /**
     * Set when a start is queued; cleared by onDraw once the indicator starts, or by any stop
     * path.
     */
    private var pendingStart = false
    private val indicator = LineScaleIndicator()

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LineScaleLoadingIndicatorView, defStyleAttr, 0)
        val color = typedArray.getColor(R.styleable.LineScaleLoadingIndicatorView_indicatorColor, -0x1)
        // The typed array is recycled right after the color is read.
        typedArray.recycle()

        indicatorSize = context.resources.getDimensionPixelSize(R.dimen.indicator_size)

        // Making this view the drawable's callback routes the indicator's self-invalidations to
        // invalidateDrawable below.
        indicator.callback = this
        setIndicatorColor(color)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Forwards the view's drawable state only if the indicator reacts to state.
        indicator.takeIf { it.isStateful }?.state = drawableState
    }

    override fun invalidateDrawable(drawable: Drawable) {
        // verifyDrawable recognises the indicator, so its updates invalidate the whole view; other
        // drawables take the default path.
        if (verifyDrawable(drawable)) {
            invalidate()
        } else {
            super.invalidateDrawable(drawable)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a visible view queues a start, and the start itself waits for the next onDraw.
        if (visibility == VISIBLE) {
            pendingStart = true
            postInvalidate()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops and drops any queued start so nothing begins after the view leaves the window.
        indicator.stop()
        pendingStart = false
        postInvalidate()
        super.onDetachedFromWindow()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layerCount = canvas.save()
        // Padding is applied by translating the canvas; restoreToCount undoes the shift.
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        indicator.draw(canvas)
        canvas.restoreToCount(layerCount)
        // Starting after a draw means the indicator already has bounds from onSizeChanged and has
        // been drawn once.
        if (pendingStart) {
            indicator.start()
            pendingStart = false
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        indicator.takeIf { it.isStateful }?.state = drawableState

        // Example: an indicatorSize of 40 with 8 padding on each side asks for 56 on each axis,
        // which resolveSizeAndState then fits to the parent's constraint.
        val dw = paddingLeft + indicatorSize + paddingRight
        val dh = paddingTop + indicatorSize + paddingBottom

        val measuredWidth = resolveSizeAndState(dw, widthMeasureSpec, 0)
        val measuredHeight = resolveSizeAndState(dh, heightMeasureSpec, 0)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Bounds are relative to the content box, because onDraw already translates the canvas by the
     * left and top padding.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val width = w - (paddingLeft + paddingRight)
        val height = h - (paddingBottom + paddingTop)
        val aspectRatio =
            indicator.intrinsicWidth.toFloat() / indicator.intrinsicHeight

        var left = 0
        var top = 0

        var right = width
        var bottom = height

        val ratio = width.toFloat() / height.toFloat()

        // Example: a 200x100 content box with aspectRatio 1 gives a ratio of 2, which is greater
        // than 1. So right becomes 100, left becomes 50 and right shifts to 150, giving bounds of
        // 50,0,150,100.
        when {
            ratio > aspectRatio -> {
                right = (height * aspectRatio).toInt()
                left = (width - right) / 2
                right += left
            }

            // Content relatively taller than the drawable keeps the full width, and the scaled
            // height is centered vertically.
            ratio < aspectRatio -> {
                bottom = (1 / aspectRatio * width).toInt()
                top = (height - bottom) / 2
                bottom += top
            }

            else -> {}
        }

        indicator.setBounds(left, top, right, bottom)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if(visibility == VISIBLE) {
            // The visibility argument may describe an ancestor, so the view's own visibility must
            // also be VISIBLE before a start is queued.
            if (getVisibility() == VISIBLE) {
                pendingStart = true
                postInvalidate()
            }
        } else {
            indicator.stop()
            pendingStart = false
            postInvalidate()
        }
    }

    override fun setVisibility(visibility: Int) {
        // Setting the current value again is ignored, so a visible view is not restarted.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility)
            if (visibility == VISIBLE) {
                if (getVisibility() == VISIBLE) {
                    pendingStart = true
                    postInvalidate()
                }
            } else {
                indicator.stop()
                pendingStart = false
                postInvalidate()
            }
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        return who == indicator || super.verifyDrawable(who)
    }

    fun setIndicatorColor(@ColorInt color: Int) {
        indicator.paint.color = color
    }
}
