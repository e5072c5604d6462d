/*
 * Sends each emitted LoginState to one of three callbacks, chosen by its subtype. Step1 and Step2
 * pass their fields straight through. OtpRequired is first turned into an OtpForLoginRoute built
 * from the state's auth token, challenge and OTP info.
 */
package com.dalrera.android.services.authent.ui.login

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.TokenResult
import app.network.json.JsonConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer

/**
 * Collecteur pour les états de connexion.
 */
internal class LoginStateCollector(
    private val onStep1: (LOBAuthenToken<LOBSuggestions>, LoginState.Step1) -> Unit,
    private val onStep2: (LoginState.Step1, TokenResult.Token, String) -> Unit,
    private val onOtpRequired: (LOBAuthenToken<LOBSuggestions>, OtpForLoginRoute) -> Unit
) : FlowCollector<LoginState> {

    /**
     * emit only forwards to handleState, so the callbacks fire in the order the states are
     * collected.
     */
    override suspend fun emit(value: LoginState) {
        handleState(value)
    }

    private suspend fun handleState(state: LoginState) {
        when (state) {
            is LoginState.Step1 -> {
                onStep1(state.authenToken, state.step)
            }

            is LoginState.Step2 -> {
                onStep2(state.step, state.token, state.text)
            }

            is LoginState.OtpRequired -> {
                // otpInfo may be null, and then each OTP field of the route is null too.
                val otpMedia = state.otpInfo
                // The password is always null on this path, and the available media list is stored
                // as one JSON string encoded with JsonConfig.json.
                onOtpRequired(
                    state.authenToken,
                    OtpForLoginRoute(
                        login = state.authenToken.login,
                        password = null,
                        challenge = state.challenge,
                        otpMedia = otpMedia?.otpMedia,
                        otpNotification = otpMedia?.otpNotification,
                        otpAdresse = otpMedia?.otpAdresse,
                        otpExpirationTimestamp = otpMedia?.otpExpirationTimestamp,
                        otpAvailableMediaJson = JsonConfig.json.encodeToString(ListSerializer(OTPMedia.serializer()), state.availableMedia)
                    )
                )
            }
        }
    }
}
