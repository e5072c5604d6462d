package com.welvelia.android.selfcare.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * A text field whose end icon (the layout's drawableEnd) clears what was typed: a tap on the icon
 * empties the field; the rest of the field edits text as usual.
 */
open class ClearableTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        if (icon != null && !text.isNullOrEmpty() && event.x >= width - paddingEnd - icon.bounds.width()) {
            if (event.action == MotionEvent.ACTION_UP) {
                text?.clear()
            }
            return true
        }
        return super.onTouchEvent(event)
    }
}
