/*
 * Builds a full-screen consent dialog in Compose with an intro, one expandable row per privacy
 * purpose with a three-state switch, optional links and footer, and refuse, accept and close
 * buttons. PrivacyConsentsScreen owns the view model: it starts it once, collects its state and
 * one-off events, and hands that state plus callbacks to PrivacyItemsAndButtons, which renders the
 * list and buttons. User choices travel back up as view-model calls: updateConsent, setAllConsents
 * followed by submitConsents, and sendAnalyticsEvent. When the state sets
 * displayWarningBeforeKillApp, the whole content is replaced by a warning whose button finishes
 * the task and ends the process.
 */
package consents

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.window.setUpEdgeToEdgeDialog
import app.util.findActivity
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import com.dalrera.android.services.privacy.model.PrivacySession
import com.dalrera.android.services.privacy.ui.widget.ConsentChoiceSwitch
import com.dalrera.android.services.privacy.ui.widget.ConsentValue
import kotlin.system.exitProcess
import privacy.PrivacySdk
import privacy.StringResources
import privacy.ui.AppTheme
import privacy.ui.PrivacyActionListener
import privacy.ui.ConsentListener
import app.ui.components.linkWithText

/**
 * Renders the last list item. Each link appears only when its target string is non-blank. A click
 * first reports the visible label to onTextClicked and then the target string to
 * privacyActionListener.onLinkClicked, so the two callbacks receive different values.
 */
@Composable
private fun LinksAndFooter(
    data: PrivacyConsentsScreenData,
    firstLinkText: String,
    secondLinkText: String,
    onTextClicked: (String) -> Unit,
    privacyActionListener: PrivacyActionListener,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.cardContainer)
            .padding(
                horizontal = AppTheme.dimensions.spacing14,
                vertical = AppTheme.dimensions.spacing8,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The target strings reach here through orEmpty() on nullable parameters, so a missing
        // value arrives as "" and hides the link instead of showing a dead one.
        if (firstLinkText.isNotBlank()) {
            val text = stringResource(id = StringResources.firstLinkLabel)
            // The label is read here from resources and captured by the click lambda. The same
            // text is what onTextClicked receives, which the screen routes to sendAnalyticsEvent.
            linkWithText(text = text, padding = PaddingValues(horizontal = 0.dp, vertical = 8.dp), style = AppTheme.typography.labelMedium, onClick = {
                onTextClicked(text)
                privacyActionListener.onLinkClicked(firstLinkText)
            })
        }
        if (secondLinkText.isNotBlank()) {
            val text = stringResource(id = StringResources.secondLinkLabel)
            linkWithText(text = text, padding = PaddingValues(horizontal = 0.dp, vertical = 8.dp), style = AppTheme.typography.labelMedium, onClick = {
                onTextClicked(text)
                privacyActionListener.onLinkClicked(secondLinkText)
            })
        }
        // Copied into a local so the null-or-empty check below smart-casts it to a non-null String
        // for Text.
        val footer = data.footer
        // A null or empty footer adds no Text at all, so no blank styled line is left under the
        // links.
        if (!footer.isNullOrEmpty()) {
            Text(text = footer, color = AppTheme.colors.footerText, style = AppTheme.typography.labelSmall)
        }
    }
}

/**
 * Shows the consent dialog, forwards view-model events to listener, and swaps in the kill-app
 * warning when uiState asks for it. Closing by button, back or outside tap calls
 * listener?.onPrivacyCompleted(true) then onDismiss().
 */
