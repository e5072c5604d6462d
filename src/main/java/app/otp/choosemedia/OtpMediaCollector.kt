/*
 * Turns the view model's action flow into a plain callback by passing the media of each
 * chosen-media action to onOTPMediaChosen.
 */
package app.otp.choosemedia

import com.dalrera.android.services.authent.model.OTPMedia
import kotlinx.coroutines.flow.FlowCollector

internal class OtpMediaCollector(
    private val onOTPMediaChosen: (OTPMedia) -> Unit,
) : FlowCollector<ChooseOtpMediaViewModel.Action> {

    /**
     * Each emitted action is handled in the collecting coroutine before the next one arrives.
     */
    override suspend fun emit(value: ChooseOtpMediaViewModel.Action) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: ChooseOtpMediaViewModel.Action) {
        when (event) {
            is ChooseOtpMediaViewModel.Action.OtpMediaChosen -> onOTPMediaChosen(event.otpMedia)
        }
    }

}
