package privacy.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacySession
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import consents.privacyConsentsScreen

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
    privacyActionListener: ConsentContentConfig,
    session: PrivacySession,
    appName: String,
    drawableId: Int? = null,
) {
    // viewModel() returns the instance scoped to the current owner, so its state survives
    // recomposition.
    val viewModel: PrivacyViewModel2 = viewModel()
    // Null until the initial data arrives; nothing is drawn before then.
    val initialPrivacyData by viewModel.getEvents().collectAsState()
    var optInInfoVisible by remember { mutableStateOf(false) }

    // Do run on launch
    LaunchedEffect(session) {
        viewModel.setSession(session)
        viewModel.getEventFlow().collect { event ->
            when (event) {
                is PrivacyViewModel2.PrivacyEvent.PrivacyCompletedEvent -> {
                    // With a null listener, events are still consumed and dropped.
                    listener?.onPrivacyCompleted(event.wasDisplayed)
                }

                is PrivacyViewModel2.PrivacyEvent.PrivacyResponseReceivedEvent -> {
                    listener?.onPrivacyResponseReceived(event.parcours, event.response)
                }
            }
        }
    }

    // Display the consents when the initial data is available
    initialPrivacyData?.let { privacyData ->
        val optOutResponse = privacyData.privacyDataResponseOptOut
        val optInResponse = privacyData.privacyDataResponseOptIn
        // Every toggle resets the view model state; only turning opt-in on requests the details
        // screen.
        val onOptInChange: (Boolean) -> Unit = { isOptIn ->
            viewModel.resetState()
            // Opt in with details
            if (isOptIn) {
                listener?.onOptInRequested(PrivacyParcours.REQUEST_OPTIN_ALL)
                // Plain remember, so this flag is lost if the activity is recreated.
                optInInfoVisible = true
            }
        }
        val onPurposesChange = { privacyPurposeList: List<PrivacyPurpose>, isOptIn: Boolean ->
            viewModel.updatePurposes(session, privacyPurposeList, isOptIn)
        }

        privacyConsents(
            modifier = modifier,
            privacySession = session,
            optOutResponse = optOutResponse,
            optInResponse = optInResponse,
            appName = appName,
            drawableId = drawableId,
            onOptinClickListener = onOptInChange,
            optInButtonClickListener = onPurposesChange,
            privacyActionListener = privacyActionListener,
            consentListener = listener
        )
    }

    // Display optIn details
    if (optInInfoVisible) {
        // The detail view is read-only: clicks, legal info and consent details are disabled;
        // dismissing clears the flag.
        privacyConsentsScreen(
            session, PrivacyParcours.REQUEST_OPTIN_DETAILS,
            enableClick = false,
            legalInfoVisible = false,
            privacyActionListener = privacyActionListener,
            enableConsentsDetail = false,
            consentListener = listener,
            onDismissed = { optInInfoVisible = false })
    }
}
