/*
 * Decides which connection state the dashboard shows and exposes it as a read-only StateFlow. The
 * user controller supplies the active line, the current account and the line list. The cache
 * repository and the biometry helper decide whether a number is shown. updateScreenState runs only
 * from init, so later changes in the controller are not reflected.
 */
package dashboard4

import accounts.ProductTypes

import androidx.lifecycle.AndroidViewModel

import app.account.Line
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.selfcare.prefs.BiometryHelper
import app.telecom.UserCogere
import app.util2.spaceEveryTwoChars
import app.ws2.StringPair

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DashboardViewModel(
    private val application: SelfcareApplication,
    private val injector: ServiceLocator,
) : AndroidViewModel(application) {

    private val dataController = injector.getUserController()
    /**
     * The mutable source stays private, and screenState is its read-only view for the UI.
     */
    private val screenStateFlow = MutableStateFlow(DashboardScreenData())
    val screenState: StateFlow<DashboardScreenData> = screenStateFlow.asStateFlow()

    init {
        updateScreenState()
    }

    private fun updateScreenState() {
        // An active line together with a UserCogere account gives NotConnected. If either is
        // missing, the other state is used, carrying the number from findMsisdn.
        val shouldDisplayState = getPrimaryLine() != null && getConnectedLine() != null
        screenStateFlow.update {
            it.copy(
                connectionStateData = if (shouldDisplayState) ConnectionStateData.NotConnected else ConnectionStateData.DashboardNotConnectedScreenData(findMsisdn())
            )
        }
    }

    private fun findMsisdn(): String? {
        val activeLine = findActiveLine()
        // The !! throws NullPointerException if no cache repository is returned.
        val hasSavedCredential: Boolean = injector.getCacheRepository()!!.hasFreshToken()
        val isLoggedOut: Boolean = BiometryHelper.isLoggedOut(application)
        val pair: StringPair? = injector.getCacheRepository()!!.getCachedToken()
        val login = pair?.first
        // Returns null when no wlan line exists, no fresh token is held, the user is logged out,
        // or no login is cached.
        return if ((activeLine == null || !hasSavedCredential || isLoggedOut || login == null)) null
        else ProductTypes.extractMsisdnFromAgsLogin(login).spaceEveryTwoChars()
    }

    private fun findActiveLine(): Line? {
        // Returns the first line flagged wlan, or null when the list is null or no line matches.
        return dataController.getLines()?.find { it.wlan }
    }

    private fun getPrimaryLine(): Line? {
        return dataController.activeLine
    }

    private fun getConnectedLine(): UserCogere? {
        // An account that is not a UserCogere, or a null account, yields null.
        return dataController.currentAccount as? UserCogere
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(DashboardViewModel::class.java)
    }
}
