/*
 * Formats Compose string resources whose arguments may be PossessiveForm values, replaced by the
 * string at getStringId(isCapitalized), or UiText values, rendered through composeString.
 */
package app.appointment.slot

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
private fun Array<out Any>.formatArgs(isCapitalized: Boolean): Array<Any> = map {
    when (it) {
        is PossessiveForm -> stringResource(it.getStringId(isCapitalized))
        is UiText -> it.composeString()
        else -> it
    }
}.toTypedArray()

@Composable
fun possessiveStringResource(id: Int, possessiveString: PossessiveForm, isCapitalized: Boolean = false) = stringResource(
    id,
    stringResource(possessiveString.getStringId(isCapitalized))
)

/**
 * UiText.FlaggedResource.composeString calls this overload with its flag as isCapitalized;
 * arguments of other types pass to stringResource unchanged.
 */
@Composable
fun possessiveStringResource(id: Int, isCapitalized: Boolean = false, vararg formatArgs: Any): String {
    val args = formatArgs.formatArgs(isCapitalized)
    return stringResource(
        id,
        *args
    )
}
