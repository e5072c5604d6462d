package login2

import app.account.UpdatableData

/**
 * Objet représentant les suggestions associées à un login
 */
data class VinciLoginSuggestion(
    val suggestions : List<String>
) : UpdatableData()
