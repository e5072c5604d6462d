/*
 * The login screen's state: Loading until suggestions first arrive, then Loaded with the provider
 * list, a connecting flag and two optional error texts.
 */
package com.dalrera.android.services.authent.ui.login

import kotlinx.collections.immutable.PersistentList
import app.appointment.slot.UiText
import login.LoginProvider

sealed interface LoginState {

    data object Loading : LoginState

    data class Loaded(
        val suggestions: PersistentList<LoginProvider>,
        val connecting: Boolean = false,
        val errorMessageAboveButton: UiText? = null,
        val errorMessagePopup: UiText? = null,
    ) : LoginState
}
