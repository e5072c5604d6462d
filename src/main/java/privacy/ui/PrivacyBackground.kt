package privacy.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacySession
import consents.PrivacyConsentsScreen
import privacy.DalreraPrivacy

private val LOGGER = org.slf4j.LoggerFactory.getLogger("")

/**
 * Background de gestion de la confidentialité
 *
 * Néssecite de fournir en paramètre une [session]
 * @param modifier modifiateur appliqué à la fenêtre de consentement
 * @param listener interface de communication avec le métier
 * @param privacyActionListener click listener for privacy actions
 * @param session session liée au compte courant
 * @param appName application name
 * @param drawableId drawable to associate in consent component
 */
@Composable
fun PrivacyBackground(
    modifier: Modifier = Modifier,
    listener: ConsentListener?,
    privacyActionListener: PrivacyActionListener,
    session: PrivacySession,
    appName: String,
    drawableId: Int? = null,
) {
    // viewModel() returns the instance scoped to the current owner, so its state survives
    // recomposition.
    val viewModel: PrivacyBackgroundViewModel = viewModel()
    // Null until the initial data arrives; nothing is drawn before then.
    val initialPrivacyData by viewModel.events.collectAsState()

    // Do run on launch
    LaunchedEffect(session) {
        viewModel.setSession(session)
        viewModel.eventFlow.collect { event ->
            when (event) {
                is PrivacyBackgroundViewModel.PrivacyEvent.PrivacyCompletedEvent -> {
                    // With a null listener, events are still consumed and dropped.
                    listener?.onPrivacyCompleted(event.wasDisplayed)
                }

                is PrivacyBackgroundViewModel.PrivacyEvent.OnPrivacyResponseReceivedEvent -> {
                    listener?.onPrivacyResponseReceived(event.privacyParcours, event.privacyDataResponse)
                }
            }
        }
    }

    // Display the consents when the initial data is available: the consents screen in its automatic
    // mode, on the opt-out answer when it needs the terms shown, else on the opt-in one
    initialPrivacyData?.let { privacyData ->
        val optOutResponse = privacyData.privacyDataResponseOptOut
        PrivacyConsentsScreen(
            session = session,
            parcours = if (optOutResponse?.needCguDisplay() == true) PrivacyParcours.REQUEST_OPTOUT else PrivacyParcours.REQUEST_OPTIN_ALL,
            forceDisplay = DalreraPrivacy.getInstance().canCancelConsentRequest,
            isAutomatic = true,
            privacyActionListener = privacyActionListener,
            listener = listener,
            onDismiss = { viewModel.resetState() })
    }
}
