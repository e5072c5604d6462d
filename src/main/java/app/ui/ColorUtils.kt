/*
 * Small stateless helpers for tablet detection, reading a theme color attribute and formatting
 * colors.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import com.welvelia.android.redmoncompte.R

object ColorUtils {
    private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(ColorUtils::class.java)

    @JvmStatic
    fun isTabletLayout(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isTablet)
    }

    fun getColorStateList(context: Context, attrInt: Int): ColorStateList? {
        val tv = context.obtainStyledAttributes(null, intArrayOf(attrInt))
        // The TypedArray is recycled in finally, so it is released even when reading the color
        // fails.
        try {
            return tv.getColorStateList(0)
        } finally {
            tv.recycle()
        }
    }

    fun toHexString(color: Int): String {
        // Masking drops the alpha byte, so 0x80FF0000 becomes "#FF0000".
        return String.format("#%06X", 0xFFFFFF and color)
    }
}
