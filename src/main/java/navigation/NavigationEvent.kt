/*
 * Closed set of navigation destinations; the sealed interface lets a when over NavigationEvent be
 * exhaustive without else. Contact events carry the entered value and an optional error message,
 * and confirmation carries a VinciTransformLoginModel.
 */
package navigation

import com.welvelia.android.selfcare.views.vinci.transformation.VinciTransformLoginModel

sealed interface NavigationEvent {
    data object NavigateToVerificationOtp : NavigationEvent

    data class NavigateToContactPhoneMeltatia(
        val value: String,
        val errorMessage: String? = null,
    ) : NavigationEvent

    data object NavigateToContactPhoneOtp : NavigationEvent

    data class NavigateToContactMailMeltatia(
        val value: String,
        val errorMessage: String? = null,
    ) : NavigationEvent

    data object NavigateToContactMailOtp : NavigationEvent

    data object NavigateToError : NavigationEvent

    data class NavigateToConfirmation(
        val data: VinciTransformLoginModel,
    ) : NavigationEvent

}
