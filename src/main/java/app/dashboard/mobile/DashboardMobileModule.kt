/*
 * Shows a dashboard card for the current line's mobile, backed by a DashboardMobileViewModel kept
 * separately for each line. The composable builds the view model's params from the page data in
 * the composition local and passes them in through creation extras. It keys the view model by
 * line, so each line has its own instance inside one store owner. It collects the view model's
 * state with lifecycle awareness, and a null state still shows the title and the primary button.
 * Button taps go to the caller's onClick as link strings, picked by feature flags.
 */
package app.dashboard.mobile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import dashboard.connected.DashboardPageDataLocal
import app.navigation2.navigationKey
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.selfcareButtonPrimaryCard
import app.ui.components.selfcareButtonSecondaryCard
import dashboard4.DashboardModuleCard
import flavor.FeatureFlags

@Composable
fun DashboardMobileModule(
    modifier: Modifier = Modifier,
    onClick: (url: String) -> Unit
) {
    val params = DashboardMobileViewModel.ViewModelParams(DashboardPageDataLocal.local.current)
    // For a line identifier "L1" the key is "DashboardMobileViewModel-L1", so two lines in the
    // same owner never share an instance, while recompositions for the same line get the same one
    // back.
    val key = "${DashboardMobileViewModel::class.simpleName}-${DashboardPageDataLocal.local.current.ligneIdentifier}"
    // Throws IllegalStateException with this message when the composition has no owner, instead of
    // falling back to another store.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The params reach the ViewModel factory through the creation extras
    val extras = MutableCreationExtras(
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    )
    // Starting from the owner's default extras keeps its own entries next to the params.
    extras[navigationKey] = params
    // With a null factory, the owner's default factory is used, and it reads navigationKey from
    // these extras.
    val vm: DashboardMobileViewModel = viewModel(DashboardMobileViewModel::class, owner, key, null, extras)
    // The state is null until the view model's first emission, and reading value here recomposes
    // the card on each later one.
    val data = vm.getState().collectAsStateWithLifecycle().value

    DashboardModuleCard(
        null,
        modifier,
        content = {
            Column(modifier = Modifier.padding(it)) {
                Text(
                    modifier = Modifier.semantics { heading() },
                    text = stringResource(id = ResourceIds.dashboardMobileTitle),
                    style = SelfcareTypography.h1
                )
                // The subtitle only appears once data has loaded with a subtitle.
                data?.subtitle?.let {
                    Text(
                        text = it.composeString(),
                        style = SelfcareTypography.t3Grey
                    )
                }
                Spacer(modifier = Modifier.height(Spacing.spacing16))
                selfcareButtonPrimaryCard(
                    text = stringResource(id = ResourceIds.dashboardMobileChangeButton),
                    contentPadding = PaddingValues(horizontal = if (FeatureFlags.showNewMobileChangeHookInDashboard) Spacing.spacingMedium else 0.dp),
                    onClick = {
                        when {
                            FeatureFlags.showNewMobileChangeHookInDashboard -> onClick("https://links.example/app-rm")
                            FeatureFlags.showNewMobileChangeHook -> onClick("https://links.example/app-change-mobile")
                        }
                    }
                )

                // The trade-in row only shows when the view model has set this text, which needs
                // both brand and model.
                data?.repriseMobileText?.let {
                    Row(
                        modifier = Modifier.padding(top = Spacing.spacing16),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null description lets screen readers skip the icon, since the text
                        // next to it carries the meaning.
                        Image(
                            painter = painterResource(id = DrawableIds2.icDashboardMobileTradeIn),
                            contentDescription = null,
                        )
                        Text(
                            modifier = Modifier.padding(horizontal = Spacing.spacing15),
                            text = buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        fontWeight = FontWeight.Bold,
                                    )
                                ) { append(it.composeString()) }
                                withStyle(
                                    style = SpanStyle(
                                        fontWeight = FontWeight.Normal,
                                    )
                                ) { append(stringResource(ResourceIds.dashboardMobileTradeInSuffix)) }
                            },
                            style = SelfcareTypography.t2
                        )
                    }
                }
                // The same flag also sets the primary button's link and padding, so all three
                // change together.
                if (FeatureFlags.showNewMobileChangeHookInDashboard) {
                    selfcareButtonSecondaryCard(
                        text = stringResource(ResourceIds.dashboardMobileTradeInButton),
                        onClick = {
                            onClick("https://links.example/app-trade-in-mobile")
                        }
                    )
                }
            }
        }
    )
}
