/*
 * Draws the suggestion card at a list index and wires its click to onSelect with that suggestion.
 */
package com.dalrera.android.services.authent.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import suggestion.LoginSuggestion

internal class LazyItemContent(
    private val suggestions: List<LoginSuggestion>,
    private val onSelect: (LoginSuggestion) -> Unit
) {
    @Composable
    fun drawItem(scope: LazyItemScope, index: Int) {
        val item = suggestions[index]
        // Because remember is keyed on onSelect and item, the click action is rebuilt only when
        // either one changes.
        displaySuggestionCard(item.label, remember(onSelect, item) { SuggestionClickAction(onSelect, item) })
    }
}
