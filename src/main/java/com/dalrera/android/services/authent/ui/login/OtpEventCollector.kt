/*
 * Routes OTP events from a flow to callbacks: messages go to onMessage, notices go to onAlert, and
 * a Need event becomes an OtpForLoginRoute passed to onRoute. Because it is a FlowCollector, it
 * can be given directly to collect, and emit forwards each value to handleEvent.
 */
package com.dalrera.android.services.authent.ui.login

import androidx.compose.runtime.State
import com.dalrera.android.services.authent.model.OTPMedia
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.nullable
import app.network.json.JsonConfig

/**
 * Handle otp event action
 */
internal class OtpEventCollector(
    val onMessage: (String, AppTheme) -> Unit,
    val onAlert: (String, AppTheme) -> Unit,
    val onRoute: (OtpForLoginRoute) -> Unit,
    val login: String,
    private val state: State<*>
) : FlowCollector<OtpEvent> {


    override suspend fun emit(value: OtpEvent) {
        handleEvent(value)
    }

    /**
     * Navigate with the right next destination
     * @param event the next event
     */
    suspend fun handleEvent(event: OtpEvent) {
        when (event) {
            is OtpEvent.Message -> onMessage(event.message, event.theme)
            is OtpEvent.Notice -> onAlert(event.message, event.theme)
            is OtpEvent.Need -> {
                // The password is read from state when the event arrives. If otpInfo is null, the
                // four media fields are null, and a null requestedMedia is encoded as the JSON
                // text null through the nullable serializer.
                onRoute(
                    OtpForLoginRoute(
                        login = login,
                        password = getUiState(state).password,
                        challenge = event.challenge,
                        requestedMedia = event.otpInfo?.media,
                        generatedOtpMedia = event.otpInfo?.notification,
                        otpMediaAddress = event.otpInfo?.address,
                        otpExpirationTs = event.otpInfo?.expirationTimestamp,
                        requestedMediaJson = JsonConfig.json.encodeToString(OTPMedia.serializer().nullable, event.requestedMedia)
                    )
                )
            }
        }
    }
}
