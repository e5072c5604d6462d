/*
 * Renders the roaming prices screen in Compose from the ComposeScreenData that
 * RoamingPricesViewModel exposes. The screen is a scrolling column of optional sections: messages,
 * consumption zones, a price card, option cards and a bottom section. Tapping the compact price
 * card stores its PriceCardModel in local state, which fades in a full-size detail view; pressing
 * back clears that state again. Page tracking runs only while no detail is open, and the detail
 * view sends its own event. PriceCard builds its data, calls, texts and collapsible media sections
 * from nullable fields, and PriceRow lays out each label and value pair.
 */
package app.roaming.prices

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.appointment.slot.PossessiveForm
import app.appointment.slot.possessiveStringResource
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.appointment.state.EventViewEffect
import app.appointment.state.OmnitureViewEffect
import app.appointment.state.SelfcareComposeScreen
import app.dashboard.conso.DashboardTextLink
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.components.SelfcareDivider
import app.ui.components.IconInfoCard
import app.ui.components.SelfcareTitleCard
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.util2.ComposeUtils
import analytics.PageEvent
import conso.ZoneView
import modifier.fillWidthOfParent
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.conso.roaming.model.RoamingRoutes
import image.ConsoImage
import app.navigation2.TrackingListener
import flavor.FeatureFlags

@Composable
fun RoamingPricesScreen(route: RoamingRoutes.Prices, navigator: TrackingListener, statManager: StatisticsTracker, modifier: Modifier = Modifier) {
    // viewModel() returns the instance already held by the current ViewModelStoreOwner, so the
    // factory, and with it route.from and route.to, is only used the first time the model is
    // created.
    val viewModel: RoamingPricesViewModel =
        viewModel(factory = RoamingPricesViewModel.createFactory(route.from, route.to))
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates that arrive in the background appear on return.
    val uiState: State<ComposeScreenData> =
        viewModel.getUiState().collectAsStateWithLifecycle()

    // Null means the list is shown and non-null means the detail view is open. The state is held
    // with remember, not rememberSaveable, so an open detail closes after a configuration change.
    var priceCard: PriceCardModel? by remember { mutableStateOf(null) }

    // These effects leave composition while a detail view is open, so the page events here belong
    // to the list only.
    if (priceCard == null) {
        EventViewEffect(eventKey = route.statUri, getStatManager = { statManager })
        OmnitureViewEffect(
            getStatManager = { statManager },
            omnitureState = PageEvent("Accueil", "SuiviConsoRoaming")
        )
    }

    // The cast assumes the content data is a RoamingPricesModel; any other type throws
    // ClassCastException when the lambda runs.
    SelfcareComposeScreen(
        uiState.value,
        warningHostState = viewModel.getSnackbarHostState()
    ) { data -> val content = data as RoamingPricesModel
        Column(
            modifier = modifier.verticalScroll(rememberScrollState())
        ) {
            // Every section below is nullable, and a null field drops its whole block, including
            // the wrapping Surface.
            content.messages?.let {
                Surface {
                    RoamingPricesListContentImpl(it, viewModel).content()
                }
            }

            // The empty onEvent lambda means zone interactions trigger nothing on this screen.
            content.conso?.forEach {
                ZoneView(it, onEvent = {})
            }

            // A FullCard renders the complete card inline. A BeyondCard renders only its title and
            // a link, and the click stores its model in priceCard, which opens the detail view
            // below.
            content.prices?.let { model ->
                when (model) {
                    is PricesCardModel.FullCard -> PriceCard(model.model)
                    is PricesCardModel.BeyondCard -> SmallPriceCard(
                        model.title,
                        onClick = {
                            priceCard = model.model
                        })
                }
            }

            // The option's action URI goes to navigateToLink with null as the second argument.
            content.options?.let {
                OptionsCard(content.isFromFrance, it, { url ->
                    viewModel.navigateToLink(url, null)
                })
            }

            // This block is composed last, so it always sits at the bottom of the scrolling
            // column.
            Surface {
                RoamingPricesHeaderContentImpl(content, viewModel).contents()
            }
        }
    }

    // The visibility test is the same null check that turns tracking off above, so the list events
    // and the detail event are never both active.
    AnimatedVisibility(
        visible = (priceCard != null),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The handler exists only while the detail view is composed, so back presses on the plain
        // list go to the normal back stack.
        BackHandler(enabled = (priceCard != null)) {
            priceCard = null
        }

        // Keeps the first shown card so it stays visible while fading out
        val model = remember { priceCard }

        // The captured model is non-null whenever the block enters, because visible requires
        // priceCard != null; the let only narrows the type.
        model?.let {
            // The fixed key tracks the detail page separately from route.statUri, once each time
            // this block enters composition.
            EventViewEffect("/conso/roaming/tarifs", { statManager })

            // The Surface scrolls on its own and fills the space it is given with the background
            // colour, so a long detail can scroll independently of the list behind it.
            Surface(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                RoamingPricesBodyContentImpl(it).contents()
            }
        }
    }

    // Keying the effect on viewModel runs it once per instance, not on every recomposition, so the
    // navigator listener is attached a single time.
    LaunchedEffect(viewModel) {
        viewModel.setNavigatorListener(navigator)
    }

    // Activity events emitted by the view model are handled here for as long as the screen stays
    // composed.
    ComposeUtils.ListenForActivityEvents(viewModel.events)

}

