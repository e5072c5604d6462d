/*
 * Extends the Material floating action button to paint a count badge over its content. Setting
 * badgeCount clamps negative values to zero, refreshes the badge text and invalidates the view.
 * onMeasure sizes a square badge rectangle from the "9+" text bounds plus padding. onDraw moves
 * that rectangle into the corner chosen by the anchor attribute, then draws a filled circle with
 * centered text. badgeBounds is the state they share: its size is set in onMeasure and its
 * position in onDraw.
 */
package com.welvelia.android.theme.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvelia.android.theme.R
import kotlin.math.max

/**
 * [FloatingActionButton] drawing a circular badge with a count ("9+" above nine)
 * in one corner of its content.
 */
class SFRFloatingActionButton(context: Context, attrs: AttributeSet) :
    FloatingActionButton(context, attrs) {

    /**
     * Zero hides the badge, because onDraw paints only when the count is positive.
     */
    var badgeCount: Int = 0
        set(@IntRange(from = 0) value) {
            // An equal value returns early, so a repeated set skips the text update and the
            // redraw.
            if (value == field) {
                return
            }

            // Negative input is stored as zero, so -3 becomes 0 and hides the badge.
            field = if (value > 0) value else 0
            updateBadgeText()
            invalidate()
        }

    private var badgeText = ""
    /**
     * These sizes are converted from dp to pixels once, at construction. At density 2 the text is
     * 26 px, the padding 6 px and the offset 2 px.
     */
    private val textSize = 13 * resources.displayMetrics.density
    private val padding = 3 * resources.displayMetrics.density
    private val offset = (1 * resources.displayMetrics.density).toInt()

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val textPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE
            textSize = this@SFRFloatingActionButton.textSize
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.badge_text_font), Typeface.NORMAL)
        }

    private val textBounds: Rect = Rect().apply {
        // we are using 9+ as reference text for measurement purpose
        // since it is the largest badge
        textPaint.getTextBounds("9+", 0, 2, this)
    }
    private val badgeBounds: Rect = Rect()

    private val contentBounds: Rect = Rect()

    private val anchor: Int

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.badgeStyle, 0, 0
        )
        textPaint.color = typedArray.getColor(
            R.styleable.badgeStyle_textColorAttr,
            getDefaultTextColor()
        )
        backgroundPaint.color = typedArray.getColor(
            R.styleable.badgeStyle_backgroundColorAttr,
            getDefaultBackgroundColor()
        )
        // The anchor is read only once, here. onDraw sends the default 0 and any unknown value to
        // its top-left branch.
        anchor = typedArray.getInt(R.styleable.badgeStyle_anchorAttr, 0)
        // The array is recycled only after every attribute has been read, because it cannot be
        // used afterwards.
        typedArray.recycle()

        // DST mode leaves the image untouched by the tint
        imageTintMode = PorterDuff.Mode.DST
    }

    /**
     * The side is the larger text dimension plus padding on both sides. For 20x14 px text with 6
     * px padding, the side is (10 + 6) * 2 = 32 px. The rectangle stays at the origin until onDraw
     * moves it.
     */
    private fun updateBadgeBounds() {
        val size =
            ((max(textBounds.width(), textBounds.height()) / 2f + padding) * 2).toInt()

        badgeBounds.set(0, 0, size, size)
    }

    private fun updateBadgeText() {
        // Counts above nine collapse to "9+", the same text used to size the badge.
        badgeText = if (badgeCount > 9) "9+" else badgeCount.toString()
    }

    @ColorInt
    private fun getDefaultBackgroundColor() = ContextCompat.getColor(context, R.color.badge_background)

    @ColorInt
    private fun getDefaultTextColor() = ContextCompat.getColor(context, R.color.badge_text)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (badgeCount > 0) {
            // The position is recomputed only after layout. Otherwise the circle is drawn at the
            // bounds' last position, which is the origin before the first layout.
            if (ViewCompat.isLaidOut(this)) {
                // Update indicator bounds according to our anchor corner
                getMeasuredContentRect(contentBounds)
                val left: Int
                val top: Int
                when (anchor) {
                    1 -> { // top right
                        // With content left 8, width 56, a 32 px badge and a 2 px offset, left = 8
                        // + 56 - 32 + 2 = 34. The offset pushes the badge right of the content
                        // edge.
                        left = contentBounds.left + contentBounds.width() - badgeBounds.width() + offset
                        top = contentBounds.top + offset
                    }
                    2 -> { // bottom left
                        left = contentBounds.left + offset
                        top = contentBounds.bottom - badgeBounds.height() + offset
                    }
                    3 -> { // bottom right
                        left = contentBounds.left + contentBounds.width() - badgeBounds.width() + offset
                        top = contentBounds.bottom - badgeBounds.height() + offset
                    }
                    else -> { // top left
                        left = contentBounds.left + offset
                        top = contentBounds.top + offset
                    }
                }
                // offsetTo keeps the size set in onMeasure and only moves the rectangle.
                badgeBounds.offsetTo(left, top)
            }
            // The radius used below is half the badge width, so the circle fills the square
            // exactly.
            val centerX = badgeBounds.centerX().toFloat()
            val centerY = badgeBounds.centerY().toFloat()

            // Draw the round part of the indicator
            canvas.drawCircle(centerX, centerY, (badgeBounds.width() / 2f), backgroundPaint)
            textPaint.textSize = textSize
            // The baseline sits half the reference text height below the center so the glyphs look
            // vertically centered. For 14 px tall text and a center of 16, the baseline is 23.
            canvas.drawText(
                badgeText,
                centerX,
                centerY + (textBounds.height() / 2f),
                textPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The badge size is recomputed after every measure pass, before onDraw uses it for
        // placement.
        updateBadgeBounds()
    }
}
