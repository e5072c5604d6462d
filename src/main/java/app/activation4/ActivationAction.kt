/*
 * Closed set of activation actions, so a when expression over it can cover all three cases.
 */
package app.activation4

import com.welvelia.android.autodiag.data.model.BrandEnum

sealed class ActivationAction {
    data object Details: ActivationAction()
    data class WrongApp(val brand: BrandEnum): ActivationAction()
    data class DeeplinkAction(val value: DeepLink): ActivationAction()
}
