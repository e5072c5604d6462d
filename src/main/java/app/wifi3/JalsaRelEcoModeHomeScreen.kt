/*
 * Renders the eco mode home screen: an entry composable gets an EcoModeViewModel, collects its UI
 * state and event flow, shows its dialog and starts an initial load, then hands plain values and
 * callbacks to a stateless content composable. The content composable draws three cards stacked
 * top to bottom: one for eco mode itself, one for the schedule, and one for savings. Each toggle
 * and link reports back through a callback, so the eco mode values shown come only from the view
 * model's state and are never kept by the composables.
 */
package app.wifi3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.slot.UiText
import app.appointment.state.SelfcareComposeScreen
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareSimpleDialog
import app.ui.components.SelfcareSwitch
import app.ui.components.SelfcareTitleCard
import app.ui.components.linkWithIcon
import app.ui.components.SelfcareWarningCard
import app.util2.ListenForActivityEvents
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

/**
 * ============================================================================
 * ECO MODE HOME SCREEN COMPONENTS
 * ============================================================================
 */

/**
 * Content of the Eco Mode home screen.
 * The schedule switch sits directly in the title of its card.
 */
@Composable
fun EcoModeHomeScreenWithSwitchInTitle(
    isEcoModeEnabled: Boolean,
    onEcoModeChanged: (Boolean) -> Unit,
    nextRuleDate: UiText?,
    scheduleEnabled: Boolean,
    onEcoModeScheduleChanged: (Boolean) -> Unit,
    scheduleRuleCount: Int,
    onScheduleClickLink: () -> Unit,
    savings: EcoModeCounts?,
) {
    // Children are laid out in call order, so the eco mode card comes first, then the schedule
    // card, then the savings card.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Eco mode card, with the eco mode state icon in the title
        SelfcareTitleCard(
            titleContent = {
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted Row around this title lets the title and icon take the width
                    // left over in the card title.
                    Text(
                        text = stringResource(ResourceIds.ng),
                        style = SelfcareTypography.h1
                    )

                    // The icon follows isEcoModeEnabled, so it changes only when the caller
                    // recomposes with a new value.
                    val painter = painterResource(
                        if (isEcoModeEnabled) {
                            DrawableIds2.s1
                        } else {
                            DrawableIds2.r1
                        }
                    )
                    // contentDescription is null, so accessibility services skip the icon and the
                    // state is read from the switch below instead.
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.padding(
                            start = Spacing.spacing15,
                        )
                    )
                }
            }
        ) {
            // Description and warning card - always present
            Column(
                modifier = Modifier.padding(horizontal=Spacing.spacing15, vertical=Spacing.spacing7),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The description and the warning card are shown whether eco mode is on or off.
                Text(
                    text = stringResource(ResourceIds.vf),
                    style = SelfcareTypography.t1
                )

                // Passing null for onClick gives the warning card no click handler.
                SelfcareWarningCard(
                    messageRes = ResourceIds.og,
                    iconRes = DrawableIds2.s0,
                    onClick = null,
                    modifier = Modifier.padding(vertical = Spacing.spacing14)
                )

                // The label takes weight 1f, which pushes the switch to the trailing edge of the
                // full-width row.
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(ResourceIds.mg),
                        modifier = Modifier.weight(1f),
                        style = SelfcareTypography.h1
                    )
                    // The switch is controlled: it shows isEcoModeEnabled and only forwards taps
                    // to onEcoModeChanged, so it moves only after the caller supplies the new
                    // value.
                    SelfcareSwitch(
                        checked = isEcoModeEnabled,
                        onCheckedChange = onEcoModeChanged
                    )
                }
            }
        }

        // Schedule card
        SelfcareTitleCard(
            titleContent = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.semantics(mergeDescendants = true) { }
                ) {
                    // The surrounding Column merges descendant semantics, so the title, switch and
                    // message below are announced as one node.
                    androidx.compose.foundation.layout.Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The inner weighted Row holds the title and pushes the schedule switch to
                        // the end.
                        androidx.compose.foundation.layout.Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(ResourceIds.lg),
                                style = SelfcareTypography.h1
                            )
                        }
                        // Like the eco mode switch, this one shows scheduleEnabled and forwards
                        // changes to onEcoModeScheduleChanged.
                        SelfcareSwitch(
                            checked = scheduleEnabled,
                            onCheckedChange = onEcoModeScheduleChanged
                        )
                    }

                    // Contextual message depending on the schedule state
                    val message = when {
                        // Schedule disabled
                        !scheduleEnabled -> {
                            // With the schedule off, this text is shown whatever the rule count or
                            // next rule date.
                            stringResource(ResourceIds.yf)
                        }

                        // Enabled with zero rules picks this text. For example, enabled with a
                        // count of 0 lands here, while enabled with a count of 2 falls to the next
                        // branch.
                        scheduleEnabled && scheduleRuleCount == 0 -> {
                            stringResource(ResourceIds.xf)
                        }

                        else -> {
                            // Any other enabled case shows the next rule date. If nextRuleDate is
                            // null, message is null and no text is drawn, for example when enabled
                            // with 3 rules but no date.
                            nextRuleDate?.composeString()
                        }
                    }

                    // The style depends only on scheduleEnabled: highlighted when on, grey when
                    // off.
                    val messageStyle =  if (scheduleEnabled) {
                        SelfcareTypography.t1Highlight()
                    } else {
                        SelfcareTypography.t3Grey
                    }
                    // A null message leaves only the title row in the card.
                    if (message != null) {
                        Text(
                            text = message,
                            style = messageStyle
                        )
                    }
                }
            }
        ) {
            // Actions section
            SelfcareWarningCard(
                messageRes = ResourceIds.ag,
                iconRes = DrawableIds2.i0,
                onClick = null,
                modifier = Modifier.padding(horizontal=Spacing.spacing15, vertical=Spacing.spacing14)
            )

            // The divider separates the warning card from the schedule link below it.
            SelfcareDivider()
            // Clicks on the link go straight to onScheduleClickLink, which the entry composable
            // receives from its caller.
            linkWithIcon(
                onClick = onScheduleClickLink
            ) { }
        }

        // The savings card's title is a string resource, and its body depends on the schedule
        // state and the savings figures.
        SelfcareTitleCard(
            stringResource(ResourceIds.Zf)
        ) {
            // spacedBy puts the same gap between each text in the body.
            Column(modifier = Modifier.padding(horizontal=Spacing.spacing15, vertical=Spacing.spacing14),
                verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
                horizontalAlignment = Alignment.Start
            ) {
                // Display only if savings > 0 AND schedule is enabled
                if (scheduleEnabled && savings != null && savings.kwhSavingsCount > 0) {
                    // With savings: three texts
                    val styledString = AnnotatedString.fromHtml(stringResource(ResourceIds.Wf, savings.kwhSavingsCount, savings.co2SavingsCount, savings.costSavingsCount))
                    // The three savings counts are formatted into the resource string and the
                    // result is parsed as HTML for styling. This branch needs the schedule on,
                    // savings present and kwhSavingsCount above 0. With kwh 0 and co2 5, for
                    // example, the single-text branch is used instead.
                    Text(
                        text = styledString,
                        style = SelfcareTypography.t1
                    )
                    // This text appears in both branches, so it is always shown.
                    Text(
                        text = stringResource(ResourceIds.Xf),
                        style = SelfcareTypography.t1
                    )
                    // This grey text is shown only when there are savings.
                    Text(
                        text = stringResource(ResourceIds.Yf),
                        style = SelfcareTypography.t3Grey
                    )
                } else {
                    // Without savings: a single text
                    Text(
                        text = stringResource(ResourceIds.Xf),
                        style = SelfcareTypography.t1
                    )
                }
            }
        }
    }
}

