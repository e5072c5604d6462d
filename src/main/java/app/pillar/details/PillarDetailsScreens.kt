/*
 * Builds the details screen for one pillar. A view model chosen by pillar code supplies a UI
 * model, and the screen lays it out as one scrolling column: an HTML description in a WebView, an
 * included-options card, a subscribed-options card and further pillar content. Subscribed options
 * appear as fixed-width cards in a horizontal strip, where a custom layout gives every card the
 * tallest card's height. Arrow buttons step between card edges using offsets recorded during
 * placement, and when accessibility is on they announce the card they reach. Option taps go back
 * to the view model as navigation or option actions, the view model receives the navigator once,
 * and its events are listened for.
 */
package app.pillar.details

import android.view.accessibility.AccessibilityManager
import android.webkit.WebView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import option.OptionAction
import app.brirenex.DeepLinkWebViewClient
import app.bellalin.SelfcareDesignSystem
import display.UiFlags
import app.util2.ListenForActivityEvents
import app.image.ImagePainters
import kotlinx.coroutines.launch
import app.navigation2.TrackingListener
import app.resources.ResourceIds
import app.appointment.state.LiveRegionAnnouncer
import app.appointment.state.SelfcareComposeScreen
import offer.home.composable.StatusRow
import design.theme.DesignTheme
import app.webview.WebViewSetup

/**
 * Titled card listing the included options; the content colour is set to primary text so text and
 * icons drawn by renderOptions inherit it without each setting a colour.
 */
@Composable
private fun IncludedOptionsDetails(
    model: IncludedOptionsModel,
    modifier: Modifier = Modifier
) {
    SelfcareDesignSystem.TitleCard(model.title.composeString(), modifier) {
        Column(
            modifier = Modifier.padding(start = DesignTheme.dimens.medium, end = DesignTheme.dimens.medium),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.small)
        ) {
            CompositionLocalProvider(LocalContentColor provides DesignTheme.colors.primaryText) {
                IncludedOptionsContent(model).renderOptions()
            }
        }
    }
}

/**
 * One subscribed option as a 300 dp card holding a picture, status, description, optional sublabel
 * and buttons. The borderless flag moves spacing from the border to the inside: with it on, the
 * border is 0 dp and the column gets medium padding and spacing; with it off, the border has the
 * banner width and padding and spacing are 0 dp.
 */
