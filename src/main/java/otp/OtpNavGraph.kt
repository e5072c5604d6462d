/*
 * Registers two composable destinations for a one-time-code flow. The start step lists the
 * available media; tapping one sends a code and moves to the entry step, where the typed code is
 * checked. Both steps are framed by OtpStep, which sets the scaffold's title and action, tracks
 * the screen, and stacks the header, title, content and footer. The OtpState from stateProvider
 * supplies the media and the sendCode, checkCode and resendCode calls. The medium last tapped is
 * kept in a variable shared by both destinations, and any failed call reaches onError through
 * failureOf.
 */
package otp

import accounts.SmsCodeParser
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.appointment.slot.UiText
import app.resources.SelfcareApplication
import authent.login.AuthErrorMapper
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.data.controller.ConfigurationDataController
import common.ScaffoldAction
import common.ScaffoldCallback
import common.TrackScreen
import design.button.DesignPrimaryButton
import kotlinx.coroutines.launch
import otpstate.OtpState
import poll.repository.EventTracker
import privacy.ui.TextResource
import resources.AppStrings
import state.OtpUiState

/**
 * The one-time-code steps under [route]: "$route/start" chooses the medium and sends the code,
 * [route] takes the code typed. An accepted code calls [onSuccess] (the token is on the state); a
 * refused one, or a failed sending, calls [onError] with the app's message for it. [titleTopBar],
 * when given, is the scaffold's title on both steps; [topbarIcon] its action. The code step's links
 * send a new code to the medium chosen (or the one the code went to), or go back to the media.
 */
