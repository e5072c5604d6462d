package app.cockpit

import com.welvelia.android.selfcare.data.repository.cockpit.model.PseudoLigneData

/**
 * Only pseudo and contrat are carried over.
 */
fun PseudoLigneSource.toPseudoLigneData(): PseudoLigneData {
    return PseudoLigneData(pseudo = this.pseudo, contrat = this.contrat)
}
