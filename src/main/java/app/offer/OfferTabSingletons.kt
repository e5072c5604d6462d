/*
 * Holds the composable lambdas for the offer tab: an empty placeholder and a content lambda that
 * obtains a HubViewModel, collects its UI state and renders the offer card, pillars, link cards
 * and bottom help links. Visibility changes reach the view model's loadData through a snapshot
 * flow. Click callbacks route to the view model's navigation and webview methods. The navigator is
 * handed to the view model once per navigator instance.
 */
package app.offer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.SelfcareComposeScreen
import app.compose.state.getLocal
import app.bellalin.SelfcareDesignSystem
import app.navigation2.LocalNavigator
import design.theme.DesignTheme
import app.pillar.details.PillarDetailsFragment

@Suppress("FunctionName", "ObjectPropertyName")
object OfferTabSingletons {
    /**
     * Reads return the single lambda kept in the private holder, so every caller gets the same
     * object.
     */
    val emptyContent: (@Composable () -> Unit) = EmptyTabLambda.instance

    val tabContent: @Composable (Boolean) -> Unit = { isVisible ->
        val viewModel: HubViewModel = viewModel(factory = HubViewModel.getFactory())
        val uiState by viewModel.getUiState().collectAsStateWithLifecycle()

        val currentIsVisible by rememberUpdatedState(isVisible)
        LaunchedEffect(Unit) {
            // rememberUpdatedState lets the effect, launched once with key Unit, read the latest
            // isVisible; snapshotFlow emits the current value first and then each distinct change,
            // so loadData runs on entry and again on every visibility flip without restarting the
            // effect.
            snapshotFlow { currentIsVisible }
                .collect { visible ->
                    viewModel.loadData(visible)
                }
        }

        SelfcareComposeScreen(uiState, viewModel.getSnackbarHostState()) { data -> val uiModel = data as UiModel
            // The column scrolls vertically and takes its padding from getLocal().current, laying
            // children top to bottom, start-aligned.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(getLocal().current),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Offer card
                OfferContent(
                    model = uiModel.offerModel,
                    errorMessage = uiModel.helpView,
                    onChangePlanClick = { navUrl -> viewModel.navigateToLink(navUrl, null) },
                    onAddOptionClick = { apiUrl -> viewModel.openWebview(apiUrl) },
                    onCancellationFeesClick = { apiUrl -> viewModel.navigateToLink(apiUrl, null) }
                )

                // Pillars
                if (uiModel.pillars.isNotEmpty()) {
                    // A pillar click navigates to "/offre/pilier" with arguments built from the
                    // clicked item, while link clicks go through navigateToLink with a null second
                    // argument.
                    PillarContent(
                        pillars = uiModel.pillars,
                        modifier = Modifier.padding(bottom = DesignTheme.dimens.medium),
                        onPillarClick = { item ->
                            viewModel.navigateTo(
                                "/offre/pilier",
                                PillarDetailsFragment.newArguments(item)
                            )
                        },
                        onLinkClick = { apiUrl -> viewModel.navigateToLink(apiUrl, null) }
                    )
                }

                // Link cards
                uiModel.linkCards.forEach { card ->
                    SelfcareDesignSystem.TitleCard(
                        title = card.title.composeString(),
                        modifier = Modifier.padding(bottom = DesignTheme.dimens.medium)
                    ) {
                        SelfcareDesignSystem.NavigationLinkList(links = card.links)
                    }
                }

                // The bottom help view is composed only when at least one link exists.
                if (uiModel.bottomHelpLinks.isNotEmpty()) {
                    // Bottom link container
                    SelfcareDesignSystem.BottomHelpView(uiModel.bottomHelpLinks)
                }
            }
        }

        val navController = LocalNavigator.current
        LaunchedEffect(navController) {
            // Keyed on navController, so the listener is set again whenever LocalNavigator
            // supplies a different instance.
            viewModel.setNavigatorListener(navController)
        }
    }

    private object EmptyTabLambda {
        val instance: @Composable () -> Unit = {}
    }
}
