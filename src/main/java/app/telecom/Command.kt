package app.telecom

import java.io.Serializable

/**
 * Une commande associée à une ligne.
 */

data class Commande(val id: String,
                   val statut: CommandStatus,
                   val type: CommandType,
                   private val dateDebut: String,
                   private val dateFin: String,
                   val ligne: String?,
                   val deltaBetweenCommandAndNow: Int,
                   val formattedDeltaBetweenCommandAndNow: String) : Serializable {

    companion object {
        /**
         * Fixed serialization version; changing it makes Commande instances serialized under the
         * old value unreadable.
         */
        private const val serialVersionUID = 1L
    }
}