@Composable
private fun SubscribedOptionDetails(
    option: SubscribedOptionModel,
    navigate: (String, Boolean, String) -> Unit,
    onAction: (OptionAction) -> Unit,
    modifier: Modifier = Modifier
) {
    SelfcareDesignSystem.BannerCard(
        modifier = modifier.width(300.dp),
        padding = PaddingValues(0.dp),
        border = BorderStroke(if (UiFlags.isBorderless()) 0.dp else DesignTheme.dimens.bannerBorder, DesignTheme.colors.borderColor)
    ) {
        Column(
            modifier = Modifier
                .background(DesignTheme.colors.surface)
                .padding(if (UiFlags.isBorderless()) DesignTheme.dimens.medium else 0.dp),
            verticalArrangement = Arrangement.spacedBy(if (UiFlags.isBorderless()) DesignTheme.dimens.medium else 0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The picture is cropped into a 150 dp band, or 200 dp on large screens; it has no
            // content description, and an absent URL becomes an empty string.
            Image(
                painter = ImagePainters.painterFromUrl(option.pictureUrl.orEmpty()),
                contentDescription = null,
                modifier = Modifier.height(if (UiFlags.isLargeScreen()) 200.dp else 150.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )

            // Traversal indexes keep the reading order: status, description, sublabel, action, details
            Column(
                modifier = Modifier
                    .background(DesignTheme.colors.surface)
                    .padding(horizontal = DesignTheme.dimens.medium)
                    .padding(bottom = DesignTheme.dimens.medium)
                    .semantics { isTraversalGroup = true }
                    .fillMaxHeight()
            ) {
                StatusRow(
                    option.optionStatus,
                    option.status,
                    null,
                    Modifier
                        .padding(vertical = DesignTheme.dimens.medium)
                        .semantics(mergeDescendants = true) { traversalIndex = 0f }
                )

                Text(
                    text = option.description.orEmpty(),
                    modifier = Modifier.semantics { traversalIndex = 1f },
                    style = DesignTheme.typography.contentM
                )
                option.statusSublabel?.let {
                    Text(
                        text = it.composeString(),
                        modifier = Modifier.semantics { traversalIndex = 2f },
                        style = DesignTheme.typography.contentS
                    )
                }

                // The fixed spacer keeps at least a medium gap above the buttons, and the weighted
                // spacer takes up any extra height so the buttons sit at the bottom when the pager
                // stretches a shorter card to the tallest card's height.
                Spacer(modifier = Modifier.requiredHeight(DesignTheme.dimens.medium))
                Spacer(modifier = Modifier.weight(1f))
                // The secondary action value itself is passed to onAction, and its enable flag
                // decides whether the button can be clicked.
                option.secondaryAction?.let {
                    SelfcareDesignSystem.SecondaryButton(
                        text = it.action.composeString(),
                        onClick = { onAction(it) },
                        enabled = it.enable,
                        modifier = Modifier
                            .fillMaxWidth()
                            .semantics { traversalIndex = 3f }
                    )
                }
                // The details button hands the option's id, eliAro flag and name to navigate, in
                // that order.
                SelfcareDesignSystem.PrimaryButton(
                    text = stringResource(ResourceIds.optionDetails),
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { traversalIndex = 4f },
                    onClick = { navigate(option.id, option.eliAro, option.name) }
                )
            }
        }
    }
}

/**
 * Wraps the pager in a titled card with medium horizontal padding at both ends and a medium gap
 * between cards.
 */
@Composable
private fun SubscribedOptionsDetails(
    model: SubscribedOptionsModel,
    navigate: (String, Boolean, String) -> Unit,
    onAction: (OptionAction) -> Unit,
    modifier: Modifier = Modifier
) {
    SelfcareDesignSystem.TitleCard(model.title.composeString(), modifier) {
        SubscribedOptionsPager(
            model = model,
            navigate = navigate,
            onAction = onAction,
            contentPadding = PaddingValues(horizontal = DesignTheme.dimens.medium),
            spacing = DesignTheme.dimens.medium
        )
    }
}

/**
 * Horizontal strip of subscribed option cards that all share the tallest card's height. Each
 * option becomes a composable lambda so the custom layout can compose it twice, once to find
 * heights and once at the shared height; arrow buttons appear only with two or more options.
 */
@Composable
private fun SubscribedOptionsPager(
    model: SubscribedOptionsModel,
    navigate: (String, Boolean, String) -> Unit,
    onAction: (OptionAction) -> Unit,
    contentPadding: PaddingValues,
    spacing: Dp
) {
    val scope = rememberCoroutineScope()
    val paddings = contentPadding

    val items = model.options.map { option ->
        @Composable {
            SubscribedOptionDetails(
                option = option,
                navigate = navigate,
                onAction = onAction
            )
        }
    }

    val scrollState = rememberScrollState()
    // Offset of each option from the start padding, filled while laying out
    val itemPositions = remember { mutableStateListOf<Int>() }

    // With a single option there is nothing to step to, so the arrow row is left out entirely.
    if (model.options.size > 1) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = DesignTheme.dimens.medium, bottom = DesignTheme.dimens.small),
            horizontalArrangement = Arrangement.End
        ) {
            // The last description reached by an arrow press while accessibility is on; once it is
            // set, the row keeps a live-region announcer for it.
            var announcement by remember { mutableStateOf<String?>(null) }
            val context = LocalContext.current

            // Each arrow is enabled only while the scroll state can move in its direction, so the
            // left arrow is off at scroll 0 and the right arrow is off at the end.
            SelfcareDesignSystem.IconButton(
                onClick = {
                    scope.launch {
                        // The previous card is the last recorded offset strictly below the current
                        // scroll value. With offsets 0, 840 and 1680 px, a scroll of 840 goes to
                        // 0, and a scroll of 900, partway into the second card, goes back to 840.
                        // No match gives -1, which fails the range check, so nothing happens.
                        val index = itemPositions.indexOfLast { it < scrollState.value }
                        if (index in items.indices) {
                            // Scrolling to an offset measured from the start padding lines the
                            // card's left edge up with that padding.
                            scrollState.animateScrollTo(itemPositions[index])
                            // The description is announced only when the accessibility manager is
                            // enabled; a missing service counts as off.
                            val accessibilityManager = context.getSystemService(AccessibilityManager::class.java)
                            if (accessibilityManager?.isEnabled == true) {
                                announcement = model.options[index].description
                            }
                        }
                    }
                },
                modifier = Modifier.padding(end = DesignTheme.dimens.small),
                enabled = scrollState.canScrollBackward
            ) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
            }
            SelfcareDesignSystem.IconButton(
                onClick = {
                    scope.launch {
                        // The next card is the first offset strictly above the scroll value, so
                        // with offsets 0, 840 and 1680 px, a scroll of either 840 or 900 goes to
                        // 1680.
                        val index = itemPositions.indexOfFirst { it > scrollState.value }
                        if (index in items.indices) {
                            scrollState.animateScrollTo(itemPositions[index])
                            val accessibilityManager = context.getSystemService(AccessibilityManager::class.java)
                            if (accessibilityManager?.isEnabled == true) {
                                announcement = model.options[index].description
                            }
                        }
                    }
                },
                enabled = scrollState.canScrollForward
            ) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
            }

            announcement?.let { LiveRegionAnnouncer(it) }
        }
    }

    // Lays the cards out in one row inside the horizontal scroll and records each card's offset
    // for the arrow buttons.
    SubcomposeLayout(modifier = Modifier.horizontalScroll(scrollState)) { constraints ->
        // First pass finds the tallest option, second pass gives every option that height
        val measurables = items.mapIndexed { i, c -> subcompose("measure-$i", c).first() }
        // The tallest natural height under the incoming constraints; with no options it is 0.
        val fixedHeight = measurables.map { it.measure(constraints) }.maxOfOrNull { it.height } ?: 0
        // The second measurement needs new slot ids because a measurable may be measured only once
        // per pass, and reusing the first ids would return the children already measured.
        // Fixed-height constraints force every card to the tallest height while leaving its width
        // free.
        val placeables = items.mapIndexed { i, c ->
            subcompose("recomposed-$i", c).first()
        }.map { it.measure(Constraints.fixedHeight(fixedHeight)) }

        val start = paddings.calculateLeftPadding(layoutDirection).roundToPx()
        val end = paddings.calculateRightPadding(layoutDirection).roundToPx()
        val spacingPx = spacing.roundToPx()
        // Width is the cards plus both paddings plus one spacing between each neighbouring pair:
        // three 800 px cards with 40 px padding on each side and 40 px spacing give 2400 + 80 + 80
        // = 2560 px.
        val totalWidth = placeables.sumOf { it.width } + start + end + spacingPx * placeables.lastIndex
        val height = placeables.maxOfOrNull { it.height } ?: 0

        // Offsets are rebuilt on every layout pass, so they follow the cards when options change.
        itemPositions.clear()

        layout(totalWidth, height) {
            var x = start
            placeables.forEachIndexed { i, p ->
                p.placeRelative(x, 0)
                // Offsets are stored relative to the start padding: the first card records 0 and
                // each later card its distance from the first, giving 0, 840 and 1680 for the
                // widths above.
                itemPositions.add(x - start)
                // Spacing is added only between cards, never after the last one, which matches the
                // total width.
                x += p.width + if (i < placeables.size - 1) spacingPx else 0
            }
        }
    }
}

