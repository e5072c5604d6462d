/*
 * Registers two Compose navigation destinations for a one-time-code flow: a code entry screen at
 * route and a media choice screen at route followed by the ChooseMedia segment. addOtpNavGraph
 * links them through the local selectedOtpMedia, which both parameter lambdas capture. The entry
 * screen opens the choice screen, and choosing a medium stores it and navigates back to route,
 * replacing the old entry screen so the new one is built with that medium. Each destination logs a
 * view event under a prefixed KPI name and sets the back icon and back route id on the scaffold
 * once when it is entered.
 */
package app.otp.nav

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import common.TrackViewEvent
import input.InputOtpScreen
import app.otp.choosemedia.ChooseOtpMediaScreen
import model.OfferModel
import resources.AppStrings
import shared.ConsoNavController
import shared.NavigationIcon

/**
 * Both destinations get a lambda rather than an OfferModel, so otpParameter is called each time a
 * destination's content composes, and the stored medium is applied again to the model it returns.
 */
fun NavGraphBuilder.addOtpNavGraph(
    otpParameter: () -> OfferModel,
    scaffoldCallback: ConsoNavController,
    onContinue: (OTPMedia) -> Unit,
    onError: (OTPMedia) -> Unit,
    navController: NavHostController,
    route: String,
    getEventRepository: () -> EventRepository,
    outerPaddingValues: PaddingValues = PaddingValues(0.dp),
    otpNotificationMessage: @Composable (OTPResult.OTPNotification) -> Unit = OtpComposables.otpNotificationLambda,
    onClickEventEnterOtp: ((e: Any?, view: Any?) -> Unit)? = null,
    onClickEventChooseMedia: ((e: Any?, view: Any?) -> Unit)? = null,
    backRouteId: Int = AppStrings.otpBackRouteId,
    viewKpiPrefix: String = ""
) {
    // media picked on the choose screen, applied to the parameter given to both screens
    var selectedOtpMedia: OTPMedia? = null

    inputOtpSubNavigation(
        route = route,
        parameter = {
            otpParameter().apply {
                // The captured var is copied to a local val because the lambdas can change it, and
                // Kotlin does not smart-cast such a var to non-null.
                val otpMedia = selectedOtpMedia
                if (otpMedia != null) {
                    // Until a medium has been chosen, the model passes through unchanged.
                    setSelectedOtpMedia(otpMedia)
                }
            }
        },
        navigateToChooseOtpMedia = {
            navController.navigate("$route/${Flow.ChooseMedia.route}")
        },
        onContinue = onContinue,
        onError = onError,
        scaffoldCallback = scaffoldCallback,
        getEventRepository = getEventRepository,
        otpNotificationMessage = otpNotificationMessage,
        onClickEvent = onClickEventEnterOtp,
        backRouteId = backRouteId,
        viewKpiPrefix = viewKpiPrefix,
        outerPaddingValues = outerPaddingValues
    )

    // The choice screen uses the same parameter logic, so on a later visit its model already
    // carries the medium picked before.
    chooseOtpMediaSubNavigation(
        route = "$route/${Flow.ChooseMedia.route}",
        parameter = {
            otpParameter().apply {
                val otpMedia = selectedOtpMedia
                if (otpMedia != null) {
                    setSelectedOtpMedia(otpMedia)
                }
            }
        },
        onOTPMediaChosen = {
            selectedOtpMedia = it
            navController.navigate(route) {
                // Popping up to route inclusively removes the current entry screen and the choice
                // screen above it before route is pushed again, leaving a single entry screen that
                // composes with the new medium.
                popUpTo(route) {
                    inclusive = true
                }
            }
        },
        scaffoldCallback = scaffoldCallback,
        getEventRepository = getEventRepository,
        onClickEvent = onClickEventChooseMedia,
        backRouteId = backRouteId,
        viewKpiPrefix = viewKpiPrefix,
        outerPaddingValues = outerPaddingValues
    )
}

fun NavGraphBuilder.chooseOtpMediaSubNavigation(
    route: String,
    parameter: () -> OfferModel,
    onOTPMediaChosen: (OTPMedia) -> Unit,
    scaffoldCallback: ConsoNavController,
    getEventRepository: () -> EventRepository,
    onClickEvent: ((e: Any?, view: Any?) -> Unit)?,
    backRouteId: Int,
    viewKpiPrefix: String,
    outerPaddingValues: PaddingValues
) {
    composable(route) {
        // The KPI name is viewKpiPrefix followed by the localized chooseOtpMediaViewKpi text; with
        // the default empty prefix it is that text alone.
        TrackViewEvent(
            getEventRepository,
            "$viewKpiPrefix${LocalContext.current.getString(AppStrings.chooseOtpMediaViewKpi)}",
            route
        )

        // Keyed on Unit, the scaffold setup runs once when the destination enters composition, not
        // on each recomposition.
        LaunchedEffect(Unit) {
            scaffoldCallback.setNavigationIcon(NavigationIcon.BACK)
            scaffoldCallback.setBackRouteId(backRouteId)
        }

        ChooseOtpMediaScreen(
            offerModel = parameter(),
            onOtpMediaChosen = onOTPMediaChosen,
            getEventRepository = getEventRepository,
            onClickEvent = onClickEvent,
            outerPaddingValues = outerPaddingValues
        )
    }
}

fun NavGraphBuilder.inputOtpSubNavigation(
    route: String,
    parameter: () -> OfferModel,
    navigateToChooseOtpMedia: () -> Unit,
    onContinue: (OTPMedia) -> Unit,
    onError: (OTPMedia) -> Unit,
    scaffoldCallback: ConsoNavController,
    getEventRepository: () -> EventRepository,
    otpNotificationMessage: @Composable (OTPResult.OTPNotification) -> Unit,
    onClickEvent: ((e: Any?, view: Any?) -> Unit)?,
    backRouteId: Int,
    viewKpiPrefix: String,
    outerPaddingValues: PaddingValues
) {
    composable(route) {
        TrackViewEvent(
            getEventRepository,
            "$viewKpiPrefix${LocalContext.current.getString(AppStrings.inputOtpViewKpi)}",
            route
        )

        LaunchedEffect(Unit) {
            scaffoldCallback.setNavigationIcon(NavigationIcon.BACK)
            scaffoldCallback.setBackRouteId(backRouteId)
        }

        // navigateToChooseOtpMedia is handed on unchanged; in addOtpNavGraph it opens the choice
        // route nested under route.
        InputOtpScreen(
            parameter(),
            navigateToChooseOtpMedia,
            onContinue,
            onError,
            otpNotificationMessage,
            onClickEvent,
            outerPaddingValues = outerPaddingValues
        )
    }
}