fun NavGraphBuilder.otpNavGraph(
    stateProvider: () -> OtpState,
    scaffoldCallback: ScaffoldCallback,
    onSuccess: () -> Unit,
    onError: (OtpFailure) -> Unit,
    navController: NavHostController,
    route: String,
    tracker: () -> EventTracker,
    contentPadding: PaddingValues,
    header: @Composable ColumnScope.() -> Unit = {},
    footer: @Composable ColumnScope.() -> Unit = {},
    topbarIcon: ScaffoldAction = ScaffoldAction.BACK,
    titleTopBar: Int? = null,
) {
    // Both destinations' lambdas capture this variable, and it lives in the builder's closure
    // rather than in composition state. That way the code step can resend to the medium tapped on
    // the start step. It stays null if the code step is reached without a tap.
    var chosenMedia: OTPMedia? = null
    // The start route is the base route plus the Start suffix; for example, route "otp" gives
    // "otp/start".
    composable("$route/${OtpRoute.Start.route()}") {
        OtpStep(R.string.otp_choose_media_title, scaffoldCallback, tracker, contentPadding, header, footer, topbarIcon, titleTopBar) {
            val state = stateProvider()
            val scope = rememberCoroutineScope()
            // Set while a sendCode call runs, so every medium button is disabled and a second tap
            // cannot start another send. It is reset after either outcome.
            var busy by remember { mutableStateOf(false) }
            state.availableMedia.forEach { media ->
                OutlinedButton(
                    onClick = {
                        busy = true
                        chosenMedia = media
                        scope.launch {
                            // On success the flow moves to the code step (the bare route). On
                            // failure it stays here and reports through onError.
                            when (val result = state.sendCode(media)) {
                                is DataResult.Success -> navController.navigate(route)
                                is DataResult.Failure -> onError(failureOf(result.error, tracker))
                            }
                            busy = false
                        }
                    },
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The label prefers the medium's label, then its address, then the raw medium
                    // name, and falls back to empty text.
                    Text(media.libelle ?: media.adresse ?: media.media.orEmpty())
                }
            }
        }
    }
    composable(route) {
        OtpStep(R.string.otp_enter_code_title, scaffoldCallback, tracker, contentPadding, header, footer, topbarIcon, titleTopBar) {
            val state = stateProvider()
            val scope = rememberCoroutineScope()
            // By SMS, and where the remote switch allows it as in the personal-data edit, the step asks the user's consent to read the code's message from the sender that edit names.
            val controller = (LocalContext.current.applicationContext as SelfcareApplication).controller
            val remote = controller.remoteConfigBase
            // Built once per entry into the code step. SMS consent is on only when the state's
            // medium is not e-mail and the OTP feature flag is enabled, which it is by default.
            // The link to other media shows only when more than one medium is available.
            var model by remember {
                mutableStateOf(OtpUiState(PhoneVerificationState(state.otpMedia?.isEmail == false && controller.configurationDataController.isFeatureEnabled(ConfigurationDataController.OTP_FEATURE_KEY, true)), smsSender = remote.getFeatureValue(ConfigurationDataController.OTP_FROM_KEY),
                    isResendAvailable = true, isSecondaryActionVisible = state.availableMedia.size > 1,
                    secondaryActionLabel = TextResource.Res(R.string.perso_edit_other_medium)))
            }
            InsertOtpContent(
                model = model,
                onContinue = { code ->
                    model = model.copy(isLoading = true, errorMessage = null)
                    scope.launch {
                        // Null becomes empty and the code is trimmed before the check, so " 123456
                        // " is checked as "123456".
                        when (val result = state.checkCode(code.orEmpty().trim())) {
                            is DataResult.Success -> onSuccess()
                            is DataResult.Failure -> onError(failureOf(result.error, tracker))
                        }
                        // Runs after onSuccess or onError returns: loading ends and any code
                        // filled in from an SMS is cleared.
                        model = model.copy(isLoading = false, receivedCode = null)
                    }
                },
                onResendClick = {
                    scope.launch {
                        // Resends to the medium tapped on the start step. If none was tapped, it
                        // uses the available medium whose name matches the state's current medium,
                        // or null when none matches.
                        val sent = state.resendCode(chosenMedia ?: state.availableMedia.firstOrNull { it.media == state.otpMedia?.media })
                        if (sent is DataResult.Failure) onError(failureOf(sent.error, tracker))
                    }
                },
                onFieldUpdate = {},
                onSecondaryClick = {
                    navController.navigate("$route/${OtpRoute.Start.route()}") {
                        // Removes the code step from the back stack while opening the media list,
                        // so going back from there skips it. launchSingleTop avoids stacking a
                        // second media list.
                        popUpTo(route) { inclusive = true }
                        launchSingleTop = true
                    }
                },
                // The SMS granted: its code, between the remote settings' start and end markers, is filled in and sent.
                onOtpSmsReceived = { result ->
                    result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { SmsCodeParser.extractCode(it, remote.getFeatureValue(ConfigurationDataController.OTP_START_KEY), remote.getFeatureValue(ConfigurationDataController.OTP_END_KEY)) }
                        ?.let { model = model.copy(receivedCode = it) }
                },
                getEventRepository = tracker,
                content = { state.otpMedia?.address?.let { Text(stringResource(R.string.otp_code_sent_to, it)) } },
            )
        }
    }
}

@Composable
private fun OtpStep(
    title: Int,
    scaffoldCallback: ScaffoldCallback,
    tracker: () -> EventTracker,
    contentPadding: PaddingValues,
    header: @Composable ColumnScope.() -> Unit,
    footer: @Composable ColumnScope.() -> Unit,
    topbarIcon: ScaffoldAction,
    titleTopBar: Int?,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Keyed on title, so the scaffold's title and action are set once per step rather than on each
    // recomposition. titleTopBar, when given, replaces only the top bar title; the step's own
    // title is still drawn below.
    LaunchedEffect(title) {
        scaffoldCallback.setTitle(titleTopBar ?: title)
        scaffoldCallback.setAction(topbarIcon)
    }
    TrackScreen(tracker, title)
    // The host's contentPadding applies first, then 16 dp inside it, and children are spaced 16 dp
    // apart.
    Column(
        modifier = Modifier.fillMaxSize().padding(contentPadding).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        header()
        Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
        content()
        footer()
    }
}

/** The app's message for a failed OTP call: its web-service error mapped, else the generic one. */
private fun failureOf(error: Any?, tracker: () -> EventTracker): OtpFailure = OtpFailure(
    OtpFailure.Message(
        (error as? DataError<*>)?.let { AuthErrorMapper.mapOtpError(it, tracker).message }
            ?: UiText.ResourceString(AppStrings.genericError)
    )
)
