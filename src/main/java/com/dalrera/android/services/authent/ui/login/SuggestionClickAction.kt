/*
 * A no-argument action that calls onSelect with the suggestion it was built with.
 */
package com.dalrera.android.services.authent.ui.login

import suggestion.LoginSuggestion

internal class SuggestionClickAction(
    private val onSelect: (LoginSuggestion) -> Unit,
    private val suggestion: LoginSuggestion
) : () -> Unit {
    override fun invoke() {
        onSelect(suggestion)
    }
}
