package app.offer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.ScreenContent
import app.compose.state.ComposeLocals
import app.bellalin.SelfcareDesignSystem
import app.navigation2.Navigation
import design.theme.DesignTheme
import app.pillar.details.PillarDetailsFragment

@Suppress("FunctionName", "ObjectPropertyName")
object OfferTabSingletons {
    /**
     * One shared lambda instance, so every read returns the same reference.
     */
    val emptyContent: (@Composable () -> Unit) = EmptyTabLambda.instance

    /**
     * The view model comes from the nearest ViewModelStoreOwner, so it and its state outlive
     * recomposition. The lifecycle-aware collection stops while the lifecycle is below STARTED.
     */
    val tabContent: @Composable (Boolean) -> Unit = { isVisible ->
        val viewModel: HubViewModel = viewModel(factory = HubViewModel.factory)
        val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

        LaunchedEffect(Unit) {
            // Keyed on Unit, so this effect starts once when the content enters composition and is
            // not restarted by recomposition.
            snapshotFlow { isVisible }
                .collect { visible ->
                    viewModel.loadData(visible)
                }
        }

        ScreenContent(uiState, viewModel.snackbarHostState) { uiModel ->
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(ComposeLocals.local.current),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Offer card
                OfferContent(
                    offerModel = uiModel.offerModel,
                    helpLinks = uiModel.helpView,
                    navigationListening = { navUrl -> viewModel.navigateToLink(navUrl, null) },
                    clicListening = { apiUrl -> viewModel.openWebview(apiUrl) },
                    requestSent = { apiUrl -> viewModel.navigateToLink(apiUrl, null) }
                )

                // Pillars
                if (uiModel.pillars.isNotEmpty()) {
                    // Skipped when there are no pillars, so no empty block or bottom padding is
                    // drawn.
                    PillarContent(
                        tabs = uiModel.pillars,
                        modifier = Modifier.padding(bottom = DesignTheme.dimens.spacing),
                        navigationListening = { item ->
                            viewModel.navigateTo(
                                "/offre/pilier",
                                PillarDetailsFragment.toBundle(item)
                            )
                        },
                        requestSent = { apiUrl -> viewModel.navigateToLink(apiUrl, null) }
                    )
                }

                // Link cards
                uiModel.linkCards.forEach { card ->
                    SelfcareDesignSystem.TitleCard(
                        title = card.title.composeString(),
                        modifier = Modifier.padding(bottom = DesignTheme.dimens.spacing)
                    ) {
                        SelfcareDesignSystem.NavigationLinkList(links = card.links)
                    }
                }

                // Only shown when there is at least one link, leaving no empty container at the
                // bottom.
                if (uiModel.bottomHelpLinks.isNotEmpty()) {
                    // Bottom link container
                    SelfcareDesignSystem.bottomHelpView(uiModel.bottomHelpLinks)
                }
            }
        }

        val navController = Navigation.LocalNavigator.current
        LaunchedEffect(navController) {
            // Keyed on the navigator, so the view model is given the new instance whenever the
            // composition local changes.
            viewModel.setNavigator(navController)
        }
    }

    private object EmptyTabLambda {
        val instance: @Composable () -> Unit = {}
    }
}