/**
 * Screen for one pillar. The view model factory receives the pillar code, and the screen renders
 * whatever model the state screen passes in, cast to UiModel.
 */
@Composable
fun PillarDetailsScreen(
    pillarCode: String,
    navigator: TrackingListener,
    webViewClient: DeepLinkWebViewClient,
    modifier: Modifier = Modifier
) {
    val viewModel = viewModel<PillarDetailsViewModel>(
        factory = PillarDetailsViewModel.factory(pillarCode)
    )
    val uiState by viewModel.getUiState().collectAsStateWithLifecycle()
    val context = LocalContext.current

    SelfcareComposeScreen(
        screenData = uiState, warningHostState = viewModel.getSnackbarHostState()
    ) { uiModel ->
        uiModel as UiModel
        // A single WebView is created and remembered outside the list, so the AndroidView factory
        // returns the same instance whenever the article item is composed. JavaScript is off, DOM
        // storage is on, overview mode fits the page to the width, and page loads go through the
        // deep-link client.
        val article = remember {
            WebView(context).apply {
                setClipToOutline(true)
                settings.javaScriptEnabled = false
                settings.domStorageEnabled = true
                settings.loadWithOverviewMode = true
                setWebViewClient(webViewClient)
                WebViewSetup.applySettings(context, this)
            }
        }

        LazyColumn(modifier = modifier) {
            item(key = "webview") {
                // The update block loads the description, resolved with the context, as UTF-8 HTML
                // with no base URL.
                AndroidView(
                    factory = { article },
                    update = { it.loadDataWithBaseURL(null, uiModel.description.resolve(context), "text/html", "UTF-8", null) }
                )
            }

            // Each card item renders nothing when its part of the model is null, which leaves an
            // empty list item.
            item {
                uiModel.includedOptions?.let { IncludedOptionsDetails(it) }
            }

            item {
                uiModel.subscribedOptions?.let {
                    // The view model's details and action handlers become the pager's navigate and
                    // onAction callbacks.
                    SubscribedOptionsDetails(it, viewModel::onOptionDetailsClick, viewModel::handleOptionAction)
                }
            }

            item {
                with(PillarItemContent(uiModel, viewModel)) { renderContent() }
            }

            item {
                Spacer(modifier = Modifier.height(DesignTheme.dimens.medium))
            }
        }
    }

    // Keyed on Unit, so the navigator is handed to the view model once when the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.setNavigatorListener(navigator)
    }

    ListenForActivityEvents(viewModel.events)
}
