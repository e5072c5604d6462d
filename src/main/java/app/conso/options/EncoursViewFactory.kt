/*
 * Builds the Android view for one consumption item (Encours) by switching on its type. Each branch
 * inflates its own layout without attaching it to wrapper and fills it from the sub-object for
 * that type. Clickable parts all get the caller's single onClickListener, along with tags the
 * listener can read to tell clicks apart: a route or URI in the default tag, and extra data under
 * keyed tags. The CARBONE case hands off to CarboneClickContent, which tags its view only at click
 * time. The result is null when the type has no branch or its sub-object is null, so callers must
 * check before adding it.
 */
package app.conso.options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import app.resources.DrawableIds2
import app.resources.LayoutIds3
import app.resources.ViewIds
import app.util2.show
import com.welvelia.android.selfcare.data.model.conso.Encours
import com.welvelia.android.selfcare.views.HelpView
import com.welvelia.android.selfcare.views.conso.ConsoSICProgressBar
import consumption.ActionFormat
import consumption.ConsoAlertType
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object EncoursViewFactory{

    private val logger: Logger = LoggerFactory.getLogger(EncoursViewFactory::class.java)

    /**
     * Each inflate passes attachToRoot false, so adding the returned view is left to the caller.
     * showLink only matters for actions in LIEN format.
     */
    fun createEncoursView(anEncours: Encours, showLink: Boolean, onClickListener : View.OnClickListener, wrapper: ViewGroup, layoutInflater: LayoutInflater): View? {
        // Stays null unless the type matches a branch and that branch's data is non-null.
        var view: View? = null
        when (anEncours.type) {
            // This is the only branch that needs no data from anEncours.
            ConsoAlertType.FAKE_SPACE -> view = layoutInflater.inflate(LayoutIds3.encours_fake_space, wrapper, false)
            ConsoAlertType.JAUGE -> {
                val theJauge = anEncours.jauge
                if (theJauge != null) {
                    view = layoutInflater.inflate(LayoutIds3.encours_jauge, wrapper, false)
                    // Every !! lookup here throws NullPointerException if the inflated layout
                    // lacks that id.
                    val progressBarValue = view.findViewById<ConsoSICProgressBar>(ViewIds.encours_jauge_progress)!!
                    theJauge.seuil?.let {
                        // The seuil is converted to Float and then truncated to Int, so a seuil of
                        // 42.9 gives progress 42. A null seuil leaves the bar's default progress.
                        progressBarValue.progress = it.toFloat().toInt()
                    }
                }
            }
            ConsoAlertType.ACTION -> {
                val theAction = anEncours.action
                if (theAction != null) {
                    view = layoutInflater.inflate(LayoutIds3.encours_action, wrapper, false)
                    // The layout holds several action TextViews, and only the chosen one is made
                    // visible by show(). Any format other than the three listed falls back to
                    // action_link whatever showLink is.
                    val textHorsForfaitAlerteLib = when(theAction.format) {
                        ActionFormat.PRIMAIRE -> view.findViewById<TextView>(ViewIds.action_primary)!!
                        ActionFormat.SECONDAIRE -> view.findViewById<TextView>(ViewIds.action_secondary)!!
                        ActionFormat.LIEN -> {
                            // For example, LIEN with showLink false fills action_link_alt instead
                            // of action_link.
                            if (showLink) {
                                view.findViewById<TextView>(ViewIds.action_link)!!
                            } else {
                                view.findViewById<TextView>(ViewIds.action_link_alt)!!
                            }
                        }
                        else -> view.findViewById<TextView>(ViewIds.action_link)!!
                    }
                    textHorsForfaitAlerteLib.show()
                    textHorsForfaitAlerteLib.text = theAction.libelle
                    // The URI goes in the default tag so the shared listener can tell which action
                    // was clicked.
                    textHorsForfaitAlerteLib.tag = theAction.uri
                    textHorsForfaitAlerteLib.setOnClickListener(onClickListener)
                }
            }
            ConsoAlertType.TXT -> {
                val theTexte = anEncours.texte
                if (theTexte != null) {
                    view = layoutInflater.inflate(LayoutIds3.encours_texte, wrapper, false)
                    val textAlerteLib = view.findViewById<TextView>(ViewIds.encours_texte_libelle)!!
                    textAlerteLib.text = theTexte.formattedLibelle
                }
            }
            ConsoAlertType.HORS_FORFAIT -> {
                val theHorsForfait = anEncours.horsForfait
                if (theHorsForfait != null) {
                    view = layoutInflater.inflate(LayoutIds3.encours_hors_forfait, wrapper, false)
                    val listLVConsos = theHorsForfait.listDetails
                    // An empty list leaves the details container as the layout defines it.
                    if (listLVConsos.isNotEmpty()) {
                        val llDetailConso = view.findViewById<ViewGroup>(ViewIds.hors_forfait_details)!!
                        for (lvConso in listLVConsos) {
                            // Each detail row is inflated with wrapper only for layout parameters,
                            // then added to llDetailConso, giving one row per entry in
                            // listDetails.
                            val viewDetailConso = layoutInflater.inflate(LayoutIds3.encours_hors_forfait_detail, wrapper, false)
                            llDetailConso.addView(viewDetailConso)
                            val textLVConsoLibelle = viewDetailConso.findViewById<TextView>(ViewIds.detail_libelle)!!
                            val textLVConsoDetail = viewDetailConso.findViewById<TextView>(ViewIds.detail_conso)!!
                            textLVConsoLibelle.text = lvConso.libelle
                            textLVConsoDetail.text = lvConso.conso?.libelle
                        }
                    }
                }
            }
            ConsoAlertType.CUTOFF -> {
                val theCutOff = anEncours.cutoff
                if (theCutOff != null) {
                    view = layoutInflater.inflate(LayoutIds3.encours_cutoff, wrapper, false)
                    val redStrip = view.findViewById<View>(ViewIds.cutoff_strip)!!
                    // Both TextViews are searched inside the strip, reusing the ids of the detail
                    // row layout.
                    val textLVConsoLibelle = redStrip.findViewById<TextView>(ViewIds.detail_libelle)!!
                    val textLVConsoDetail = redStrip.findViewById<TextView>(ViewIds.detail_conso)!!
                    textLVConsoLibelle.text = theCutOff.titre
                    textLVConsoDetail.text = theCutOff.conso?.libelle

                    val textLVConsoSubtitle = view.findViewById<HelpView>(ViewIds.cutoff_help)!!
                    // A missing deblocage, or a missing title, passes an empty string rather than
                    // null.
                    textLVConsoSubtitle.bind("", theCutOff.libelle, theCutOff.deblocage?.title?:"", DrawableIds2.help_icon, null)

                    // help_link is looked up inside the HelpView after bind has been called.
                    val deblocageOffer = textLVConsoSubtitle.findViewById<TextView>(ViewIds.help_link)!!
                    // CUTOFF and DEBLOCAGE tag their clickable text the same way, with a fixed
                    // route plus the deblocage under tag_deblocage. Here that deblocage may be
                    // null.
                    deblocageOffer.tag = "/conso/deblocage"
                    deblocageOffer.setTag(ViewIds.tag_deblocage, theCutOff.deblocage)
                    deblocageOffer.setOnClickListener(onClickListener)
                }
            }
            ConsoAlertType.DEBLOCAGE -> {
                val theDeblocage = anEncours.deblocage
                if (theDeblocage != null) {
                    view = layoutInflater.inflate(LayoutIds3.encours_deblocage, wrapper, false)
                    val textDeblocage = view.findViewById<TextView>(ViewIds.deblocage_title)!!
                    textDeblocage.text = theDeblocage.title
                    textDeblocage.tag = "/conso/deblocage"
                    textDeblocage.setTag(ViewIds.tag_deblocage, theDeblocage)
                    textDeblocage.setOnClickListener(onClickListener)
                }
            }
            ConsoAlertType.RECHARGE -> {
                val theRecharge = anEncours.recharge
                if (theRecharge != null) {
                    view = layoutInflater.inflate(LayoutIds3.encours_recharge, wrapper, false)
                    val textLVConsoSubtitle = view.findViewById<HelpView>(ViewIds.recharge_help)!!
                    // Recharge passes null where the roaming branch passes its libelle. Otherwise
                    // both bind the same way and share the listener.
                    textLVConsoSubtitle.bindWithUris(theRecharge.titre, null, theRecharge.titreUri, theRecharge.uri, DrawableIds2.help_icon, onClickListener)
                }
            }
            ConsoAlertType.SURVEILLANCE_ROAMING -> {
                val theRoaming = anEncours.roaming
                if (theRoaming != null) {
                    view = layoutInflater.inflate(LayoutIds3.encours_roaming, wrapper, false)
                    val textLVConsoSubtitle = view.findViewById<HelpView>(ViewIds.roaming_help)!!
                    textLVConsoSubtitle.bindWithUris(theRoaming.titre, theRoaming.libelle, theRoaming.titreUri, theRoaming.uri, DrawableIds2.help_icon, onClickListener)
                }
            }
            ConsoAlertType.CARBONE -> {
                val theCarbone = anEncours.carbone
                if (theCarbone != null) {
                    // The cast throws ClassCastException unless the layout's root is a
                    // ComposeView.
                    val composeView = layoutInflater.inflate(LayoutIds3.encours_carbone, wrapper, false) as ComposeView
                    // The same composeView is passed in, so the tags set on click land on the view
                    // the listener receives.
                    composeView.setContent { CarboneClickContent(composeView, theCarbone, onClickListener).compose() }
                    view = composeView
                }
            }

            else -> {}
        }
        return view
    }
}
