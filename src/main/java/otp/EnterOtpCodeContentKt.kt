/*
 * Renders a one-time-code entry screen whose typed text lives in local state and is fed both by
 * the keyboard and by a code pushed in through the model. An effect types the pushed code out one
 * digit at a time and then submits it. While SMS consent is enabled, a broadcast receiver and an
 * activity launcher forward a consent result to the caller, and the receiver is unregistered when
 * the effect leaves composition. The continue button, resend link and secondary link each call
 * back only under flags read from the model, and the button also logs a tracking event.
 */
package otp

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalrera.android.services.common.api.data.Event
import common.OtpSectionContent
import components.AppTextField
import components.Link
import components.PrimaryButton
import kotlinx.coroutines.delay
import pager.PagerLambdas
import poll.repository.EventTracker
import resources.AppStrings
import state.OtpUiState
import theme.AppTheme
import theme.screenHorizontalPadding
import com.google.android.gms.auth.api.phone.SmsRetriever
import org.slf4j.LoggerFactory

/**
 * Used only by SmsReceiverDisposable, to log when the receiver is unregistered.
 */
private val logger = LoggerFactory.getLogger("EnterOtpCodeContent")

/**
 * The lint suppression covers the pre-Tiramisu registerReceiver call below, which passes no
 * exported flag.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
@Composable
fun InsertOtpContent(
    model: OtpUiState,
    onContinue: (String?) -> Unit,
    onResendClick: (() -> Unit)?,
    onFieldUpdate: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onSecondaryClick: (() -> Unit)?,
    onOtpSmsReceived: (result: ActivityResult) -> Unit,
    getEventRepository: () -> EventTracker,
    content: (@Composable (PhoneVerificationState) -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null
) {
    val context = LocalContext.current
    // Written by both keyboard edits and the autofill animation. remember keeps it across
    // recompositions but not across configuration changes.
    var code by remember { mutableStateOf("") }

    val horizontalPadding = screenHorizontalPadding(
        windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    )

    OtpSectionContent(
        state = model.errorMessage,
        trackEvent = getEventRepository
    )

    // Keyed on the received code, so a new value cancels an animation still in progress at its
    // delay and starts over. A null or blank code does nothing.
    LaunchedEffect(key1 = model.receivedCode) {
        val typed = model.receivedCode ?: ""
        if (!typed.isNullOrBlank()) {
            getEventRepository().onEvent(
                Event.newBuilder()
                    .typeUserAction()
                    .key(context.getString(AppStrings.otpEventKey))
                    .value(context.getString(AppStrings.otpEventAutofillValue))
                    .build()
            )
            // Clears anything the user typed so the animation starts from an empty field.
            code = ""
            // Shows the received code one digit at a time, then submits it.
            for (i in 1..typed.length) {
                // For "4821" the field shows "4", "48", "482", "4821", with 200 ms after each, so
                // submission comes about 800 ms later. onFieldUpdate is not called for these
                // steps.
                code = typed.substring(0, i)
                delay(200)
            }
            // Submits the received code directly; unlike the button, this path does not check
            // isLoading.
            onContinue(typed)
        }
    }

    // The launcher and receiver exist only while this flag is true; when it turns false the effect
    // leaves composition and its disposable runs.
    if(model.verification.isSmsConsentEnabled){
        val result = ActivityResultContracts.StartActivityForResult()
        val launcher = rememberLauncherForActivityResult(result) {
            onOtpSmsReceived(it)
        }
        // A change of context or smsSender disposes the old receiver, then restarts consent and
        // registration with the new values.
        DisposableEffect(key1 = context, key2 = model.smsSender) {
            // A null intent from the receiver is ignored; otherwise it is launched, and its result
            // reaches onOtpSmsReceived.
            val smsConsent = SmsConsentReceiver(
                onSuccess = {
                    if (it != null) launcher.launch(it)
                }
            )
            SmsRetriever.getClient(context)
                .startSmsUserConsent(model.smsSender)
            val smsReceiverIntentFilter =
                IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")

            // Context.RECEIVER_EXPORTED exists only from API 33. The receiver is exported because
            // the broadcast comes from Play services, and the permission argument limits senders
            // to holders of that permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    smsConsent,
                    smsReceiverIntentFilter,
                    "com.google.android.gms.auth.api.phone.permission.SEND",
                    null,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(
                    smsConsent,
                    smsReceiverIntentFilter,
                    "com.google.android.gms.auth.api.phone.permission.SEND",
                    null
                )
            }
           // Ties unregistering to this effect's lifetime, so each registration is undone exactly
           // once.
           return@DisposableEffect SmsReceiverDisposable(context, smsConsent)
        }
    }

    // contentPadding is applied and then consumed, so safeDrawingPadding adds only the insets not
    // already covered by it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
            .consumeWindowInsets(contentPadding)
            .safeDrawingPadding()
            .padding(horizontal = horizontalPadding, vertical = AppTheme.spacing.screenPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        content?.invoke(model.verification)

        // User edits are reported through onFieldUpdate before the local state changes.
        AppTextField(
            value = code,
            onValueChange = { newCode ->
                onFieldUpdate(newCode)
                code = newCode
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = AppTheme.spacing.itemPadding),
            colors = PagerLambdas.colors(),
            isError = model.errorMessage?.asString() != null,
            supportingText = model.errorMessage?.asString()?.let {
                { Text(text = it) }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )

        // The Box stacks the progress indicator on top of the button while loading.
        Box(contentAlignment = Alignment.Center) {
            // While loading, a click does nothing: no event is tracked and onContinue is not
            // called.
            PrimaryButton(
                text = stringResource(AppStrings.continueLabel),
                onClick = {
                    if (!model.isLoading) {
                        getEventRepository().onEvent(
                            Event.newBuilder()
                                .typeUserAction()
                                .key(context.getString(AppStrings.otpEventKey))
                                .value(context.getString(AppStrings.otpEventContinueValue))
                                .build()
                        )
                        // Sends the local field text as it stands, which may be empty or partial.
                        onContinue(code)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = AppTheme.spacing.itemPadding)
            )

            if (model.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
        }

        model.infoMessage?.let {
            Text(
                text = it.asString(),
                modifier = Modifier.padding(bottom = AppTheme.spacing.itemPadding),
                color = AppTheme.colors.infoText,
                style = AppTheme.typography.infoText
            )
        }

        // Both a non-null callback and the model flag are needed to show the resend prompt.
        if (onResendClick != null && model.isResendAvailable) {
            Text(
                text = stringResource(AppStrings.codeNotReceived),
                style = MaterialTheme.typography.bodyLarge
            )

            Link(text = stringResource(AppStrings.resendCode), onClick = onResendClick)

            Spacer(Modifier.height(AppTheme.spacing.itemPadding))
        }

        // As with resend, the secondary link needs both its callback and the visibility flag.
        if (onSecondaryClick != null && model.isSecondaryActionVisible) {
            Link(
                text = model.secondaryActionLabel.asString(),
                onClick = onSecondaryClick
            )
            Spacer(Modifier.height(AppTheme.spacing.itemPadding))
        }

        footer?.invoke()
    }
}

/**
 * Compose calls dispose when the effect leaves composition or its keys change, and that
 * unregisters the SMS consent receiver from the context that registered it. Unregistering a
 * receiver that is not registered throws, so each instance must be disposed at most once.
 */
internal class SmsReceiverDisposable(val context : Context, val receiver: SmsConsentReceiver) : DisposableEffectResult{
    override fun dispose() {
        logger.debug("Receiver stopped")
        context.unregisterReceiver(receiver)
    }

}