@Composable
fun PrivacyConsentsScreen(
    session: PrivacySession,
    parcours: PrivacyParcours,
    forceDisplay: Boolean,
    isAutomatic: Boolean,
    privacyActionListener: PrivacyActionListener,
    isNewSession: Boolean = true,
    listener: ConsentListener? = null,
    onDismiss: () -> Unit = { /* Nothing to do */ },
    viewModel: PrivacyViewModel = viewModel(factory = PrivacyViewModel.createFactory(isNewSession))
) {

    // Captured during composition because LaunchedEffect below runs outside a composable context
    // and needs a Context for ConsentEventCollector.
    val context = LocalContext.current

    // Read once and remembered, so later changes in the privacy parameters are not shown until the screen
    // leaves composition.
    val firstLinkText by remember { mutableStateOf(PrivacySdk.getInstance().getPrivacyParameters().privacyPolicyUrl.orEmpty()) }
    val secondLinkText by remember { mutableStateOf(PrivacySdk.getInstance().getPrivacyParameters().vendorListUrl.orEmpty()) }

    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED and
    // resumes with the latest state, so no events are rendered while the screen is in the
    // background.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Drives only the dismiss flags below, recomputed when uiState or forceDisplay change.
    // Example: with forceDisplay false and fetchErrorMessage null the result is false, so back
    // press and outside taps are ignored. With the warning flag set it is always false, so the
    // warning cannot be dismissed that way.
    val isDialogVisible = remember(uiState, forceDisplay) {
        !uiState.displayWarningBeforeKillApp && (forceDisplay || uiState.fetchErrorMessage != null)
    }

    // The Unit key runs this block once per entry into composition. start is called before
    // collecting so the view model is set up before events are consumed. collect then suspends for
    // the screen's lifetime, and the listener and onDismiss captured here are those of the first
    // composition.
    LaunchedEffect(Unit) {
        viewModel.start(session, parcours, isAutomatic)
        // ConsentEventCollector receives the listener, the context and a closing lambda that
        // mirrors the dialog's own close path.
        viewModel.events.collect(ConsentEventCollector(listener, context) {
                    listener?.onPrivacyCompleted(true)
                    onDismiss()
        })
    }

    // onDismissRequest fires on back press or outside tap only when the matching DialogProperties
    // flag is true. It uses the same completion-then-dismiss order as the close button.
    Dialog(
        onDismissRequest = {
            listener?.onPrivacyCompleted(true)
            onDismiss()
        },
        properties = DialogProperties(
            dismissOnBackPress = isDialogVisible,
            dismissOnClickOutside = isDialogVisible,
            usePlatformDefaultWidth = true,
            decorFitsSystemWindows = false
        )
    ) {
        // Called inside the dialog content so it acts on the dialog's own window. With
        // decorFitsSystemWindows false, content can draw under the system bars.
        setUpEdgeToEdgeDialog()

        // Because the dialog window does not fit system windows, the safeDrawing insets are
        // applied as padding to keep text and buttons clear of bars and cutouts.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(WindowInsets.safeDrawing.asPaddingValues()),
            color = AppTheme.colors.dialogContainer,
            contentColor = AppTheme.colors.content,
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The warning and the consent list are mutually exclusive. While the flag is set,
                // no consent controls are composed.
                if (uiState.displayWarningBeforeKillApp) {
                    WarningViewBeforeKillApp()
                } else {
                    // onValidate applies one value to every purpose and then submits. Refuse
                    // therefore calls setAllConsents(false) before submitConsents, and swapping
                    // those two calls would submit the choices as they stood before the button.
                    PrivacyItemsAndButtons(
                        data = uiState,
                        firstLinkText = firstLinkText,
                        secondLinkText = secondLinkText,
                        privacyActionListener = privacyActionListener,
                        onValidate = { accepted -> viewModel.setAllConsents(accepted); viewModel.submitConsents() },
                        onConsentChanged = { purpose, value -> viewModel.updateConsent(purpose, value) },
                        onTextClicked = { text -> viewModel.sendAnalyticsEvent(text) },
                        onClose = {
                            listener?.onPrivacyCompleted(true)
                            onDismiss()
                        },
                    )
                }
            }
        }
    }
}

/**
 * Declared on ColumnScope so the LazyColumn can take weight(1f). The list fills the height left
 * over and keeps the error text and buttons pinned below it.
 */
