/*
 * Shows a WPS connection screen with two steps, driven by a view model built for the given source.
 * The view model's UI state is collected and handed to a shared screen wrapper along with its
 * snackbar host. Inside a scrollable card, an icon and a divider sit above an animated area. That
 * area shows either the default body, whose button calls the view model's startLoading, or the
 * success body, whose button calls the caller's terminate callback. A dialog is drawn on top
 * whenever the state carries one.
 */
package jalsarel.wps

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.Top
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.SelfcareComposeScreen
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareSimpleDialog
import app.ui.components.selfcareButtonPrimaryCard
import app.util2.ComposeUtils

@Composable
fun JalsaRelConnexionWPSScreen(source: String?, terminate: () -> Unit) {
    // The factory passes source into the view model. viewModel() reuses an existing instance from
    // its owner, so source only matters when the view model is first created.
    val viewModel: JalsaRelConnexionWpsViewModel = viewModel(
        factory = JalsaRelConnexionWpsViewModel.createFactory(source)
    )

    // Activity events from the view model are handled here, separately from the UI state rendered
    // below.
    ComposeUtils.ListenForActivityEvents(viewModel.events)

    // Each new state value causes a recomposition, so the view model moves the screen between
    // steps only by emitting new state.
    val uiState by viewModel.getUiState().collectAsState()
    // The content lambda assumes the wrapper hands back JalsaRelConnexionWPSScreenData and casts
    // it before reading state and dialogState.
    SelfcareComposeScreen(
        screenData = uiState,
        warningHostState = viewModel.getSnackbarHostState()
    ) { viewData ->
        viewData as JalsaRelConnexionWPSScreenData
        SelfcareEmptyCard {
            // verticalScroll comes before navigationBarsPadding, so the bottom inset padding is
            // part of the scrolled content and does not stay fixed.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = Spacing.spacing15),
                    verticalArrangement = Arrangement.spacedBy(Spacing.spacing21, Top),
                    horizontalAlignment = CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(DrawableIds.WPS_ICON),
                        contentDescription = null,
                        modifier = Modifier.padding(top = 48.dp)
                    )

                    SelfcareDivider()

                    AnimatedContent(
                        targetState = viewData.state,
                        transitionSpec = {
                            if (targetState.ordinal > initialState.ordinal) {
                                slideInHorizontally { it } togetherWith slideOutHorizontally { -it }
                            } else {
                                slideInHorizontally { -it } togetherWith slideOutHorizontally { it }
                            }
                        },
                        label = "JalsaRelConnexionWPSScreen animated content"
                    ) { screenState ->
                        when (screenState) {
                            JalsaRelConnexionWPSScreenData.WpsState.Default -> {
                                // Tapping enable only calls startLoading. The body switches to
                                // Success only once the view model emits a state whose state is
                                // Success.
                                DefaultScreenBody(onClickEnable = viewModel::startLoading)
                            }

                            JalsaRelConnexionWPSScreenData.WpsState.Success -> {
                                SuccessScreenBody(onClickTerminate = terminate)
                            }
                        }
                    }
                }
            }
        }

        // A null dialogState means no dialog is shown. The dialog is drawn outside the card, so it
        // is not part of the slide animation.
        if (viewData.dialogState != null) {
            SelfcareSimpleDialog(dialogState = viewData.dialogState)
        }
    }
}

@Composable
fun DefaultScreenBody(onClickEnable: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
        horizontalAlignment = CenterHorizontally
    ) {
        Text(
            text = stringResource(id = ResourceIds.defaultScreenTitle),
            textAlign = TextAlign.Center,
            style = SelfcareTypography.h3
        )

        // The enable button's own label is spliced between the start and end message strings and
        // styled like the h3 title. The sentence therefore names exactly the text shown on the
        // button below.
        Text(
            text = buildAnnotatedString {
                append(stringResource(id = ResourceIds.defaultMessageStart))

                withStyle(SelfcareTypography.h3.toSpanStyle()) {
                    append(stringResource(id = ResourceIds.enableButtonLabel))
                }

                append(stringResource(id = ResourceIds.defaultMessageEnd))
            },
            textAlign = TextAlign.Center,
            style = SelfcareTypography.t3
        )

        selfcareButtonPrimaryCard(
            text = stringResource(id = ResourceIds.enableButtonLabel),
            onClick = onClickEnable
        )
    }
}

@Composable
fun SuccessScreenBody(onClickTerminate: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
        horizontalAlignment = CenterHorizontally
    ) {
        Text(
            text = stringResource(id = ResourceIds.successTitle),
            style = SelfcareTypography.h3
        )

        Text(
            text = stringResource(id = ResourceIds.successMessage),
            style = SelfcareTypography.t1
        )

        // Finishing is left entirely to the caller's terminate callback, passed through unchanged
        // from JalsaRelConnexionWPSScreen.
        selfcareButtonPrimaryCard(
            text = stringResource(id = ResourceIds.terminateButtonLabel),
            onClick = onClickTerminate
        )
    }
}
