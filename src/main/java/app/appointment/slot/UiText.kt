/*
 * Represents user-facing text as sealed variants: a literal string, string and plural resources
 * with format arguments, a resource whose flag picks possessive capitalization, and a joined list
 * of other texts. resolve builds the String through a Context and composeString does so inside
 * composition; both resolve UiText arguments before formatting.
 */
package app.appointment.slot

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

sealed class UiText {

    data class PlainText(val value: String) : UiText()
    class ResourceString(
        @param:StringRes val resId: Int,
        vararg val args: Any
    ) : UiText()

    /**
     * parts is a mutable copy of initial, so appendAll changes what every later join or resolve
     * returns.
     */
    class JoinedText(
        initial: Array<out UiText>,
        private var separator: UiText = empty()
    ) : UiText() {

        val parts: MutableList<UiText> = initial.toMutableList()

        fun appendAll(vararg newValues: UiText) {
            parts.addAll(newValues)
        }

        fun join(context: Context): String {
            // Example: parts PlainText("a") and PlainText("b") give "ab" with the default empty
            // separator and "a, b" with separator PlainText(", ").
            return parts.joinToString(
                separator = separator.resolve(context),
                transform = { it.resolve(context) }
            )
        }
    }

    class PluralResource(
        @field:PluralsRes val resId: Int,
        val quantity: Int,
        vararg val args: Any
    ) : UiText()

    class FlaggedResource(
        @field:StringRes val resId: Int,
        val flag: Boolean,
        vararg val args: Any
    ) : UiText()

    companion object {
        fun empty(): UiText = PlainText("")
    }

    fun resolve(
        context: Context
    ): String = when (this) {
        is PlainText -> value
        is ResourceString -> if (args.isEmpty()) context.getString(resId) else context.getString(
            resId,
            *args.resolveFormatArgs(context)
        )
        is JoinedText -> join(context)

        is PluralResource -> if (args.isEmpty()) {
            // getQuantityString without format arguments returns the plural text unformatted, so
            // quantity only selects the plural form and is not substituted into the text.
            context.resources.getQuantityString(resId, quantity)
        } else {
            context.resources.getQuantityString(resId, quantity, *args.resolveFormatArgs(context))
        }

        is FlaggedResource -> context.getString(
            resId,
            *args.resolveArgsWithFlag(context, flag)
        )
    }

    /**
     * JoinedText goes through resolve with LocalContext.current, so its parts are resolved with
     * the Context rather than through stringResource.
     */
    @Composable
    fun composeString(): String {
        return when (this) {
            is PlainText -> value
            is ResourceString -> if (args.isEmpty()) stringResource(resId) else stringResource(
                resId,
                *args.composeArgs()
            )
            is JoinedText -> join(
                LocalContext.current
            )
            is PluralResource -> if (args.isEmpty()) {
                pluralStringResource(resId, quantity)
            } else {
                pluralStringResource(resId, quantity, *args.composeArgs())
            }

            is FlaggedResource -> possessiveStringResource(resId, flag, *args)
        }
    }

    /**
     * Resource variants count as non-empty without being loaded, even if their text is empty; a
     * JoinedText with no parts, or only empty parts, is empty.
     */
    fun isEmpty(): Boolean {
        return when (this) {
            is PlainText -> value.isEmpty()
            is ResourceString -> false
            is JoinedText -> parts.none { it.isNotEmpty() }
            is PluralResource -> false
            is FlaggedResource -> false
        }
    }

    fun isNotEmpty(): Boolean {
        return when (this) {
            is PlainText -> value.isNotEmpty()
            is ResourceString -> true
            is JoinedText -> parts.any { it.isNotEmpty() }
            is PluralResource -> true
            is FlaggedResource -> true
        }
    }

    fun length(context: Context): Int = resolve(context).length
}
