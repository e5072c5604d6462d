package privacy.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * A text the privacy screens show: a string resource, or a text given as it is (from the privacy
 * web service). Resolved against a context when shown.
 */
sealed class TextResource {

    /** A string resource, shown as it is. */
    data class Res(@StringRes val resId: Int) : TextResource()

    /** A string resource given as a screen's default value. */
    data class Value(@StringRes val resId: Int) : TextResource()

    /** A text given as it is. */
    data class Text(val text: String) : TextResource()

    fun asString(context: Context): String = when (this) {
        is Res -> context.getString(resId)
        is Value -> context.getString(resId)
        is Text -> text
    }

    @Composable
    fun asString(): String = asString(LocalContext.current)
}

/**
 * Builds [TextResource]s from plain texts.
 */
object TextResourceFactory {

    fun fromString(text: String): TextResource = TextResource.Text(text)
}
