/*
 * Backs a debug settings screen. On construction it reads the roaming country and two force flags
 * from DebugSettings, builds a French account summary, and seeds a MutableStateFlow with them.
 * Screens observe the read-only flow from getUiState(). Each setter first writes the new value to
 * DebugSettings and then copies it into the state, so the stored setting and the displayed one
 * stay in step. The account summary is built once at construction, and no setter refreshes it.
 */
package app.debug

import account.AccountEligibility
import androidx.lifecycle.ViewModel
import com.welvelia.android.selfcare.data.controller.DebugSettings
import com.welvelia.android.selfcare.data.controller.SessionUserController
import app.account.eligibility.AccountEligibilityController
import identity.SessionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.telecom.Vendor

class DebugSettingsViewModel(
    private val debugSettings: DebugSettings,
    private val accountRepository: AccountEligibilityController,
    private val sessionUserController: SessionUserController,
    private val accountManager: SessionRepository
) : ViewModel()
{
    companion object
    {
        private val logger: Logger = LoggerFactory.getLogger(DebugSettingsViewModel::class.java)
    }

    private val state: MutableStateFlow<DebugSettingsData>
    private val uiState: StateFlow<DebugSettingsData>

    init
    {
        // The argument order crosses the helper names. isForceCASV4() reads the stored KPI flag
        // and fills the forceReportKPIs slot, while isForceReportKPIs() reads the CASV4 flag and
        // fills the forceCASV4 slot, so each field ends up matching its stored value. Changing
        // only one side would swap them.
        state = MutableStateFlow(
            DebugSettingsData(
                getRoamingCountry(),
                buildAccountInfo(),
                isForceCASV4(),
                isForceReportKPIs(),
                ""
            )
        )
        uiState = state.asStateFlow()
    }

    /**
     * Returns an empty string when loadData() yields null. Otherwise it builds one labelled line
     * per item, taking the password from the selected line's user key unless that line is wlan.
     */
    private fun buildAccountInfo(): String
    {
        val accountEInfo = accountRepository.loadData()
        (accountEInfo as AccountEligibility?)?.let { accountEligibility ->
            return buildString {
                append(". Identifiants : ")
                // When metadata or logins is null, this appends the text null rather than an empty
                // value.
                append(accountEligibility.metadata?.logins?.joinToString())
                appendLine()
                if (sessionUserController.getSelectedLineCopy().wlan)
                    append(". Mot de passe : - (connexion transparente AGS) ")
                else
                    append(
                        ". Mot de passe : ${
                            sessionUserController.getSelectedLineCopy()
                                .let { accountManager.getUserKey(it) } ?: ""
                        }"
                    )
                appendLine()

                val type = accountEligibility.metadata?.type
                append(". Type de compte : ${type?.name ?: ""}")
                // The finalization date, or a not-finalized note, is shown only for VINCI
                // accounts.
                if (type == Vendor.VINCI) {
                    with(accountEligibility.finalizationEligibility.date) {
                        if (this != null) {
                            append(" (finalisé le $this)")
                        } else {
                            append(" (non finalisé)")
                        }
                    }
                }
                // The secondary-account line needs both a current account and a selected line that
                // is not primary.
                sessionUserController.currentAccount?.let {
                    if (!sessionUserController.getSelectedLineCopy().primary) {
                        appendLine()
                        append(". Compte SECONDAIRE (tiers)")
                        appendLine()
                    }
                }
                appendLine()
                append(". Informations d'éligibilité aux parcours : ")
                appendLine()
                append(" - Vérification des infos de secours : ${accountEligibility.rescueEligibility.eligibility.eligibility}")
                appendLine()
                append(" - Transformation de compte : ${accountEligibility.transformationEligibility.eligibility.eligibility}")
                appendLine()
                append(" - Finalisation de compte : ${accountEligibility.finalizationEligibility.eligibility.eligibility}")
                appendLine()
                append(" - Première connection : ${accountEligibility.firstConnection.eligibility.eligibility}")
                appendLine()
            }
        } ?: return ""
    }

    private fun isForceReportKPIs(): Boolean
    {
        return debugSettings.isForceCASV4()
    }

    private fun isForceCASV4(): Boolean
    {
        return debugSettings.isForceReportKPIs()
    }

    private fun getRoamingCountry(): DebugSettings.RoamingCountry
    {
        return debugSettings.getCountry()
    }

    fun getUiState(): StateFlow<DebugSettingsData>
    {
        return uiState
    }

    fun setForceReportKPIs(enabled: Boolean)
    {
        debugSettings.setForceReportKPIs(enabled)

        // update retries the copy atomically, so concurrent setters each keep the other's field.
        state.update { it.copy(forceReportKPIs = enabled) }
    }

    fun setForceCASV4(enabled: Boolean)
    {
        debugSettings.setForceCASV4(enabled)

        state.update { it.copy(forceCASV4 = enabled) }
    }

    fun setRoamingCountry(country: DebugSettings.RoamingCountry)
    {
        debugSettings.setCountry(country)

        state.update { it.copy(roamingCountry = country) }
    }
}
