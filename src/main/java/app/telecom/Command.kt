package app.telecom

import java.io.Serializable

/**
 * Une commande associée à une ligne.
 */

data class Command(val id: String,
                   val status: CommandStatus?,
                   val type: CommandType,
                   private val startDate: String,
                   private val endDate: String,
                   val lineNumber: String?,
                   val daysSinceStart: Int,
                   val ageLabel: String) : Serializable {

    companion object {
        /**
         * Fixed serialization version; changing it makes Command instances serialized under the
         * old value unreadable.
         */
        private const val serialVersionUID = 1L
    }
}
