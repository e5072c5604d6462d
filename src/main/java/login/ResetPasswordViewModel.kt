package login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.slot.UiText
import authent.login.AuthErrorMapper
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import otp.OtpFailure
import otpstate.OtpState
import resources.AppStrings
import sdk.BaseWebService

/**
 * The reset-password flow's state (login/ResetPasswordScreen): the login given, the code sent for
 * it to the account's first medium, and the events that move the flow on (ResetEvent).
 */
class ResetPasswordViewModel(private var loginName: String?) : ViewModel() {

    private val events = Channel<ResetEvent>(Channel.BUFFERED)
    val eventFlow: Flow<ResetEvent> = events.receiveAsFlow()

    private var otpState: OtpState = ResetOtpState(loginName.orEmpty(), emptyList())

    fun getLogin(): String? = loginName

    fun getOtpState(): OtpState = otpState

    /** The login given: a code to reset its password is sent to its first medium, then the code step. */
    fun setLogin(login: String) {
        loginName = login
        viewModelScope.launch {
            val service = BaseWebService.instance.passwordService
            val medias = service.getOtpMediasToResetPassword(login)
            val media = ((medias as? DataResult.Success)?.result as? List<*>)?.filterIsInstance<OTPMedia>()
            if (media.isNullOrEmpty()) {
                events.send(errorOf((medias as? DataResult.Failure)?.error))
                return@launch
            }
            val state = ResetOtpState(login, media)
            when (val sent = state.sendCode(media.first())) {
                is DataResult.Success -> {
                    otpState = state
                    events.send(ResetEvent.Success)
                }
                is DataResult.Failure -> events.send(errorOf(sent.error))
            }
        }
    }

    /** The code was accepted: on to the new password. */
    fun requestNewCode() {
        viewModelScope.launch { events.send(ResetEvent.Back) }
    }

    /** The code step failed: back with its message. */
    fun onOtpEvent(failure: OtpFailure) {
        viewModelScope.launch { events.send(ResetEvent.Error(null, failure.error.text)) }
    }

    /** The new password was sent: on to the end of the flow. */
    fun refresh() {
        viewModelScope.launch { events.send(ResetEvent.Close) }
    }

    private fun errorOf(error: Any?): ResetEvent.Error =
        (error as? DataError<*>)?.let { AuthErrorMapper.mapOtpError(it) }
            ?.let { ResetEvent.Error(it.code, it.message) }
            ?: ResetEvent.Error(null, UiText.ResourceString(AppStrings.genericError))
}
