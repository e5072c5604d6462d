package com.welvelia.android.selfcare.enabler.authenticator

import accounttype.AccountType
import accounttypes.AccountTypes
import authenticator.BaseAuthenticatorActivity

/**
 * Classe d'activité d'authentificateur de compte MonCompte
 */
class MonCompteAuthenticatorActivity : BaseAuthenticatorActivity() {

    /**
     * Identifie le type de compte correspondant au libellé donné
     * @return Le type de compte dont le libellé correspond, le type principal par défaut
     */
    override fun pageForTitle(title: String?): AccountType {
        // Null or unmatched titles fall back to the primary type; if both labels were equal,
        // primary would win because it is checked first.
        return when (title) {
            getString(AccountTypes.primary.labelResId) -> AccountTypes.primary
            getString(AccountTypes.secondary.labelResId) -> AccountTypes.secondary
            else -> AccountTypes.primary
        }
    }
}