/**
 * Shows only a title heading and a single text link. Only the link carries the click modifier, so
 * taps elsewhere on the card do nothing.
 */
@Composable
fun SmallPriceCard(
    title: UiText,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    SelfcareTitleCard(
        titleContent = {
            Column(
                modifier = Modifier.padding(vertical = app.theme.Spacing.spacing7),
            ) {
                Text(
                    title.composeString(),
                    modifier = Modifier.semantics { heading() },
                    style = SelfcareTypography.h1(),
                )
            }
        },
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.padding(horizontal = app.theme.Spacing.spacing15, vertical = app.theme.Spacing.spacing14),
            verticalArrangement = Arrangement.spacedBy(app.theme.Spacing.spacing14)
        ) {
            DashboardTextLink(
                textId = ResourceIds.smallPriceCardLink,
                modifier = Modifier
                    .clickable { onClick() }
            )
        }
    }
}

/**
 * Lays out up to two rows for the media prices, and a null field skips its row. The inner column
 * centres its children horizontally, though each row fills the width anyway.
 */
@Composable
private fun PriceCardVisibilityContent(model: MediaPriceModel) {
    Column(
        verticalArrangement = Arrangement.spacedBy(app.theme.Spacing.spacing14)
    ) {
        with(model) {
            Column(
                verticalArrangement = Arrangement.spacedBy(app.theme.Spacing.spacing7),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                outgoingTextMedia?.let {
                    PriceRow(stringResource(id = ResourceIds.dataPriceLabel), it, Modifier.fillMaxWidth())
                }
                incomingMedia?.let {
                    PriceRow(stringResource(id = ResourceIds.outgoingLabel), it, Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Stacks the data, calls and texts sections, each ending in a divider, and then the collapsible
 * media section, which has none. In the calls and texts sections the heading and divider show
 * whenever the section model exists, even if both its outgoing and incoming values are null, which
 * leaves a heading with no rows.
 */
@Composable
fun PriceCard(prices: PriceCardModel, modifier: Modifier = Modifier) {
    SelfcareTitleCard(
        titleContent = {
            Column(
                modifier = Modifier.padding(vertical = app.theme.Spacing.spacing7),
            ) {
                Text(
                    prices.title.composeString(),
                    modifier = Modifier.semantics { heading() },
                    style = SelfcareTypography.h1(),
                )

                prices.subtitle?.let {
                    Text(
                        it.composeString(),
                        style = SelfcareTypography.h2()
                    )
                }
            }
        },
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.padding(horizontal = app.theme.Spacing.spacing15, vertical = app.theme.Spacing.spacing14),
            verticalArrangement = Arrangement.spacedBy(app.theme.Spacing.spacing14)
        ) {
            prices.data?.let {
                Text(
                    text = stringResource(id = ResourceIds.dataSectionTitle),
                    style = SelfcareTypography.h3()
                )
                PriceRow(
                    stringResource(id = ResourceIds.dataPriceLabel),
                    it,
                    Modifier.fillMaxWidth()
                )

                SelfcareDivider()
            }

            prices.callPriceModel?.let {
                Text(
                    text = stringResource(id = ResourceIds.callsSectionTitle),
                    style = SelfcareTypography.h3()
                )
                it.outgoing?.let { text ->
                    PriceRow(
                        stringResource(id = ResourceIds.outgoingLabel),
                        text,
                        Modifier.fillMaxWidth()
                    )
                }
                it.incoming?.let { text ->
                    PriceRow(
                        stringResource(id = ResourceIds.incomingLabel),
                        text,
                        Modifier.fillMaxWidth()
                    )
                }

                SelfcareDivider()
            }

            prices.textPriceModel?.let {
                Text(
                    text = stringResource(id = ResourceIds.textsSectionTitle),
                    style = SelfcareTypography.h3()
                )
                it.outgoing?.let { text ->
                    PriceRow(
                        stringResource(id = ResourceIds.outgoingLabel),
                        text,
                        Modifier.fillMaxWidth()
                    )
                }
                it.incoming?.let { text ->
                    PriceRow(
                        stringResource(id = ResourceIds.incomingLabel),
                        text,
                        Modifier.fillMaxWidth()
                    )
                }

                SelfcareDivider()
            }

            prices.mediaPriceModel?.let {
                Column() {
                    // Starts collapsed and is reset whenever the card leaves composition, for
                    // example when the detail view closes.
                    var visibility by remember { mutableStateOf(false) }

                    val contentNotExpandedDescription = stringResource(id = ResourceIds.contentNotExpanded)
                    val contentExpandedDescription = stringResource(id = ResourceIds.contentExpanded)
                    val cardExpandedDescription = stringResource(id = ResourceIds.cardExpanded)
                    val cardNotExpandedDescription = stringResource(id = ResourceIds.cardNotExpanded)
                    // The click label and the state description are both recomputed from
                    // visibility on each toggle, so accessibility services announce the new state
                    // and the next action.
                    val hintText =
                        if (visibility) contentExpandedDescription else contentNotExpandedDescription

                    // clickable comes before padding, so the padded area is part of the touch
                    // target, and the row shows a ripple across its full width.
                    Row(
                        modifier = Modifier
                            .fillWidthOfParent(Spacing.spacing15)
                            .fillMaxWidth()
                            .semantics {
                                stateDescription =
                                    if (!visibility) cardNotExpandedDescription else cardExpandedDescription
                            }
                            .clickable(
                                onClickLabel = hintText,
                                role = Role.Button,
                                onClick = { visibility = !visibility }
                            )
                            .padding(
                                horizontal = Spacing.spacing15,
                                vertical = Spacing.spacing14
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Text(
                            text = stringResource(id = ResourceIds.mediaSectionTitle),
                            style = SelfcareTypography.h3()
                        )

                        // The icon has no content description because the row's state description
                        // already tells the expanded state.
                        Icon(
                            painter = painterResource(id = if (visibility) DrawableIds2.expandedIcon else DrawableIds2.collapsedIcon),
                            tint = MaterialTheme.colorScheme.surfaceTint,
                            contentDescription = null,
                        )
                    }

                    // With no enter or exit arguments, AnimatedVisibility uses its default
                    // expand-and-fade transitions.
                    AnimatedVisibility(
                        visible = visibility
                    ) {
                        // Here, it is the MediaPriceModel taken from prices.mediaPriceModel.
                        PriceCardVisibilityContentImpl(it).content()
                    }
                }
            }

        }
    }
}

/**
 * The title depends on isFromFrance, with a possessive form used otherwise. An empty options list
 * still draws the title and both spacers.
 */
@Composable
private fun OptionsCard(
    isFromFrance: Boolean,
    options: List<OptionCardModel>,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // possessiveStringResource is given the MON form for the resource that is not from France.
    val title =
        if (isFromFrance) stringResource(id = ResourceIds.optionsTitleFromFrance) else possessiveStringResource(
            ResourceIds.optionsTitlePossessive, PossessiveForm.MON
        )

    SelfcareTitleCard(
        title = title,
        modifier = modifier
    ) {
        Spacer(Modifier.height(app.theme.Spacing.spacing7))

        options.forEach {
            OptionCardContent(it, onClick)
        }

        Spacer(Modifier.height(app.theme.Spacing.spacing7))
    }
}

/**
 * Shows the advice text with an optional link. When action or its uri is null, the click runs but
 * calls nothing, and linkText is null when action is missing.
 */
@Composable
fun AdviceCard(advice: AdviceCardModel, onLinkClick: (String) -> Unit, modifier: Modifier = Modifier) {
    IconInfoCard(
        title = null,
        subtitle = advice.description,
        linkText = advice.action?.description,
        iconRes = DrawableIds2.adviceIcon,
        onClick = {
            advice.action?.uri?.let(onLinkClick)
        },
        modifier = modifier.padding(app.theme.Spacing.spacing24)
    )
}

/**
 * The whole card is clickable and passes action.uri to onClick. The disabled colours match the
 * enabled ones, so the look does not change with the enabled state, and the zero corner radius
 * gives square edges.
 */
@Composable
fun OptionCardContent(model: OptionCardModel, onClick: (String) -> Unit, modifier: Modifier = Modifier) {
    ElevatedCard(
        onClick = { onClick(model.action.uri) },
        modifier = modifier.padding(horizontal = app.theme.Spacing.spacing15, vertical = app.theme.Spacing.spacing7),
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.onBackground,
            disabledContainerColor = MaterialTheme.colorScheme.background,
            disabledContentColor = MaterialTheme.colorScheme.onBackground,
        ),
        shape = RoundedCornerShape(0.dp),
    ) {
        Column() {
            // The image box is fixed at 150dp high and full width, and ContentScale.Fit scales the
            // image to fit inside it with its aspect ratio kept, so bars may show around it.
            ConsoImage(
                model = model.imgUri,
                modifier = Modifier
                    .height(150.dp)
                    .fillMaxWidth()
                    .background(colorResource(StringIds.labelA)),
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit
            )

            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(app.theme.Spacing.spacing16),
            ) {
                // The h1 style is copied with its size set to 18sp and its weight set to bold, and
                // its other attributes are kept.
                Text(
                    text = model.title,
                    style = SelfcareTypography.h1().copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                // The extra gap between title and description appears only when the flag is on;
                // otherwise the two texts touch.
                if (FeatureFlags.isEnabled()) {
                    Spacer(modifier = Modifier.height(app.theme.Spacing.spacing7))
                }

                Text(text = model.description, style = SelfcareTypography.t1())
            }

        }
    }
}

/**
 * The label weight of 0.3 fixes the label at 30% of the row width. The value can take up to 70%
 * but, with fill = false, shrinks to its own width, and SpaceBetween then pushes it to the end. In
 * a 300dp row the label gets 90dp and the value at most 210dp. Top alignment keeps multi-line
 * labels and values aligned at their first line.
 */
@Composable
fun PriceRow(label: String, value: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.3f),
            style = SelfcareTypography.t1()
        )
        Text(
            text = value,
            modifier = Modifier.weight(0.7f, fill = false),
            textAlign = TextAlign.End,
            style = SelfcareTypography.t1()
        )
    }
}
