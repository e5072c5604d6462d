package com.dalrera.android.services.authent.ui.login

import kotlinx.collections.immutable.PersistentList
import localization.LocalizedString
import suggestion.Suggestion

sealed interface LoginState {

    /**
     * Held only until the first suggestion load finishes; the view model then keeps Loaded.
     */
    data object Loading : LoginState

    data class Loaded(
        val suggestions: PersistentList<Suggestion>,
        val connecting: Boolean = false,
        val errorMessageAboveButton: LocalizedString? = null,
        val errorMessagePopup: LocalizedString? = null,
    ) : LoginState
}
