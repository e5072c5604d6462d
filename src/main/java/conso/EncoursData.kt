/*
 * Turns an Encours record into one item of a closed set of display types. create switches on the
 * record's ConsoAlertType and, for most types, copies the matching sub-object into a data class,
 * replacing missing strings with empty ones. A type whose sub-object is absent yields null, as
 * does any type outside the handled set.
 */
package conso

import androidx.compose.runtime.Composable
import com.welvelia.android.selfcare.data.model.conso.Encours
import com.welvelia.android.selfcare.data.model.conso.EncoursDeblocage
import com.welvelia.android.selfcare.data.model.conso.EncoursHorsForfaitDetail
import com.welvelia.android.selfcare.data.model.conso.EncoursTexte
import com.welvelia.android.selfcare.data.model.conso.Valeur
import consumption.ActionFormat
import consumption.ConsoAlertType

sealed interface EncoursData {
    /**
     * Built even when texte is null; getAnnotatedString must run in a composable context and then
     * returns null.
     */
    data class Txt(val texte: EncoursTexte?) : EncoursData {
        @Composable
        fun getAnnotatedString() = texte?.annotatedLibelle
    }
    data class Jauge(val seuil: Float) : EncoursData
    /**
     * Carries no data; create returns this single shared instance for FAKE_SPACE.
     */
    object FakeSpaceItem : EncoursData
    /**
     * conso and deblocage pass through unchanged and may be null, while missing titles and labels
     * become empty strings.
     */
    data class CutOff(val titre: String, val libelle: String, val conso: Valeur?, val deblocage: EncoursDeblocage?) : EncoursData
    data class Recharge(val titre: String, val link: String, val uri: String?) : EncoursData
    data class SurveillanceRoaming(val titre: String, val libelle: String, val link: String, val uri: String?) : EncoursData
    data class Carbone(val detailUri: String?, val libelle: String, val equivalentsCarbone: String?) : EncoursData
    data class Action(val format: ActionFormat?, val libelle: String, val uri: String?) : EncoursData
    data class HorsForfait(val listDetails: List<EncoursHorsForfaitDetail>) : EncoursData
    data class Deblocage(val titre: String, val deblocage: EncoursDeblocage?) : EncoursData

    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(EncoursData::class.java)

        /** Maps an [Encours] to its display item; returns null for an unknown type or a missing payload. */
        fun create(encours: Encours): EncoursData? = when (encours.type) {
            // Simple texte
            ConsoAlertType.TXT -> Txt(encours.texte)

            // Uses let, so a null roaming object makes create return null; titreUri feeds link and
            // defaults to an empty string, while uri stays nullable.
            ConsoAlertType.SURVEILLANCE_ROAMING -> encours.roaming?.let { roaming ->
                SurveillanceRoaming(roaming.titre ?: "", roaming.libelle ?: "", roaming.titreUri ?: "", roaming.uri)
            }
            // Unlike the other payload types, a missing jauge object still yields a gauge, with
            // seuil falling back to 0f.
            ConsoAlertType.JAUGE -> Jauge(encours.jauge?.seuil ?: 0f)
            // Keeps both the title, empty when missing, and the whole deblocage object for later
            // display.
            ConsoAlertType.DEBLOCAGE -> encours.deblocage?.let {
                Deblocage(it.title ?: "", it)
            }
            ConsoAlertType.CUTOFF -> encours.cutoff?.let { cutOff ->
                CutOff(cutOff.titre ?: "", cutOff.libelle ?: "", cutOff.conso, cutOff.deblocage)
            }
            ConsoAlertType.RECHARGE -> encours.recharge?.let { recharge ->
                Recharge(recharge.titre ?: "", recharge.titreUri ?: "", recharge.uri)
            }

            ConsoAlertType.ACTION -> encours.action?.let { action ->
                Action(action.format, action.libelle ?: "", action.uri)
            }
            ConsoAlertType.HORS_FORFAIT -> encours.horsForfait?.let { horsForfait ->
                HorsForfait(horsForfait.listDetails)
            }
            ConsoAlertType.CARBONE -> encours.carbone?.let { carbone ->
                Carbone(carbone.detailUri, carbone.libelle ?: "", carbone.equivalentsCarbone)
            }
            // FAKE_SPACE always maps to the singleton; any other unhandled type falls to else and
            // returns null.
            ConsoAlertType.FAKE_SPACE -> FakeSpaceItem
            else -> null
        }
    }
}
