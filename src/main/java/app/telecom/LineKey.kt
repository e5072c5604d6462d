/*
 * Keys a line by number or order reference; NotFoundKey always carries the value "NotFound".
 */
package app.telecom

sealed class LineKey(val value: String) {
    data class Numero(val numero: String): LineKey(numero)
    data class RefCommande(val refCommande: String): LineKey(refCommande)
    object NotFoundKey: LineKey("NotFound")
}