@Composable
internal fun ColumnScope.PrivacyItemsAndButtons(
    data: PrivacyConsentsScreenData,
    firstLinkText: String,
    secondLinkText: String,
    privacyActionListener: PrivacyActionListener,
    onValidate: (Boolean) -> Unit,
    onConsentChanged: (PrivacyPurpose, ConsentValue) -> Unit,
    onTextClicked: (String) -> Unit,
    onClose: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier.weight(1f),
    ) {
        item {
            // with makes the intro object the receiver so its renderIntro member can be called
            // inside the lazy item.
            with(PrivacyIntroItem(data)) { renderIntro() }
        }
        // items needs a List, so the map entries are copied. Rows follow the map's iteration
        // order, and a null consent value is shown as NEUTRAL.
        val entries = data.privacyPurposes.entries.toList()
        items(entries) { entry ->
            ConsentItem(entry.key, entry.value ?: ConsentValue.NEUTRAL, onConsentChanged)
        }

        item {
            LinksAndFooter(data, firstLinkText, secondLinkText, onTextClicked, privacyActionListener)
        }
    }
    // The content lambda still reads the nullable property, so the message is copied to a local
    // and checked before asString() is called.
    AnimatedVisibility(visible = data.validateErrorMessage != null) {
        val errorMessage = data.validateErrorMessage
        if (errorMessage != null) {
            Text(
                text = errorMessage.asString(),
                modifier = Modifier
                    .padding(20.dp)
                    .semantics {
                        // Announce the error without moving the focus
                        liveRegion = LiveRegionMode.Polite
                    },
                color = AppTheme.colors.error,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body,
            )
        }
    }
    // Action area below the list: refuse and accept share a row at equal width, and a full-width
    // close button sits under them.
    Column(
        modifier = Modifier.padding(
            horizontal = AppTheme.dimensions.spacing14,
            vertical = AppTheme.dimensions.spacing12,
        ),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing8),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing8),
            verticalAlignment = Alignment.Top,
        ) {
            // Refuse submits every purpose as false through onValidate(false). The accept button
            // below does the same with true.
            val refuseText = stringResource(id = StringResources.refuseButton)
            Button(
                onClick = {
                    onValidate(false)
                },
                modifier = Modifier
                    .weight(1f)
                    .defaultMinSize(minHeight = AppTheme.dimensions.spacing40),
                shape = AppTheme.shapes.buttonShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.secondaryButtonContainer,
                    contentColor = AppTheme.colors.secondaryButtonContent,
                ),
                elevation = ButtonDefaults.buttonElevation(AppTheme.dimensions.spacing1),
                border = BorderStroke(AppTheme.dimensions.spacing1, AppTheme.colors.secondaryButtonBorder),
                contentPadding = PaddingValues(vertical = AppTheme.dimensions.spacing12),
            ) {
                Text(text = refuseText, style = AppTheme.typography.buttonLabel)
            }
            val acceptText = stringResource(id = StringResources.acceptButton)
            Button(
                onClick = {
                    onValidate(true)
                },
                modifier = Modifier
                    .weight(1f)
                    .defaultMinSize(minHeight = AppTheme.dimensions.spacing40),
                shape = AppTheme.shapes.buttonShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.tertiaryButtonContainer,
                    contentColor = AppTheme.colors.tertiaryButtonContent,
                ),
                elevation = ButtonDefaults.buttonElevation(AppTheme.dimensions.spacing1),
                border = BorderStroke(AppTheme.dimensions.spacing1, AppTheme.colors.tertiaryButtonContainer),
                contentPadding = PaddingValues(vertical = AppTheme.dimensions.spacing12),
            ) {
                Text(text = acceptText, style = AppTheme.typography.buttonLabel)
            }
        }
        // Close calls onClose directly and never reaches the view model, so consents are not set
        // or submitted on this path.
        Button(
            onClick = onClose,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = AppTheme.dimensions.spacing40),
            shape = AppTheme.shapes.buttonShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = AppTheme.colors.primaryButtonContainer,
                contentColor = AppTheme.colors.primaryButtonContent,
            ),
            elevation = ButtonDefaults.buttonElevation(AppTheme.dimensions.spacing1),
            border = BorderStroke(AppTheme.dimensions.spacing1, AppTheme.colors.primaryButtonBorder),
            contentPadding = PaddingValues(vertical = AppTheme.dimensions.spacing12),
            content = PrivacyConsentsSingletons.`lambda-1`,
        )
    }
}

/**
 * One purpose row: a clickable header with an expand icon, the short question and the switch, and
 * an optional details card. The state lives in rememberSaveable, and because the lazy items have
 * no key it follows the row's position in the list.
 */
