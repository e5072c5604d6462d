package app.activation3

/**
 * The defaults describe an idle screen: no error, not loading, help hidden, button disabled and no
 * suggestions.
 */
data class ActivationLoginScreenUiModel(
    val isError: Boolean = false,
    val isLoading: Boolean = false,
    val isHelpDisplayed: Boolean = false,
    val isButtonEnabled: Boolean = false,
    val suggestions: i10.b<ActivationLoginSuggestion> = i10.a_2.d(emptyList())
)
