package app.telecom

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.activation5.ActivationStatus
import app.activation5.LineType
import app.activation5.isPro
import app.resources.DrawableIds
import app.resources.R
import java.io.ObjectInputStream
import java.io.Serializable

/**
 * Le modèle objet/mutable d'une ligne (mobile,
 * fixe, stb i.e. toute forme de télécommande unitaire).
 */

class Line(var number: String = "",
      val contractNumber: String = "",
      val equipment: FixedEquipment? = null,
      val subscription: Subscription? = null,
      val libelleOffre: String = "",
      val offreMulti: MultiLineOfferType = MultiLineOfferType.NON_MULTI,
      val isProcuration: Boolean = false,
      val isThirdParty: Boolean = false,
      val lineType: LineType,
      val lineStatus: ActivationStatus,
      val gammeLigne: LineRange,
      val isMultipack: Boolean = false,
      val ascId: String = "",
      val extraLabel: String? = null,
      val pseudo: String? = null,
      val options: MutableList<String> = ArrayList()) : Serializable {

   /**
    * Les paramètres spéciaux détectés pour la ligne (en plus des options).
    */
   private val parameters: MutableList<String> = ArrayList()

   enum class LineRange {
      SFR, RED, INCONNU
   }

   /**
    * L'indice d'apparition de la ligne.
    */
   var index = 0

   /**
    * La référence de commande de la ligne.
    */
   var refCommand: String? = null

   /**
    * Le statut de la commande de la ligne.
    */
   var commandStatus: CommandStatus? = null

   /**
    * Whether the line's screens may still raise an alert dialog (the invoice list shows one, then
    * clears it).
    */
   @Transient var isActive = true

   private fun readObject(input: ObjectInputStream) {
      input.defaultReadObject()
      isActive = true
   }

   /**
    * Le pvalue de l'offre.
    */
   val offerPvalue: String by lazy {
      // A missing pvalue becomes the text "null", which cannot be told apart from a real "null"
      // value.
      offreMulti.pvalue ?: "null"
   }

   val isCoeur: Boolean by lazy {
      MultiLineOfferType.COEUR == offreMulti || MultiLineOfferType.COEUR_FUTUR == offreMulti
   }

   private val addiExtraOffer: Boolean by lazy {
      MultiLineOfferType.ADDI_EXTRA_DATA == offreMulti || MultiLineOfferType.ADDI_EXTRA == offreMulti
   }

   /**
    * Ajout l'option 'spéciale' passée en argument.
    */

   private fun addOption(option: String) {
      // Writes into the options list given to the constructor, so that caller's list changes too.
      // hasOption then also matches these special entries.
      options.add(option)
      parameters.add(option)
   }

   /**
    * Détecte les options et paramètres spéciaux de la ligne.
    */

   fun collectOptions(parentUser: User) {
      // Nothing is deduplicated, so calling this twice adds every entry again. Until it runs,
      // hasParameter is false for everything.
      if (isMultipack) {
         addOption("_multipack")
      }
      if (isCoeur) {
         addOption("_family")
      }
      // A contact field counts as soon as it is non-null, even when it is an empty string.
      if (parentUser.hasLineState) {
         addOption("_fingerprint")
      }
      if (parentUser.phoneMobSecours != null) {
         addOption("_telephoneMobileDeSecours")
      }
      if (parentUser.emailSecours != null) {
         addOption("_emailDeSecours")
      }
      if (parentUser.emailContactMobile != null) {
         addOption("_emailDeContactMobile")
      }
      if (parentUser.emailContactFixe != null) {
         addOption("_emailDeContactFixe")
      }
      if (parentUser.phoneMobile != null) {
         addOption("_telephoneMobileDeContact")
      }
      if (parentUser.phoneFixe != null) {
         addOption("_telephoneFixeDeContact")
      }
   }

   /**
    * L'option spéciale P20B ou ESPRIT9.
    */
   fun hasSpecialOption(): Boolean {
      return hasOption("P20B") || hasOption("ESPRIT9")
   }

   /**
    * La chaîne de la référence box est-elle vide ?
    */
   fun hasEmptyBoxReference(): Boolean {
      // A missing equipment or boxReference gives false; only an empty reference gives true.
      return equipment?.boxReference?.isEmpty() ?: false
   }

   /**
    * La chaîne du label box est-elle vide ?
    */
   fun hasEmptyBoxLabel(): Boolean {
      return equipment?.libelleBox?.isEmpty() ?: false
   }

   /**
    * L'option spéciale COLIS.
    */
   fun hasColis(): Boolean {
      return hasOption("COLIS")
   }

   /**
    * La ligne dispose-t-elle de l'option donnée ?
    */
   fun hasOption(option: String): Boolean {
      return options.contains(option)
   }

   /**
    * La ligne est concernée par le paramètre donné ?
    */
   fun hasParameter(parameter: String): Boolean {
      return parameters.contains(parameter)
   }

   /**
    * La ligne est-elle en cours d'activation ?
    */
   val isInActivation: Boolean get() {
      return ActivationStatus.IN_ACTIVATION == lineStatus
   }

   /**
    * La gamme de la ligne est-elle [LineRange.RED] ?
    */
   val isRed: Boolean get() {
      return LineRange.RED == gammeLigne
   }

   /**
    * La gamme de la ligne est-elle [LineRange.SFR] ?
    */
   val isSfr: Boolean get() {
      return LineRange.SFR == gammeLigne
   }

   /**
    * La ligne est-elle en attente d'activation ?
    */
   val isActivationPending: Boolean get() {
      // Same check as isInActivation.
      return ActivationStatus.IN_ACTIVATION == lineStatus
   }

   /**
    * Le statut de la ligne est-il considéré comme "utilisable" dans
    * la navigation, y compris pour les telecom "terminées".
    * Variante de [isUsableWithoutTerminated].
    */
   val isUsable: Boolean get() {
      return resolveStatus(true, true)
   }

   /**
    * Le statut de la ligne est-il considéré comme "utilisable" dans
    * la navigation (excepté pour les telecom "terminées").
    * Variante de [isUsable].
    */
   val isUsableWithoutTerminated: Boolean get() {
      return resolveStatus(true, false)
   }

   /**
    * ACTIVE is always usable and NOT_COMPATIBLE never. IN_ACTIVATION follows the first flag, which
    * both callers pass as true. TERMINATED, JARVIS and WRONG_APP follow the second flag. The when
    * has no else, so a new status value must be placed here before it compiles.
    */
   private fun resolveStatus(activationEnCours: Boolean, terminatedAsActive: Boolean): Boolean {
      return when (lineStatus) {
         ActivationStatus.ACTIVE -> true
         ActivationStatus.IN_ACTIVATION -> activationEnCours
         ActivationStatus.TERMINATED,
         ActivationStatus.JARVIS,
         ActivationStatus.WRONG_APP -> {
            terminatedAsActive
         }
         ActivationStatus.NOT_COMPATIBLE -> false
      }
   }

   /**
    * L'icone couramment associée à la ligne (selon son type).
    */
   @DrawableRes
   fun getStatusIcon(): Int {
      // Branch order sets precedence. JARVIS status wins over any type, then pro lines. The box
      // and tablet kinds are tested before the generic MobileLine branch. Any other type yields 0,
      // meaning no icon.
      return when {
         ActivationStatus.JARVIS == lineStatus -> {
            DrawableIds.icone_ligne_tronquee_gris
         }
         lineType.isPro() -> {
            DrawableIds.icone_ligne_pro
         }
         lineType is LineType.MobileLine.MobileBox4G
            || lineType is LineType.FixedLine -> {
            DrawableIds.icone_ligne_fixe
         }
         lineType is LineType.MobileLine.MobileDataOnly -> {
            DrawableIds.icone_ligne_tablette
         }
         lineType is LineType.MobileLine -> {
            DrawableIds.icone_ligne_mobile
         }
         else -> {
            0
         }
      }
   }

   /**
    * Le texte associé à l'icone utilisée couramment pour la télécommandes.
    */
   @StringRes
   fun getStatusTextRes(): Int {
      // Keep the branches in the same order as getStatusIcon so the text matches the icon. Any
      // other type yields 0.
      return when {
         ActivationStatus.JARVIS == lineStatus -> {
            R.string.etat_jarvis
         }
         lineType.isPro() -> {
            R.string.management_pro_fixe_zone_ligne_espace_pro
         }
         lineType is LineType.MobileLine.MobileBox4G
            || lineType is LineType.FixedLine -> {
            R.string.ligne_fixe
         }
         lineType is LineType.MobileLine.MobileDataOnly -> {
            R.string.ligne_tablette
         }
         lineType is LineType.MobileLine -> {
            R.string.ligne_mobile
         }
         else -> {
            0
         }
      }
   }

   /**
    * Le texte à afficher pour l'indice de la télécommande (si supérieur à zéro).
    *
    * @param context le contexte employé
    *
    * @return le texte à afficher avec l'indice d'apparition, ou le texte générique sinon
    */
   fun getIndexLabel(context: Context): String {
      // The default index 0, or any negative index, gives the generic label.
      return if (index > 0) {
         context.getString(R.string.ligne_numero, index)
      } else {
         context.getString(R.string.ligne)
      }
   }

   /**
    * La représentation textuelle de la ligne.
    */

   override fun toString(): String {
      return "Ligne {num='$number', numCont='$contractNumber', " +
         "type=$lineType, isProcuration=$isProcuration, " +
         "isTiers=$isThirdParty, status=$lineStatus, gamme=$gammeLigne, " +
         "refCmd=$refCommand, " +
         "pseudo=$pseudo}"
   }

   companion object {
      /**
       * Fixed serialization version for stored Line instances.
       */
      private const val serialVersionUID = 1L

      private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(Line::class.java)
   }
}
