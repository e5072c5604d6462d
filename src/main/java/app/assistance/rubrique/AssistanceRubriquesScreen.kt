/*
 * Renders assistance rubriques as a vertical list of title cards, each holding the rubrique's
 * links as a link column. AssistanceRubriqueScreen draws data it is given.
 * RemoteAssistanceRubrique gets a view model, asks it to load by id, collects its UI state and
 * passes the loaded list to AssistanceRubriqueScreen. Each link model forwards its original node
 * to the caller's onLinkClicked.
 */
package app.assistance.rubrique

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareTitleCard
import app.selfcare.links.linksColumn
import app.account.MonCompteLinkModel
import assistance2.AssistanceRubriqueNode
import app.assistance.AssistanceEntryCardUiModel
import kotlinx.collections.immutable.toImmutableList

/**
 * A card gets a header, padding and a divider only when the rubrique's own title or the screen
 * title is non-empty; otherwise it is drawn with no padding and no divider.
 */
@Composable
fun AssistanceRubriqueScreen(
    title: String?,
    rubriques: List<AssistanceEntryCardUiModel>,
    onLinkClicked: (AssistanceRubriqueNode) -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once per composition and captured by every link model below, so a theme change
    // recomposes and rebuilds the sub-labels.
    val isDarkTheme = isSystemInDarkTheme()
    Column(
        modifier = modifier
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        rubriques.forEach {
            SelfcareTitleCard(
                titleContent = {
                    // The header is only shown when the rubrique or the screen has a title
                    if (!it.title.isNullOrEmpty() || !title.isNullOrEmpty()) {
                        // The outer check keeps the !! from ever meeting null: if the rubrique
                        // title is null, the screen title must be non-empty. A rubrique title of
                        // "" is not null, so it is used as is instead of the screen title.
                        val rubriqueTitle = it.title ?: title!!
                        Box(Modifier
                            .padding(vertical = Spacing.spacing14)
                        ) {
                            Text(
                                text = rubriqueTitle,
                                modifier = Modifier.semantics {
                                    heading()
                                },
                                style = SelfcareTypography.h1()
                            )
                        }
                    }
                },
                contentPadding = if (!it.title.isNullOrEmpty() || !title.isNullOrEmpty())
                    PaddingValues(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)
                else
                    PaddingValues(),
                showDivider = !it.title.isNullOrEmpty() || !title.isNullOrEmpty(),
                content = {
                    it.links
                        .map { link ->
                            if (!link.href.isNullOrEmpty()) {
                                // For a link with an href, the sub-label is darkHref when the
                                // system is in dark theme and darkHref is non-empty; otherwise it
                                // is href.
                                MonCompteLinkModel(
                                    onClick = { _, _ -> onLinkClicked(link) },
                                    labelText = link.libelle,
                                    subLabelText = if (isDarkTheme && !link.darkHref.isNullOrEmpty()) link.darkHref else link.href,
                                    isNotClickableLink = false,
                                )
                            } else {
                                // A link without an href uses externalHref as its sub-label and is
                                // flagged not clickable whenever the system is in dark theme.
                                MonCompteLinkModel(
                                    onClick = { _, _ -> onLinkClicked(link) },
                                    labelText = link.libelle,
                                    subLabelText = link.externalHref,
                                    isNotClickableLink = isDarkTheme,
                                )
                            }
                        }
                        .let { linkModels ->
                            linksColumn(
                                links = linkModels.toImmutableList()
                            )
                        }
                }
            )
        }
    }
}

@Composable
fun RemoteAssistanceRubrique(
    id: String,
    title: String,
    onLinkClicked: (AssistanceRubriqueNode) -> Unit
) {
    // Because the key is fixed, every call within the same ViewModelStoreOwner shares one view
    // model instance, whatever the id.
    val viewModel: AssistanceRubriqueViewModel = viewModel<AssistanceRubriqueViewModel>(
        factory = AssistanceRubriqueViewModel.factory,
        key = "remote"
    )
    // Keyed on Unit, this runs once when the composable enters composition, so a later change of
    // id does not trigger another load.
    LaunchedEffect(Unit) {
        viewModel.setIdAndLoad(id)
    }
    val state by viewModel.getUiState().collectAsState()
    // Nothing is drawn while loading or after an error; otherwise the state's data is passed on as
    // the card list.
    if (state.errorData == null && !state.isLoading) {
        AssistanceRubriqueScreen(
            title = title,
            rubriques = state.data as List<AssistanceEntryCardUiModel>,
            onLinkClicked = onLinkClicked
        )
    }
}
