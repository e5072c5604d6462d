/*
 * Checks the SIM operator and, when the check is due, links an account automatically.
 * checkForUpdate reads the feature flag, the known lines, the device kind and the cached token,
 * and then decides whether to run. If it runs, it fetches a login, refreshes a token and loads a
 * session for that login, and then saves the line as active if it is eligible. The updating flag
 * ends true only on that full success path. The AGS checked flag in BiometryHelper is what
 * isCheckRequired reads, and it is set on two paths: a successful refresh, or login error 106.
 */
package app.sim

import accounts.ProductTypes
import provider.TokenProvider
import android.content.Context
import android.telephony.TelephonyManager
import app.account.Line
import app.resources.SelfcareApplication
import app.selfcare.prefs.BiometryHelper
import app.telecom.UserCogere
import app.ws2.StringPair
import app.ws2.TimedToken
import app.ws2.WsError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Utility class to handle sim state check and automatic account linking
 */
class SimStateChecker(mApp: SelfcareApplication) {
    private val app: SelfcareApplication
    private val updateRepo: TokenProvider
    private var updating: Boolean

    private fun readSimOperator(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var networkOperator = telephonyManager.simOperator
        val simState = telephonyManager.simState
        // SIM states other than READY or UNKNOWN, such as absent or locked, force "0" even when an
        // operator string was reported.
        if (simState != TelephonyManager.SIM_STATE_READY && simState != TelephonyManager.SIM_STATE_UNKNOWN) {
            networkOperator = "0"
        }
        // Null or empty operator strings become "0", so callers never see an empty value and "0"
        // never matches the operator code below.
        return if (networkOperator == null || networkOperator.length == 0) "0" else networkOperator
    }

    private fun isSfrSim(context: Context): Boolean {
        val networkOperator = readSimOperator(context)
        // simOperator holds the MCC and MNC digits, so this is an exact string match against one
        // fixed code.
        return networkOperator == "20810"
    }

    fun isOnSfrNetwork(): Boolean {
        return isSfrSim(this.app)
    }

    /**
     * A check is required until one has marked it done (a token obtained, or the login error
     * 106).
     */
    fun isCheckRequired(): Boolean = !BiometryHelper.isAgsChecked(app)

    fun checkForUpdate() {
        // The flag defaults to true. This read and the other reads up to the try are not covered
        // by the catch below, so exceptions from them reach the caller.
        val enabled: Boolean =
            app.controller.getConfigurationDataController().isFeatureEnabled("firebase_feature_ags", true)
        val accounts = app.controller.getLineSelectionController().getLines().orEmpty()
        var account: Line? = null
        // account stays null when no lines are known, which the skip test below treats as a reason
        // to go on linking.
        if (accounts.size >= 1) {
            account = accounts[0]
        }
        val isTablet = BiometryHelper.isTablet(app)
        val appSfrInstalled = BiometryHelper.isSfrAppInstalled(app)
        val stringStringPair: StringPair? = updateRepo.getCachedToken()
        try {
            if (!enabled) {
                updating = false
                return
            }
            // Linking only runs when the SFR app is missing, when no line is known on a phone,
            // or when the first line is a WLAN line without stored credentials
            if (appSfrInstalled && (accounts.size != 0 || isTablet) &&
                (account == null || !account.wlan || stringStringPair != null)
            ) {
                // This return leaves updating at whatever value it had before. Example: SFR app
                // installed, one non-WLAN line, so the method skips.
                return
            }
            // runBlocking holds the calling thread until the login, the refresh and the session
            // fetch have all finished.
            runBlocking {
                val login = updateRepo.getToken()
                when (login) {
                    is DataResult.Success -> {
                        val credentials: StringPair = login.result
                        val tokenResult = updateRepo.refreshToken()
                        when (tokenResult) {
                            is DataResult.Success -> {
                                // The check is marked done as soon as the refresh succeeds, before
                                // eligibility is known, so a later failure here still stops
                                // isCheckRequired from returning true.
                                BiometryHelper.setAgsChecked(app, true)
                                val timedToken: TimedToken = tokenResult.result
                                timedToken.token

                                val newAccount: Line = Line.ofLogin(credentials.first)
                                // The client factory is reset before the session for the new login
                                // is fetched.
                                app.clientFactory.reset()
                                val userCogere: UserCogere? =
                                    app.controller.getExtendedUsersController().upsLightController.fetchSession(false, newAccount)
                                if (userCogere != null) {
                                    val ligne: app.telecom.Line? = userCogere.findLigneForLine(newAccount)
                                    if (ligne != null && app.controller.getRemoteConfigController().isEligible(userCogere, ligne)) {
                                        // On an eligible line, its number becomes the account
                                        // token, the account and its formatted address are saved,
                                        // and cached lines are marked stale.
                                        newAccount.setToken(ligne.number)
                                        app.sessionRepository.saveActive(newAccount)
                                        app.sessionRepository.saveAddress(
                                            newAccount,
                                            ProductTypes.formatAddress(app, userCogere)
                                        )
                                        app.controller.getLineSelectionController().markLinesStale()
                                        updating = true
                                    } else {
                                        // Every failing branch from here on clears the stored
                                        // token and leaves updating false.
                                        updateRepo.clearToken()
                                        updating = false
                                    }
                                } else {
                                    updateRepo.clearToken()
                                    updating = false
                                }
                            }
                            is DataResult.Failure -> {
                                updateRepo.clearToken()
                                updating = false
                            }
                        }
                    }
                    is DataResult.Failure -> {
                        updateRepo.clearToken()
                        updating = false
                        val error = login.error.getErrorFromDataError<WsError>()
                        // Only an AGS error with code 106 marks the check done. Other login
                        // failures leave it required, so a later call tries again.
                        if ((error is WsError.AgsWsError) && error.getCode() == 106) {
                            BiometryHelper.setAgsChecked(app, true)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception thrown inside the try, including from the blocking calls, is swallowed
            // here after updating is reset.
            updating = false
        }

    }

    init {
        this.app = mApp
        updating = false
        // The !! makes construction throw when the component returns no cache repository.
        updateRepo = app.appComponent.getCacheRepository()!!
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(SimStateChecker::class.java)
    }
}
