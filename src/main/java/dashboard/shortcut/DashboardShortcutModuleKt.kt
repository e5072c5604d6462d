/*
 * Renders the dashboard's shortcut section as a card of links. It puts the current page data into
 * the view model's creation extras, gets one view model per page line, and collects its state only
 * while the lifecycle is active. The card animates in or out depending on whether any shortcuts
 * exist. Each link hands its shortcut entry back to the caller's click listener.
 */
package dashboard.shortcut

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.MonCompteLinkModel
import app.resources.ResourceIds
import app.selfcare.links.linksColumn
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareDivider
import app.navigation2.navigationKey
import assistance3.AssistanceMenu
import dashboard4.DashboardModuleCard
import dashboard.connected.DashboardPageDataLocal
import kotlinx.collections.immutable.toPersistentList

@Composable
fun DashboardShortcutModule(modifier: Modifier = Modifier, clickListener: (DashboardShortcutModuleData.ShortcutViewData) -> Unit) {
    // The page data goes to the view model through the creation extras under navigationKey, not as
    // a constructor argument.
    val viewModelParams = DashboardModuleViewModel.ViewModelParams(DashboardPageDataLocal.local.current)
    val dashboardPageData = DashboardPageDataLocal.local.current
    // Throws IllegalStateException when the composition provides no ViewModelStoreOwner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Copies the owner's default extras when it has them, so those entries stay present alongside
    // the page params; otherwise it starts from empty extras.
    val extras = MutableCreationExtras(
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    )
    extras[navigationKey] = viewModelParams
    // One view model instance per dashboard page
    val viewModel = viewModel<AssistanceMenu>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = "${AssistanceMenu::class.qualifiedName}-${dashboardPageData.ligneIdentifier}",
        extras = extras
    )
    // Collection stops while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // An empty list collapses the whole card, heading included, with a vertical shrink; the first
    // non-empty list expands it.
    AnimatedVisibility(visible = state.items.isNotEmpty(), enter = expandVertically(), exit = shrinkVertically()) {
        DashboardModuleCard(
            null, modifier, shape = RectangleShape,
            outerPadding = PaddingValues(),
            innerPadding = PaddingValues(top = Spacing.spacing1)
        ) { padding ->
            Column(modifier = Modifier.padding(padding), verticalArrangement = Arrangement.Top) {
                // The heading semantics let accessibility services jump to this title as a section
                // heading.
                Text(
                    stringResource(ResourceIds.P4),
                    Modifier
                        .padding(horizontal = Spacing.spacing1)
                        .semantics { heading() },
                    style = SelfcareTypography.h1
                )
                // Keyed on the item list, so link models are rebuilt only when the items change;
                // an equal new list keeps the existing models.
                val linkModels = remember(state.items) {
                    state.items.map {
                        // The link's click ignores both callback arguments and passes the whole
                        // shortcut entry, including uri and pageRef, to the caller.
                        MonCompteLinkModel(
                            leftDrawable = it.resId,
                            label = it.title,
                            onClick = { _, _ ->
                                clickListener(it)
                            }
                        )
                    }.toPersistentList()
                }
                Column(verticalArrangement = Arrangement.Top) {
                    linksColumn(linkModels)
                    SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacingMedium))
                }
            }
        }
    }
}
