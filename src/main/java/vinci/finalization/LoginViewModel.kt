/*
 * A view model runs an account finalization flow: it turns user input and web results into
 * navigation events, which the screen collects from eventFlow. It keeps the login, password,
 * email, token and a lazily built session as state that later steps read. loadAccountInfo must
 * first store up-to-date data in accountInfo, because handleAccountResult and submitPassword read
 * that lateinit field. Every event is sent from viewModelScope on a channel with no buffer, so
 * each send waits until a collector takes it.
 */
package vinci.finalization

import account2.VinciAccountInfo
import account2.VinciFinalizationParam
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.slot.UiText
import app.vinci.finalization.VinciFinalizationViewModel
import app.navigation2.FetchState
import app.navigation2.createError
import app.resources.ResourceIds
import app.ui.components.ErrorViewData
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import login.navigation.NavigationPath
import org.slf4j.LoggerFactory
import otp.OtpResult
import request.LoginRequest
import session.LoginSession

class LoginViewModel(
    private val finalizationRepository: VinciFinalizationViewModel,
    private var token: String?,
) : ViewModel() {

    /**
     * Starts as the default error data; finalizeAccount replaces only its message, and only when
     * an error message is given.
     */
    var state: ErrorViewData = ErrorViewData.createError()

    /**
     * Set by submitLogin, handleAccountResult or createLoginRequest; reading it before any of them
     * runs throws UninitializedPropertyAccessException.
     */
    lateinit var userLogin: String
        private set
    lateinit var userPassword: String
        private set
    private var storedEmail: String? = null
    var pendingLogin: String? = null
        private set

    /**
     * A default Channel() has no buffer, and receiveAsFlow hands each event to a single collector,
     * so an event is consumed once.
     */
    private val events = Channel<NavigationPath>()
    val eventFlow = events.receiveAsFlow()

    lateinit var accountInfo: VinciAccountInfo
        private set

    /**
     * Holds the last OTP code that loadAccountInfo received.
     */
    var message: String? = null

    private var session: LoginSession? = null

    val tokenOrEmpty: String
        get() = token.orEmpty()

    /**
     * Null or blank values are ignored, so a token that is already known is never cleared or
     * replaced by "" or "  ".
     */
    private fun updateToken(token: String?) {
        if (token != null && !token.isNullOrBlank()) {
            this.token = token
        }
    }

    /**
     * A blank email keeps the previous storedEmail and session email, but the flow still moves on
     * to the OTP screen.
     */
    fun submitEmail(email: String) {
        viewModelScope.launch {
            if (!email.isNullOrBlank()) {
                storedEmail = email
                session?.updateEmail(email)
            }
            events.send(NavigationPath.NavigateToContactMailOtp)
        }
    }

    fun submitLoginPending() {
        viewModelScope.launch {
            events.send(NavigationPath.NavigateToContactMailMeltatiaUpdate)
        }
    }

    /**
     * The email is cleared both here and in an already built session, so the next requireSession
     * call or OTP check sees no email.
     */
    fun logout() {
        viewModelScope.launch {
            storedEmail = null
            session?.updateEmail(null)
            events.send(NavigationPath.NavigateToContactMailOtp)
        }
    }

    fun submitLogin(newLogin: String) {
        userLogin = newLogin
        pendingLogin = newLogin
        viewModelScope.launch { events.send(NavigationPath.NavigateToChoosePassword) }
    }

    fun checkOtpResult(result: String?, otp: String?) {
        viewModelScope.launch {
            // The check uses the stored email, while the parameter is what gets passed back to the
            // meltatia screen.
            if (result == "OTP_IMPOSSIBLE" && storedEmail != null) {
                events.send(NavigationPath.NavigateBackToContactMailMeltatiaUpdate(otp))
            } else {
                events.send(NavigationPath.NavigateToError)
            }
        }
    }

    /**
     * Reads accountInfo, so it needs a loadAccountInfo call that has already stored up-to-date
     * data.
     */
    fun handleAccountResult(result: OtpResult) {
        viewModelScope.launch {
            userLogin = accountInfo.getLogin()
            if (accountInfo.isLoginSfr()) {
                events.send(NavigationPath.NavigateToChooseLogin)
            } else {
                events.send(NavigationPath.NavigateToChoosePassword)
            }
        }
    }

    fun finalizeAccount(result: String?, errorMessage: String?) {
        viewModelScope.launch {
            when (result) {
                "FINALISE_OK" ->
                    events.send(NavigationPath.NavigateBackToWelcome(UiText.ResourceString(ResourceIds.AmenityAccount)))
                "VINCI_KO" ->
                    events.send(NavigationPath.NavigateBackToWelcome(UiText.ResourceString(ResourceIds.AccountUpdateImpossible)))
                else -> {
                    errorMessage?.let { state = ErrorViewData.createError().copy(message = UiText.PlainText(it)) }
                    events.send(NavigationPath.NavigateToError)
                }
            }
        }
    }

    fun loadAccountInfo(result: OtpResult, login: String) {
        viewModelScope.launch {
            // Token known before the request, compared with the one of the returned account
            val token = token
            // Code carries an OTP, so finalization is requested with it as the password; Resend
            // asks without one.
            val finalization = when (result) {
                is OtpResult.Code -> {
                    message = result.value
                    VinciFinalizationParam.WithPassword(login, result.value)
                }
                is OtpResult.Resend -> {
                    VinciFinalizationParam.WithoutPassword(login)
                }
            }

            finalizationRepository.finalizeAccount(finalization)
                    .collect { it ->
                        when {
                            // An error wins over any status or data in the same emission.
                            it.error != null -> {
                                events.send(NavigationPath.NavigateToError)
                            }
                            // Asked without a code, the finalization only sends one: the code step stays.
                            result is OtpResult.Resend -> {}
                           it.data != null && it.status == FetchState.up_to_date -> {
                               // The cast throws ClassCastException if the data is some other
                               // type.
                               accountInfo = it.data as VinciAccountInfo
                               when {
                                   // With no prior token or a changed one, the account's token is
                                   // adopted (if non-blank) and the flow goes to meltatia; an
                                   // unchanged token goes straight to choosing a login or
                                   // password.
                                   token == null -> {
                                       accountInfo.getToken()?.let { t -> updateToken(t) }
                                       events.send(NavigationPath.NavigateToContactMailMeltatia)
                                   }
                                   // Example: prior token "a" and account token "b" adopts "b"; if
                                   // the account token is null, it still differs from "a", so the
                                   // flow goes to meltatia and "a" is kept.
                                   accountInfo.getToken() != token -> {
                                       accountInfo.getToken()?.let { t -> updateToken(t) }
                                       events.send(NavigationPath.NavigateToContactMailMeltatia)
                                   }
                                   else -> {
                                       // Starts its own coroutine, which reads the accountInfo
                                       // just assigned.
                                       handleAccountResult(OtpResult.Resend)
                                   }
                               }
                           }
                          // Up to date with no data means nothing came back; emissions with any
                          // other status are ignored.
                          it.status == FetchState.up_to_date -> {
                              events.send(NavigationPath.NavigateToError)
                          }
                       }

                    }
        }
    }

    fun submitPassword(password: String) {
        userPassword = password
        viewModelScope.launch {
            // Example: a non-SFR login of type "FIXE" goes to ChooseBal with the account's brand;
            // an SFR login or any other type goes straight to confirmation.
            if (accountInfo.isLoginSfr() || accountInfo.getType() != "FIXE") {
                events.send(NavigationPath.NavigateToConfirmation)
            } else {
                events.send(NavigationPath.NavigateToChooseBal(accountInfo.getMarque()))
            }
        }
    }

    fun setRememberMe(rememberMe: Boolean) {
        viewModelScope.launch {
            if (rememberMe) {
                // Remembering the user ends the finalization flow; otherwise phone OTP
                // verification follows.
                events.send(NavigationPath.ExitVinciAccountFinalizationNavigationPath)
            } else {
                events.send(NavigationPath.NavigateToContactPhoneOtp)
            }
        }
    }

    fun submitCredentials() {
        viewModelScope.launch {
            // Needs both userLogin and userPassword to be set already, or this coroutine throws.
            events.send(NavigationPath.ConnectUser(userLogin, userPassword))
        }
    }

    fun submitPendingLogin(pendingLogin: String?) {
        // A null or blank value keeps the pending login that submitLogin stored earlier.
        if (pendingLogin != null && !pendingLogin.isNullOrBlank()) {
            this.pendingLogin = pendingLogin
        }
        viewModelScope.launch { events.send(NavigationPath.NavigateToConfirmation) }
    }

    fun createLoginRequest(login: String): LoginRequest {
        // Building a request also records its login for later requireSession and submitCredentials
        // calls.
        userLogin = login
        return LoginRequest(login)
    }

    fun requireSession(): LoginSession {
        // The session is built once, from the token, userLogin and storedEmail at the first call; later
        // changes to them do not rebuild it. userLogin must already be set.
        token?.let { tk ->
            if (session == null) {
                session = LoginSession(tk, userLogin, storedEmail)
            }
        } ?: throw WebServiceException(9, "token is null")
        // This point is reached only with a non-null token, and that branch has assigned session
        // if it was still null.
        return session!!
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(LoginViewModel::class.java)
    }
}
