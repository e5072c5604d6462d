/*
 * Decides how a callback request is made from the user's line type, which is captured once when
 * the view model is created. It also opens fixed web pages. onCallbackClicked either navigates to
 * the /callback screen with a campaign id or dispatches a callback request through the
 * controller's call actions.
 */
package syvazo

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import app.appointment.state.ComposeScreenData
import app.activation5.LineType
import app.navigation2.BaseViewModel
import app.resources.BuddyStrings
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.brirenex.IntentLauncher

/**
 * Screen for "syvazo": picks a callback route from the line type and lets the user open the
 * contact or help pages.
 */
class SyvazoViewModel(
    private val application: SelfcareApplication,
    selfcareInjector: ServiceLocator,
) : BaseViewModel<Unit>(application, initialData = ComposeScreenData(data = Unit)) {
    /**
     * Snapshot of the line type at construction, and nothing here refreshes it.
     */
    private val syvazoState = mutableStateOf(selfcareInjector.getUserController().getCurrentStateScope())
    private val syvazoInfo = mutableStateOf(selfcareInjector.getUserController().getCurrentStateItem())

    fun getSyvazoState(): LineType? = syvazoState.value

    override fun fetchData(force: Boolean) = null

    fun onCallbackClicked() {
        // Order matters: MobileBox4G is tested first, so it goes to the callback screen before the
        // MobileLine branch can match. Any other mobile line requests a callback directly. A
        // non-mobile or null line type does the same when the remote flag reads chat.
        when {
            getSyvazoState() is LineType.MobileLine.MobileBox4G ->
                navigateToCallback("68553b9a613338c1b3000000")

            getSyvazoState() is LineType.MobileLine || application.controller.remoteConfigBase
                .getFeatureValue("firebase_feature_syvazo_fixe") == "chat" ->
                requestCallback()

            else ->
                navigateToCallback("5d8b705780df1a6e3c8b4567")
        }
    }

    private fun navigateToCallback(campaignId: String) {
        val callbackData = Bundle().apply { }
        // The bundle carries the campaign id and header text, along with an empty callbackData
        // bundle, for the /callback route.
        navigateTo(
            link = "/callback",
            bundle = Bundle().apply {
                putString("campaignId", campaignId)
                putString("codeMotif", "")
                putString("headerText", application.getString(BuddyStrings.syvazoCallbackHeader))
                putBundle("callbackData", callbackData)
            },
        )
    }

    private fun requestCallback() {
        // Picks the mobile or fixed request from the same line-type snapshot, so a fixed line that
        // reaches here through the chat flag uses putFixeCo.
        application.controller.callActions.let { callActions ->
            val response = if (syvazoState.value is LineType.MobileLine) callActions.putMobileCo(null, null) else callActions.putFixeCo(null, null)
            callActions.dispatchRequest(callActions.wrapCallbackData(response))
        }
    }

    fun openContactPage() {
        IntentLauncher.openUrl(application, "https://links.example/syvazo-sdc")
    }

    fun openHelpPage() {
        IntentLauncher.openUrl(application, "https://links.example/syvazo-ec")
    }
}
