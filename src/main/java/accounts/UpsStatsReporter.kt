/*
 * Reports a batch of "data_ups_light" analytics events that describe a user's first line, account
 * lines, orders, contact details and account type. The single method launches a coroutine on
 * Dispatchers.IO and returns at once, so events are tracked off the caller's thread and after the
 * call has returned. Each of the three nullable inputs is handled on its own, and a null input
 * adds no events. Most events go through statManager.track as a SimpleEvent of type, key and
 * value; malformed numbers instead go through an Event with an extra key-value entry, passed to
 * applyTo.
 */
package accounts

import android.text.TextUtils
import app.activation5.ActivationStatus
import app.activation5.LineType
import app.telecom.CommandStatus
import app.telecom.CommandType
import app.telecom.Line
import app.telecom.UserCogere
import analytics.SimpleEvent
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import flavor.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpsStatsReporter(
    private val statManager: StatisticsTracker
) {
    fun reportUpsState(firstLine: Line?, retrieveAccountResult: UserCogere?, accountLine: app.account.Line?) {
        CoroutineScope(Dispatchers.IO).launch {
            firstLine?.let {
                // The multipack and offer events depend on FeatureFlags.isEnabled(), while the
                // box4g and COLIS events below are sent whatever the flag says.
                if (FeatureFlags.isEnabled()) {
                    statManager.track(SimpleEvent("data_ups_light", "multipack", it.isMultipack.toString()))
                    statManager.track(SimpleEvent("data_ups_light", "offreYellow", it.offerPvalue))
                }

                if (it.lineType is LineType.MobileLine.MobileBox4G) {
                    statManager.track(SimpleEvent("data_ups_light", "box4g", true.toString()))
                }

                if (it.hasColis()) {
                    statManager.track(SimpleEvent("data_ups_light", "codeOption", "COLIS"))
                }
            }
            retrieveAccountResult?.let {
                val numMobilePrincipale: Int = it.mobileLines.size
                val numMobileGestion: Int = it.totalHEnGestion
                val numFixPrincipale: Int = it.fixeLines.size
                val numFixGestion: Int = it.totalFEnGestion
                val nbrHeTiers = it.totalHTiers
                val nbrFeTiers = it.totalFTiers
                val nbrHeJarvis = it.countJarvis()
                val nbrResilliee = it.countTerminated()
                // The counts are packed into one pipe-separated "key:value" string, so an account
                // with 2 mobile and 1 fixed principal line and nothing else reports
                // "mobile-principale:2|fixe-principale:1|mobile-gestion:0|…|resiliee:0". Renaming
                // a key or a separator changes the reported value.
                statManager.track(SimpleEvent(
                    "data_ups_light",
                    "lines",
                    "mobile-principale:$numMobilePrincipale|fixe-principale:$numFixPrincipale|mobile-gestion:$numMobileGestion|fixe-gestion:$numFixGestion|mobile-tiers:$nbrHeTiers|fixe-tiers:$nbrFeTiers|jarvis:$nbrHeJarvis|resiliee:$nbrResilliee"))
                // The order keys come from each CommandType's toString(), so renaming an enum
                // constant changes the reported key, for example "MOBILE:3|FIXE:0|…".
                statManager.track(SimpleEvent(
                    "data_ups_light",
                    "orders",
                    CommandType.MOBILE.toString() + ":" + it.countMobile + "|" + CommandType.FIXE.toString() + ":" + it.countFixe + "|" + CommandType.DEVICE
                        .toString() + ":" + it.countDevice + "|" + CommandType.DEFAULT.toString() + ":" + it.countDefault))
                // The acme counts use the pending helpers plus countTerminatedWithCodeB, and the
                // nova counts use the active helpers plus countTerminatedWithCodeA. Within each
                // brand, the CommandeB helper fills the mobile slot and the CommandeA helper fills
                // the fixed slot.
                val nbMobileAcme = it.countPendingWithCommandeB()
                val nbFixAcme = it.countPendingWithCommandeA()
                val nbResillieAcme = it.countTerminatedWithCodeB()
                val nbMobileNova = it.countActiveWithCommandeB()
                val nbFixNova = it.countActiveWithCommandeA()
                val nbResillieNova = it.countTerminatedWithCodeA()
                statManager.track(SimpleEvent(
                    "data_ups_light",
                    "brands",
                    "mobile-acme:$nbMobileAcme|fixe-acme:$nbFixAcme|resiliee-acme:$nbResillieAcme|mobile-nova:$nbMobileNova|fixe-nova:$nbFixNova|resiliee-nova:$nbResillieNova"))
                // "compteWebFixeAdmin" is sent only when the account has at least one fixed line,
                // but "compteTiers" below is always sent.
                if (it.fixeLines.isNotEmpty()) {
                    statManager.track(SimpleEvent("data_ups_light", "compteWebFixeAdmin", it.isActive.toString()))
                }
                statManager.track(SimpleEvent("data_ups_light", "compteTiers", it.isEmailSecoursVerified.toString()))
                if (it.filteredLines.isNotEmpty()) {
                    if (it.emailSecours == null) {
                        statManager.track(SimpleEvent("data_ups_light", "(missing)", "emailSecours"))
                    }
                    if (it.phoneMobSecours == null) {
                        statManager.track(SimpleEvent("data_ups_light", "(missing)", "mobileSecours"))
                    }
                    // The contact email counts as missing only when the mobile and fixed contact
                    // emails are both null.
                    if (it.emailContactMobile == null && it.emailContactFixe == null) {
                        statManager.track(SimpleEvent("data_ups_light", "(missing)", "emailContact"))
                    }
                    if (it.phoneMobile == null) {
                        statManager.track(SimpleEvent("data_ups_light", "(missing)", "mobileContact"))
                    }
                    if (it.emailSecours == null && it.phoneMobSecours == null && it.emailContactMobile == null && it.emailContactFixe == null && it.phoneMobile == null) {
                        statManager.track(SimpleEvent("data_ups_light", "(missing)", "noContactOrSecours"))
                    }
                    if (it.emailSecours == null && it.phoneMobSecours == null) {
                        statManager.track(SimpleEvent("data_ups_light", "(missing)", "noSecours"))
                    }
                    if (it.emailContactMobile == null && it.emailContactFixe == null && it.phoneMobile == null) {
                        statManager.track(SimpleEvent("data_ups_light", "(missing)", "noContact"))
                    }
                }

                // Nothing is sent unless isConnectedEnabled is true, and isCommandeEnabled then
                // picks the old-account or new-account label.
                if (it.isConnectedEnabled) {
                    if (it.isCommandeEnabled) {
                        statManager.track(SimpleEvent(
                            "data_ups_light", "datePremiereAuthentification", "empty_with_old_account"))
                    } else {
                        statManager.track(SimpleEvent(
                            "data_ups_light", "datePremiereAuthentification", "empty_with_new_account"))
                    }
                }

                // Each line always emits one "pseudo" event, so N lines give at least N events
                // here.
                for (line in it.lignes) {
                    // The inner "it" is the extraLabel string, not the account.
                    line.extraLabel?.let {
                        statManager.track(SimpleEvent("data_ups_light", "profilPSW", it))
                    }

                    statManager.track(SimpleEvent(
                        "data_ups_light", "pseudo", if (line.pseudo.isNullOrEmpty()) "false" else "true"))

                    // TextUtils.isEmpty treats a null refCommand the same as "".
                    if (line.lineStatus == ActivationStatus.IN_ACTIVATION && TextUtils.isEmpty(line.refCommand)) {
                        statManager.track(SimpleEvent("data_ups_light", "(missing)", "orderId"))
                    }

                    // Fixed lines are checked only for the box label and image. Other lines get a
                    // number-format check, and only when they are ACTIVE.
                    if (line.lineType is LineType.FixedLine) {
                        if( line.hasEmptyBoxLabel()) {
                            statManager.track(SimpleEvent("data_ups_light", "(missing)", "libelleCommercialBox"))
                        }

                        if (line.hasEmptyBoxReference()) {
                            statManager.track(SimpleEvent("data_ups_light", "(missing)", "boxImg"))
                        }
                    } else if (line.lineStatus == ActivationStatus.ACTIVE && !ProductTypes.isLandlineNumber(line.number)) {
                        // The raw number goes into the key-value store, so this event is sent
                        // through applyTo instead of track.
                        val e = Event.Builder()
                            .type("data_ups_light").key("(malformed)").value("number")
                            .addToKvStore("number", line.number)
                        statManager.applyTo(e)
                    }
                }

                // Each order emits its age under a key built from its status, for example
                // "order_initiee_days".
                for (commande in it.commandes as List<app.telecom.Command>) {
                    statManager.track(SimpleEvent(
                        "data_ups_light", "order_${commande.status}_days", commande.ageLabel))
                    // The comparison is strict, so an initiee order at 30 days sends no error and
                    // one at 31 days does.
                    if (commande.status == CommandStatus.initiee && commande.daysSinceStart > 30) {
                        statManager.track(SimpleEvent(
                            "data_ups_light", "order_${commande.status}_error", ">30"))
                    }
                }

                // This error fires whenever the line list is empty, even if the account has
                // orders.
                if(it.lignes.isEmpty()) {
                    statManager.track(SimpleEvent(
                        "data_ups_light", "error", "missing_line_or_order"))
                }
            }

            accountLine?.let {
                // A true wlan flag reports "ags" and a false one reports "explicit".
                statManager.track(SimpleEvent("data_ups_light", "account", if (it.wlan) "ags" else "explicit"))
            }
        }
    }
}
