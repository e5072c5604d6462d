/*
 * Holds the activation login screen's display state; every flag defaults to false and suggestions
 * defaults to an empty immutable list.
 */
package app.activation3

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class ActivationLoginScreenUiModel(
    val isError: Boolean = false,
    val isLoading: Boolean = false,
    val isHelpDisplayed: Boolean = false,
    val isButtonEnabled: Boolean = false,
    val suggestions: ImmutableList<ActivationLoginSuggestion> = emptyList<ActivationLoginSuggestion>().toImmutableList()
)
