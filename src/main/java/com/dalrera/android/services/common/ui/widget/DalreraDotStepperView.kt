package com.dalrera.android.services.common.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The tutorial's page indicator: one dot per page, the current page's dot filled and the others
 * faded, centred in the view.
 */
class DalreraDotStepperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var maxCount = 0
    private var page = 0
    private val density = context.resources.displayMetrics.density
    private val radius = 4 * density
    private val gap = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The number of pages (dots). */
    fun setMaxCount(count: Int) {
        maxCount = count
        requestLayout()
        invalidate()
    }

    /** The current page, from 0. */
    fun setPage(position: Int) {
        page = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (maxCount * 2 * radius + (maxCount - 1).coerceAtLeast(0) * gap).toInt() + paddingLeft + paddingRight
        val height = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = maxCount * 2 * radius + (maxCount - 1).coerceAtLeast(0) * gap
        var x = (width - total) / 2 + radius
        val y = height / 2f
        for (i in 0 until maxCount) {
            paint.color = if (i == page) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(x, y, radius, paint)
            x += 2 * radius + gap
        }
    }
}