/**
 * Main composable for the Smart WiFi Eco Mode home screen.
 *
 * @param onScheduleClickLink Called when the schedule link is clicked
 * @param onActionDisablingWifi Called when the view model emits the Wi-Fi disabling event
 */
@Composable
fun JalsaRelEcoModeHomeScreen(
    onScheduleClickLink:()->Unit,
    onActionDisablingWifi:()-> Unit
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the factory
    // runs only when no instance exists yet. Recomposition reuses the same view model.
    val viewModel = viewModel<EcoModeViewModel>(factory = EcoModeViewModel.createFactory())
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and it
    // recomposes when a new state arrives.
    val viewData by viewModel.getUiState().collectAsStateWithLifecycle()
    // The view model's events flow is handed to ListenForActivityEvents, separately from the
    // uiStateFlow collected below.
    ListenForActivityEvents(viewModel.events)
    // The flow reference is used as the LaunchedEffect key, so collection restarts only if a
    // different flow instance is returned.
    val events = viewModel.uiStateFlow
    // Collect one-time events.
    LaunchedEffect(events) {
        // Collection runs in the effect's coroutine and is cancelled when the screen leaves
        // composition.
        viewModel.uiStateFlow.collect { event ->
            when (event) {
                // Only the disabling-Wi-Fi event is matched, and it is forwarded to the caller's
                // onActionDisablingWifi.
                WifiEvent.DisablingWifiEvent.INSTANCE -> {
                    onActionDisablingWifi()
                }
            }
        }
    }

    // Bind dialog
    viewModel.dialog?.let {
        // The dialog is read during composition and shown whenever it is non-null.
        SelfcareSimpleDialog(it)
    }

    LaunchedEffect(Unit) {
        // The Unit key means the load runs once each time the screen enters composition, not on
        // every recomposition.
        viewModel.loadData(true)
    }

    // The content lambda casts its data to UiModel, so its eco mode fields can be read directly
    // below.
    SelfcareComposeScreen(
        viewData,
        viewModel.getSnackbarHostState(),
    ) { viewData ->
        viewData as UiModel
        // The focus manager is captured here because the tap handler below runs outside a
        // composable scope.
        val focusManager = LocalFocusManager.current
        // navigationBarsPadding comes after verticalScroll, so the padding sits inside the
        // scrolled content. The background is applied before the scroll, so it fills the whole
        // screen.
        val basicModifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
        // A tap anywhere on the screen clears focus. The Unit key keeps the same gesture detector
        // across recompositions.
        val modifier = basicModifier.pointerInput(Unit) {
            detectTapGestures(
                onTap = {
                    focusManager.clearFocus()
                }
            )
        }
        // This Column carries the scroll and tap modifier, so the content composable scrolls as
        // one block.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = modifier
        ) {
            // Toggles are routed to the view model's onEcoModeToggle and onScheduleToggle, while
            // the schedule link goes back to this screen's caller.
            EcoModeHomeScreenWithSwitchInTitle(
                isEcoModeEnabled = viewData.ecoModeEnabled,
                onEcoModeChanged = viewModel::onEcoModeToggle,
                nextRuleDate = viewData.ecoModeScheduleNextRuleDate,
                scheduleEnabled = viewData.ecoModeScheduleEnabled,
                onEcoModeScheduleChanged = viewModel::onScheduleToggle,
                scheduleRuleCount = viewData.ecoModeScheduleNbRules,
                onScheduleClickLink = onScheduleClickLink,
                savings = viewData.ecoModeSavings
            )
        }
    }
}
