/*
 * Holds a line value, a crypte flag and two optional fields that default to null.
 */
package app.data

data class TransfertLigneParams(val line: String,
                                val crypte: Boolean,
                                val reponse: String? = null,
                                val miseEnGestion: Boolean? = null
)
