/*
 * Renders the activation dashboard page with Jetpack Compose. DashboardActivationPage gets a
 * DashboardViewModel keyed by the current page's line identifier and collects its state. It then
 * shows either the wrong-app page, or an optional error view followed by ActivationLayout.
 * ActivationLayout stacks the header from ActivationHeader over a card holding an image, a
 * progress indicator, the step texts and an optional button that hands click data back to the
 * caller. A LaunchedEffect collects the view model's one-off actions and passes deeplink subtitles
 * up through updateHeaderSubtitle.
 */
package dashboard.activation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import flavor.FeatureFlags
import app.appointment.slot.UiText
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import app.ui.components.selfcareButtonPrimaryCard
import app.navigation2.navigationKey
import dashboard.connected.DashboardPageDataLocal
import dashboard.connected.DashboardContentColumnHeader
import dashboard3.DashboardWrongAppPage
import dashboard4.DashboardModuleCard

/**
 * Draws an optional icon beside a title and a subtitle of at most two lines, followed by a
 * divider.
 */
@Composable
fun ActivationHeader(data: DashboardActivationPageData.ActivationHeaderData) {
    // Returning before anything is emitted means the header takes no space at all when the feature
    // flag is on or data.show is false.
    if (FeatureFlags.isEnabled() || data.show.not()) {
        return
    }
    Column(
        modifier = Modifier.padding(horizontal = Spacing.spacingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(vertical = Spacing.spacing16),
            horizontalArrangement = Arrangement.spacedBy(Spacing.spacingMedium),
            verticalAlignment = Alignment.Top,
        ) {
            // The icon is decorative, so contentDescription is null and accessibility services
            // skip it.
            data.iconResource?.let { iconResource ->
                Image(
                    painter = painterResource(iconResource),
                    contentDescription = null,
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = data.title.composeString(),
                    style = SelfcareTypography.h2,
                )
                // With an empty subtitle, only the title is drawn in the text column.
                if (data.subtitle.isNotEmpty()) {
                    Text(
                        text = data.subtitle.composeString(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = SelfcareTypography.t3Grey,
                    )
                }
            }
        }
        SelfcareDivider()
    }
}

/**
 * Emits nothing when data.show is false. Otherwise it fills the available size and scrolls
 * vertically, so a tall step text block stays reachable on small screens.
 */
@Composable
fun ActivationLayout(
    data: DashboardActivationPageData.ActivationLayoutData,
    onClick: (DashboardActivationPageData.ActivationLayoutData.ActivationClickData) -> Unit,
) {
    if (data.show) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DashboardContentColumnHeader()
            ActivationHeader(
                data = data.headerData,
            )
            Spacer(modifier = Modifier.height(height = Spacing.spacing24))
            // The card's content lambda receives a value that is applied as padding to the inner
            // column.
            DashboardModuleCard(null) {
                Column(
                    modifier = Modifier.padding(it),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The minimum height of 190 dp keeps the upper block from shrinking when the
                    // image and step texts are absent, for example while only the loader is
                    // showing.
                    Column(
                        modifier = Modifier
                            .defaultMinSize(minHeight = 190.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        data.imageResource?.let {
                            Image(
                                painter = painterResource(it),
                                contentDescription = null,
                                modifier = Modifier.padding(bottom = 28.dp),
                            )
                        }
                        // The loader is drawn in addition to the texts below it, not instead of
                        // them.
                        if (data.isLoading) {
                            CircularProgressIndicator()
                        }
                        Column(
                            modifier = Modifier
                                .padding(bottom = Spacing.spacing16),
                            verticalArrangement = Arrangement.spacedBy(Spacing.spacing16),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = data.nextStep.composeString(),
                                style = SelfcareTypography.t3Grey,
                                textAlign = TextAlign.Center,
                            )
                            // Each of label, details and date appears only when non-null, in that
                            // order. spacedBy puts 16 of spacing only between the items that are
                            // present.
                            data.stepLabel?.let {
                                Text(
                                    text = it.composeString(),
                                    style = SelfcareTypography.h2,
                                    textAlign = TextAlign.Center,
                                )
                            }
                            data.stepDetails?.let {
                                Text(
                                    text = it.composeString(),
                                    style = SelfcareTypography.t2,
                                    textAlign = TextAlign.Center,
                                )
                            }
                            data.stepDate?.let {
                                Text(
                                    text = it.composeString(),
                                    style = SelfcareTypography.t2,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }
                    // The button needs stepActionLabel. A tap is forwarded only when clickData is
                    // also non-null, so a label with null clickData gives a button that does
                    // nothing.
                    data.stepActionLabel?.let {
                        selfcareButtonPrimaryCard(
                            text = it.composeString(),
                            onClick = { data.clickData?.let { clickData -> onClick(clickData) } },
                        )
                    }
                    Spacer(modifier = Modifier.height(height = Spacing.spacingSmall))
                }
            }
        }
    }
}

/**
 * Hosts the activation screen. Clicks go to onClick, and subtitle updates from view model actions
 * go to updateHeaderSubtitle.
 */
@Composable
fun DashboardActivationPage(
    onClick: (DashboardActivationPageData.ActivationLayoutData.ActivationClickData) -> Unit,
    updateHeaderSubtitle: (UiText) -> Unit,
) {
    val context = LocalContext.current
    // Built from the page data provided through DashboardPageDataLocal at this point in the tree.
    val factory = DashboardViewModel.ViewModelParams(DashboardPageDataLocal.local.current)
    // One view model per dashboard page; the page data reaches it through the creation extras.
    val key = "${DashboardViewModel::class.qualifiedName}-${DashboardPageDataLocal.local.current.ligneIdentifier}"
    // Throws IllegalStateException with this message when the composition has no
    // ViewModelStoreOwner.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Starting from the owner's default extras keeps the entries that the default factory expects.
    // Owners without a default factory start from an empty set.
    val extras = MutableCreationExtras(
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    )
    // The extras are read only when the owner has no instance yet under this key. Once a view
    // model exists for this line identifier, later calls return it unchanged.
    extras[navigationKey] = factory
    // The factory argument is null, so the instance comes from the owner's default factory. The
    // factory placed under navigationKey, which AppViewModelFactory reads, carries the page data.
    val viewModel: DashboardViewModel = viewModel(DashboardViewModel::class, owner, key, null, extras)
    // Each new state emitted by the view model recomposes this page.
    val state = viewModel.state.collectAsState()

    // wrongAppData takes precedence over everything else. When it is set, neither the error view
    // nor the activation layout is shown.
    if (state.value.wrongAppData != null) {
        DashboardWrongAppPage(state.value.wrongAppData!!)
    } else {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The error view sits above the activation layout rather than replacing it, so both
            // can be visible at once.
            state.value.errorViewData?.let {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    DashboardContentColumnHeader()
                    app.appointment.state.ErrorView(it)
                }
            }
            ActivationLayout(
                data = state.value.activationLayoutData,
                onClick = onClick,
            )
        }
    }

    // Keyed on Unit, the collector starts once when the page enters composition and is cancelled
    // when it leaves. Recompositions do not restart it.
    LaunchedEffect(Unit) {
        // Only DeeplinkKeys is handled here; any other action is consumed without effect.
        viewModel.actionFlow.collect { action ->
            when (action) {
                is IncludedOptionsUiModel.DeeplinkKeys -> {
                    updateHeaderSubtitle(action.subtitle)
                }
            }
        }
    }
}
