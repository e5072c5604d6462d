/*
 * Picks a line's key: a non-blank number first, then a non-blank order reference, else
 * NotFoundKey.
 */
package app.telecom

fun Line.toKey(): LineKey {
    return if (number.isNotBlank()) {
        LineKey.Numero(numero = number)
    } else if (refCommand != null && refCommand.orEmpty().isNotBlank()) {
        LineKey.RefCommande(refCommande = refCommand.orEmpty())
    } else {
        LineKey.NotFoundKey
    }
}
