/*
 * Turns format-argument arrays into arrays in which UiText entries become Strings, either through
 * a Context or inside composition, and adds conversion and null-check shortcuts for UiText. Other
 * entries pass through unchanged, except in resolveArgsWithFlag, where PossessiveForm entries also
 * become strings.
 */
package app.appointment.slot

import android.content.Context
import androidx.compose.runtime.Composable

fun Array<out Any>.resolveFormatArgs(context: Context): Array<Any> = resolveContextArgs(context)
fun Array<out Any>.resolveArgsWithFlag(context: Context, isCapitalized: Boolean) =
    resolveStringArgs(context, isCapitalized)

@Composable
fun Array<out Any>.composeArgs() = formattingUiText()

private fun Array<out Any>.resolveContextArgs(context: Context): Array<Any> = map {
    when (it) {
        is UiText -> it.resolve(context)
        else -> it
    }
}.toTypedArray()

// Possessive arguments resolve to their capitalized or plain string resource.
private fun Array<out Any>.resolveStringArgs(
    context: Context,
    isCapitalized: Boolean
): Array<Any> = map {
    // The UiText check runs first, then the PossessiveForm check; the original value is kept only
    // when both takeIf calls yield null.
    it.takeIf {
            _ ->
        it is UiText
    }?.let { (it as UiText).resolve(context) }
        ?: it.takeIf { _ ->
            it is PossessiveForm
        }?.let { context.getString((it as PossessiveForm).run {
            val stringId = if (isCapitalized) possessiveCapitalizeStringId else possessiveStringId
            stringId
        }) } ?: it
}.toTypedArray()

@Composable
private fun Array<out Any>.formattingUiText(): Array<Any> = map {
    when (it) {
        is UiText -> it.composeString()
        else -> it
    }
}.toTypedArray()

fun String.toPlainText(): UiText.PlainText = UiText.PlainText(this)

@OptIn(kotlin.contracts.ExperimentalContracts::class)
fun UiText?.isNullOrEmpty(): Boolean {
    // The contract lets callers treat the receiver as non-null after a false result, without a
    // cast or !!.
    kotlin.contracts.contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || this.isEmpty()
}

/**
 * The file's functions as its Java callers name them
 * (`UiTextArgs.toPlainText(x)`).
 */
object UiTextArgs {
    @JvmStatic
    fun toPlainText(text: String): UiText.PlainText = text.toPlainText()
}
