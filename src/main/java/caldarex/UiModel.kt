/*
 * Screen state holding input and error text as Compose MutableState, plus an immutable
 * continue-button flag.
 */
package caldarex

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal data class UiModel(
    val input: MutableState<String> = mutableStateOf(""),
    val error: MutableState<String?> = mutableStateOf(null),
    val isContinueButtonEnabled: Boolean = false
)
