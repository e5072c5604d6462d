package app.ui

import android.content.Context
import android.content.res.ColorStateList

object ColorUtils2 {
    private val LOG: z20.b = z20.d.l(ColorUtils2::class.java)

    @JvmStatic
    fun isTabletLayout(context: Context): Boolean {
        return context.resources.getBoolean(ConsoNavController.isTablet)
    }

    fun getColorStateList(context: Context, attrInt: Int): ColorStateList? {
        val tv = context.obtainStyledAttributes(null, intArrayOf(attrInt))
        try {
            return tv.getColorStateList(0)
        } finally {
            tv.recycle()
        }
    }

    fun toHexString(color: Int): String {
        // Masks off the alpha byte. For example, 0x80FF0000 becomes "#FF0000".
        return String.format("#%06X", 0xFFFFFF and color)
    }
}
