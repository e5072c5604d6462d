/*
 * Draws a bitmap that fades in over 200 ms on top of an optional overlay drawable; with
 * skipAnimation set, the overlay is dropped and the bitmap draws normally. Fade progress is
 * computed in draw from the uptime clock, and once the fade completes the overlay is released.
 * Alpha, color filter and bounds changes are forwarded to the overlay so both layers stay in step.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock

class FadeBitmapDrawable(
    context: Context,
    bitmap: Bitmap,
    overlay: Drawable?,
    skipAnimation: Boolean,
) : BitmapDrawable(context.resources, bitmap) {
    private var overlay: Drawable? = null
    private var startTime: Long = 0
    private var animating = false
    private var alpha = MAX_ALPHA

    init {
        if (!skipAnimation) {
            this.overlay = overlay
            animating = true
            startTime = SystemClock.uptimeMillis()
        }
    }

    override fun draw(canvas: Canvas) {
        if (!animating) {
            super.draw(canvas)
            return
        }
        // Progress is elapsed time over 200 ms, so at 100 ms with alpha 255 the bitmap is drawn at
        // 127.
        val normalized = (SystemClock.uptimeMillis() - startTime) / 200.0f
        if (normalized >= 1.0f) {
            animating = false
            overlay = null
            super.draw(canvas)
            return
        }
        val overlayDrawable = overlay
        overlayDrawable?.draw(canvas)
        super.setAlpha((alpha * normalized).toInt())
        super.draw(canvas)
        // Restoring the stored alpha keeps the fade from overwriting the value set through
        // setAlpha.
        super.setAlpha(alpha)
    }

    override fun onBoundsChange(bounds: Rect) {
        overlay?.bounds = bounds
        super.onBoundsChange(bounds)
    }

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        overlay?.alpha = alpha
        super.setAlpha(alpha)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        overlay?.colorFilter = colorFilter
        super.setColorFilter(colorFilter)
    }

    companion object {
        private const val MAX_ALPHA = 255
    }
}
