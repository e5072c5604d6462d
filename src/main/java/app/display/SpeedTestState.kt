/*
 * Sealed UI state with three cases: loading, loaded with Compose state holders that update in
 * place, and error with an optional message and a retry flag.
 */
package app.display

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.appointment.slot.UiText
import speedtest2.SpeedTestStep

sealed interface SpeedTestState {
    data object LoadingState : SpeedTestState {
        /**
         * Prints "Loading" rather than the default object name.
         */
        override fun toString(): String = "Loading"
    }

    /**
     * Speed, progress and the averages are mutable state holders, so their values can change while
     * step and network stay fixed.
     */
    data class LoadedState(
        val step : SpeedTestStep,
        val network : NetworkUiModel?,
        val bottomHelpLinks : List<Any?>,
        val speed : MutableLongState?,
        val progress : MutableFloatState,
        val uploadAvg : MutableState<String?>,
        val downloadAvg : MutableState<String?>,
        val pingAvg : MutableState<String?>,
        val showShimmer : Boolean
    ) : SpeedTestState

    data class ErrorState(
        val message: UiText?,
        val canRetry : Boolean,
    ) : SpeedTestState
}
