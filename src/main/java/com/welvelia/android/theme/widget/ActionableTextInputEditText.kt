package com.welvelia.android.theme.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * A text field with an action icon at its end (the layout's drawableEnd, e.g. a help icon): a tap
 * on the icon runs the action listener instead of moving the cursor; the rest of the field edits
 * text as usual.
 */
open class ActionableTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var actionListener: Runnable? = null

    /** The action run when the end icon is tapped; null removes it. */
    fun setActionListener(listener: Runnable?) {
        actionListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = actionListener
        val icon = compoundDrawablesRelative[2]
        if (listener != null && icon != null && (if (layoutDirection == View.LAYOUT_DIRECTION_RTL) event.x <= paddingEnd + icon.bounds.width() else event.x >= width - paddingEnd - icon.bounds.width())) {
            if (event.action == MotionEvent.ACTION_UP) {
                listener.run()
            }
            return true
        }
        return super.onTouchEvent(event)
    }
}
