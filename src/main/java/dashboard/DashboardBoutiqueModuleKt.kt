/*
 * Shows a titled, horizontally scrolling row of shortcut cards on the dashboard, and hides the
 * whole section with a vertical collapse while the view model's item list is empty. boutiqueModule
 * gets a view model scoped to the current line, passing page parameters through creation extras
 * under navigationKey. It then collects that model's state and draws each item with
 * boutiqueModuleItem. boutiqueModuleItem draws one fixed-size card and passes the item's uri,
 * unchanged, to one of two browser callbacks.
 */
package dashboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import app.resources.ColorIds
import app.resources.StringIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.theme.themeCardElevation
import app.navigation2.navigationKey
import dashboard.connected.DashboardPageDataLocal
import dashboard.shortcut.DashboardShortcutModuleData

/**
 * Must run where DashboardPageDataLocal.local and LocalViewModelStoreOwner are provided; without
 * an owner, checkNotNull throws IllegalStateException with the message below.
 */
@Composable
fun boutiqueModule(
    onClick: (String) -> Unit,
    browserDefaultClickListener: (String) -> Unit,
    browserWithoutAuthenticationClickListener: (String) -> Unit,
) {
    // The params reach the view model only through the creation extras built below. Because the
    // key appends ligneIdentifier to the class name, lines "A" and "B" under the same owner get
    // two instances, while recomposing for "A" reuses the first.
    DashboardViewModel.ViewModelParams(DashboardPageDataLocal.local.current)
        .let { params ->
            // One view model instance per line
            val key = "${DashboardViewModel::class.qualifiedName}-${DashboardPageDataLocal.local.current.ligneIdentifier}"
            val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            // Starts from the owner's default extras when it has them, so values the owner
            // normally supplies are kept alongside the params; otherwise it starts empty.
            val extras = MutableCreationExtras(
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            )
            // These extras only matter when the instance is first created; a later call with the
            // same key returns the stored instance, so changed params do not reach it.
            extras.set(navigationKey, params)
            val vm = viewModel(DashboardViewModel::class, owner, key, null, extras)
            // collectAsState makes this composable recompose on each new state emission.
            val state = vm.state.collectAsState()
            // An empty list collapses the whole section, title included; the first item to arrive
            // expands it again.
            val visible = state.value.items.isNotEmpty()

            AnimatedVisibility(
                visible = visible,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // The background is applied before padding, so the padded area is coloured too.
                // Horizontal padding is zero so the row can scroll edge to edge. Only horizontal
                // safe-drawing insets are applied, keeping cards clear of side cutouts without
                // adding top or bottom space.
                Column(
                    modifier =
                    Modifier
                        .background(color = MaterialTheme.colorScheme.surfaceVariant)
                        .padding(
                            horizontal = 0.dp,
                            vertical = Spacing.spacing16,
                        )
                        .windowInsetsPadding(
                            insets =
                            WindowInsets.safeDrawing.only(
                                WindowInsetsSides.Horizontal,
                            ),
                        ).fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Marked as a heading so accessibility services can jump to this section.
                    Text(
                        modifier =
                        Modifier
                            .padding(
                                horizontal = Spacing.spacing15,
                                vertical = 0.dp,
                            )
                            .semantics { heading() },
                        text = stringResource(id = StringIds.boutiqueModuleTitle),
                        style = SelfcareTypography.h1,
                    )

                    // The content padding insets the first and last cards by spacing24 at rest,
                    // yet scrolled cards can still pass through that margin.
                    LazyRow(
                        contentPadding = PaddingValues(
                            horizontal = Spacing.spacing24,
                            vertical = Spacing.spacing16,
                        )
                    ) {
                        val items = state.value.items
                        // No key is passed, so items are tracked by their position in the list.
                        itemsIndexed(items) { index, item ->
                            Row(
                                modifier = Modifier.animateItem(
                                    fadeInSpec = null,
                                    placementSpec = spring(
                                        stiffness = Spring.StiffnessMediumLow,
                                        visibilityThreshold = IntOffset.VisibilityThreshold,
                                    ),
                                    fadeOutSpec = null,
                                ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                boutiqueModuleItem(
                                    data = item,
                                    browserDefaultClickListener = browserDefaultClickListener,
                                    browserWithoutAuthenticationClickListener = browserWithoutAuthenticationClickListener
                                )
                                // Adds a trailing spacer to every card but the last; with three
                                // items, indices 0 and 1 get one and index 2 does not.
                                if (index < state.value.items.size - 1) Spacer(
                                    modifier = Modifier
                                        .padding(end = Spacing.spacing8)
                                )
                            }
                        }
                    }
                }
            }
        }
}

/**
 * Renders one shortcut as a square card with a centred icon over its title; the whole card is the
 * tap target.
 */
@Composable
fun boutiqueModuleItem(
    data: DashboardShortcutModuleData.ShortcutViewData,
    browserDefaultClickListener: (String) -> Unit,
    browserWithoutAuthenticationClickListener: (String) -> Unit,
) {
    // size comes before clickable, so the full 120dp square responds to taps.
    Card(
        modifier = Modifier
            .size(120.dp).clickable {
                // The options page opens with the default browser, other entries without authentication
                if (data.uri == "https://shop.example/options") {
                    // The comparison is an exact, case-sensitive string match, so the same page
                    // written with a trailing slash or query string takes the other branch.
                    browserDefaultClickListener(data.uri)
                } else {
                    browserWithoutAuthenticationClickListener(data.uri)
                }
            },
        shape = RectangleShape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.surfaceTint,
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = themeCardElevation(),
        ),
    ) {
        // Fills the card so the icon and title are centred in the square both ways.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is decorative, so its content description is null; the title text carries
            // the meaning for screen readers.
            Icon(
                modifier = Modifier
                    .padding(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacing7
                    ),
                painter = painterResource(id = data.resId),
                contentDescription = null,
            )
            // The explicit colour resource overrides the card's contentColor for the title only,
            // and centring keeps wrapped titles balanced under the icon.
            Text(
                text = data.title.composeString(),
                color = colorResource(id = ColorIds.boutiqueItemText),
                textAlign = TextAlign.Center,
                style = SelfcareTypography.h3,
            )
        }
    }
}
