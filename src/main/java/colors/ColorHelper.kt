package colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources

/** The colour state list a colour resource names (a plain colour or a selector). */
object ColorHelper {
    fun getStateList(context: Context, @ColorRes colorRes: Int): ColorStateList? =
        AppCompatResources.getColorStateList(context, colorRes)
}