@Composable
private fun ConsentItem(
    purpose: PrivacyPurpose,
    value: ConsentValue,
    onConsentChanged: (PrivacyPurpose, ConsentValue) -> Unit,
) {
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    var alphaAnimation by rememberSaveable { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .clickable {
                    isExpanded = !isExpanded
                    alphaAnimation = false
                }
                .padding(
                    horizontal = AppTheme.dimensions.spacing14,
                    vertical = AppTheme.dimensions.spacing12,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Expand/collapse affordance (visual only — the whole row is clickable).
            Icon(
                painter = when {
                    isExpanded -> painterResource(AppTheme.drawables.collapse)
                    else -> painterResource(AppTheme.drawables.expand)
                },
                contentDescription = null,
                modifier = Modifier.size(AppTheme.dimensions.spacing26),
                tint = AppTheme.colors.icon,
            )
            // A null short question yields an empty title, so the row keeps its icon and switch.
            val shortQuestion = purpose.shortQuestion ?: ""
            Text(
                text = shortQuestion,
                modifier = Modifier
                    .padding(AppTheme.dimensions.spacing8)
                    .weight(1f),
                color = AppTheme.colors.categoryTitle,
                style = AppTheme.typography.listItemTitle,
            )

            // The switch shows the value passed in, not local state, so a change is visible only
            // once the view model's updated state comes back through data.
            TriStateSwitch(value) { v ->
                onConsentChanged(purpose, v)
            }
        }

        // The details card exists only while expanded. Collapsing removes the Crossfade, and the
        // next expansion starts with alphaAnimation false.
        if (isExpanded) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = AppTheme.dimensions.spacing14,
                        vertical = AppTheme.dimensions.spacing8,
                    )
                    .background(AppTheme.colors.cardContainer)
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null long question renders as an empty line.
                Text(
                    text = purpose.longQuestion ?: "",
                    color = AppTheme.colors.categoryText,
                    style = AppTheme.typography.listItemSubtitle,
                )

                val about = purpose.about
                // The reveal link and its spacer are shown only when there is non-empty About
                // text.
                if (!about.isNullOrEmpty()) {
                    Spacer(Modifier.height(8.dp))

                    // Leave 200ms for About to be revealed
                    Crossfade(
                        targetState = if (alphaAnimation) 1f else 0f,
                        animationSpec = tween(200),
                        label = "",
                    ) { alpha ->
                        linkWithText(
                            modifier = Modifier.alpha(1f - alpha),
                            text = stringResource(id = StringResources.showAbout),
                            padding = PaddingValues(vertical = 8.dp),
                            style = AppTheme.typography.labelMedium,
                            onClick = {
                                alphaAnimation = true
                            },
                        )
                        if (alphaAnimation) {
                            Text(
                                text = about,
                                modifier = Modifier.alpha(alpha),
                                color = AppTheme.colors.categoryText,
                                style = AppTheme.typography.listItemSubtitle,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Hosts the view-based ConsentChoiceSwitch in Compose. factory builds the view once. update runs
 * on each recomposition with new arguments, pushing the current value and the latest callback so
 * the view never calls a stale lambda.
 */
@Composable
private fun TriStateSwitch(
    value: ConsentValue,
    onChoiceChanged: (ConsentValue) -> Unit,
) {
    AndroidView(
        factory = { context -> ConsentChoiceSwitch(context) },
        update = { ccs ->
            ccs.setChoice(value)
            ccs.setOnChoiceChangedListener(onChoiceChanged)
        },
    )
}

/**
 * Full-screen alternative to the consent list. The Box with weight(1f, true) fills the remaining
 * height, centres the message and keeps the button at the bottom.
 */
@Composable
private fun ColumnScope.WarningViewBeforeKillApp() {
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxWidth().weight(1f, true),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(id = StringResources.warningBeforeKillApp),
            modifier = Modifier.padding(20.dp),
            color = AppTheme.colors.title,
            style = AppTheme.typography.titleLarge,
        )
    }
    // findActivity may give null. killApp then skips finishing the task but still ends the
    // process.
    Button(
        onClick = {
            // Close this app
            killApp(context.findActivity())
        },
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = AppTheme.dimensions.spacing40)
            .padding(20.dp),
        shape = AppTheme.shapes.buttonShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = AppTheme.colors.primaryButtonContainer,
            contentColor = AppTheme.colors.primaryButtonContent,
        ),
        elevation = ButtonDefaults.buttonElevation(AppTheme.dimensions.spacing1),
        border = BorderStroke(AppTheme.dimensions.spacing1, AppTheme.colors.primaryButtonBorder),
        contentPadding = PaddingValues(vertical = AppTheme.dimensions.spacing12),
        content = PrivacyConsentsSingletons.`lambda-2`,
    )
}

/**
 * Returns Nothing because exitProcess never returns. finishAffinity first finishes this activity
 * and the ones below it in the task with the same affinity, and then the process is terminated
 * with status 2.
 */
private fun killApp(activity: Activity?): Nothing {
    activity?.finishAffinity()
    exitProcess(2)
}
