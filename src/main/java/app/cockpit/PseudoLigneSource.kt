package app.cockpit

/**
 * A pseudo the user set for one line, keyed by the line's contract, as the pseudo screen sends it.
 */
data class PseudoLigneSource(
    val contrat: String,
    val pseudo: String,
)
