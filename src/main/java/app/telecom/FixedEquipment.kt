/*
 * Serializable record of a line's box and decoder: presence flags, labels, optional box reference
 * and note.
 */
package app.telecom

import java.io.Serializable

/**
 * Les équipements fixes.
 */

class FixedEquipment(
   private val box: Boolean,
   val libelleBox: String,
   val boxReference: String?,
   private val decoder: Boolean,
   private val libelleDecodeur: String,
   private val note: String?
) : Serializable {

   /**
    * Shows only the box flag and both labels.
    */
   override fun toString(): String {
      return "EquipementFixe {isBox: $box - $libelleBox - $libelleDecodeur}"
   }
}
