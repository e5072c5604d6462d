/*
 * Renders a dashboard module that shows up to two square item cards side by side under a heading,
 * and cross-fades between loading placeholders and the loaded cards when the load state changes.
 * arrowPagerModuleContent chooses what fills the row from viewData.state and the number of items,
 * and hands each card its click, dialog and display-report callbacks. ArrowItemCard draws one
 * item: a foreground image, an optional rotated side label that opens a dialog, then the title and
 * description. ArrowItemPlaceHolder fills a card slot with a shimmering square while data is
 * loading or has failed.
 */
package dashboard.arrow_pager

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.theme.themeCardElevation
import app.theme.ThemeColors.blueDark
import app.theme.ThemeColors.pink
import app.theme.ThemeColors.gray
import app.theme.ThemeColors.white
import app.theme.ThemeRoleColors.surfaceLight
import app.theme.ThemeRoleColors.iconColorDark
import dashboard2.ArrowItemUiModel
import dashboard2.DashboardArrowPagerModuleData
import dashboard2.showArrowItemDialog
import dashboard2.showTextDialog
import content.blocks.ContentBlock
import app.resources.StringIds
import app.resources.ResourceIds
import app.resources.DrawableIds2
import app.loading.LoadState
import theme.compose.util.shimmerLoading

/**
 * Card taps go to both reportClick and onItemClicked, in that order. reportDisplay receives the
 * card's slot index (0 or 1), not an item id.
 */
@Composable
internal fun arrowPagerModuleContent(
    viewData: DashboardArrowPagerModuleData,
    modifier: Modifier,
    reportDisplay: (Int) -> Unit,
    reportClick: (ArrowItemUiModel) -> Unit,
    onItemClicked: (ArrowItemUiModel) -> Unit
) {
    // Captured here because the dialog lambdas run outside composition and cannot read
    // LocalContext there.
    val context = LocalContext.current
    // Padding is applied before the horizontal safe-drawing insets, so content clears cutouts and
    // system bars at the sides while the background still extends under them.
    Column(
        modifier = modifier
            .background(if (isSystemInDarkTheme()) blueDark else pink)
            .padding(Spacing.spacing16)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Marked as a heading so accessibility services can navigate to the module by heading.
        Text(
            text = stringResource(id = ResourceIds.arrowPagerTitle),
            modifier = Modifier
                .fillMaxWidth()
                .semantics { heading() },
            textAlign = TextAlign.Start,
            style = SelfcareTypography.h2(),
        )

        // Keyed on the load state alone. A change of items while the state stays LOADED recomposes
        // in place without a fade. The old content fades out over 150 ms and the new one fades in
        // over 220 ms, both after a 200 ms delay.
        AnimatedContent(
            targetState = viewData.state,
            transitionSpec = {
                fadeIn(
                    animationSpec = tween(
                        durationMillis = 220,
                        delayMillis = 200
                    )
                ) togetherWith fadeOut(animationSpec = tween(durationMillis = 150, delayMillis = 200))
            },
            label =  "Nova arrow pager animated content"
        ) { state ->
            Row(
                modifier = Modifier
                    .padding(top = Spacing.spacing16, bottom = Spacing.spacing7),
                horizontalArrangement = Arrangement.spacedBy(Spacing.spacing24),
                verticalAlignment = Alignment.Top
            ) {
                // Each branch composes directly into the Row, so weight modifiers from RowScope
                // are available to the cards and placeholders.
                when (state) {
                    // An error is shown the same way as loading: two shimmer placeholders that
                    // split the row evenly.
                    LoadState.ERROR, LoadState.LOADING -> {
                        ArrowItemPlaceHolder()
                        ArrowItemPlaceHolder()
                    }

                    // Only the first two items are ever rendered. With zero items the row is left
                    // empty.
                    LoadState.LOADED -> {
                        // With two or more items, both cards get weight 1f and take equal shares
                        // of the row width, minus the 24 dp gap.
                        if (viewData.items.size > 1) {
                            ArrowItemCard(
                                viewData.items[0],
                                onCardClick = {
                                    reportClick(it)
                                    onItemClicked(it)
                                },
                                showDasDialog = { showArrowItemDialog(it, context) },
                                onLegalClick = { m, legal -> showTextDialog(m, legal, context) },
                                reportDisplay = { reportDisplay(0) },
                                modifier = Modifier.weight(1f)
                            )

                            // The second card reports its display as index 1.
                            ArrowItemCard(
                                viewData.items[1],
                                onCardClick = {
                                    reportClick(it)
                                    onItemClicked(it)
                                },
                                showDasDialog = { showArrowItemDialog(it, context) },
                                onLegalClick = { m, legal -> showTextDialog(m, legal, context) },
                                reportDisplay = { reportDisplay(1) },
                                modifier = Modifier.weight(1f)
                            )
                        } else if (viewData.items.isNotEmpty()) {
                            // A lone card is limited to half the row width rather than weighted,
                            // so it keeps the same size it would have beside a second card.
                            ArrowItemCard(
                                viewData.items[0],
                                onCardClick = {
                                    reportClick(viewData.items[0])
                                    onItemClicked(it)
                                },
                                showDasDialog = { showArrowItemDialog(it, context) },
                                onLegalClick = { m, legal -> showTextDialog(m, legal, context) },
                                reportDisplay = { reportDisplay(0) },
                                modifier = Modifier.fillMaxWidth(0.5f)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The card is a square, with a 1.8:1 image area on top and centred text over the whole card. The
 * side label appears only when the item has device data or ml text.
 */
@Composable
internal fun ArrowItemCard(
    item: ArrowItemUiModel,
    onCardClick: (ArrowItemUiModel) -> Unit,
    showDasDialog: (ContentBlock) -> Unit,
    onLegalClick: (String, String?) -> Unit,
    reportDisplay: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Top offset of the rotated side label; zero means no label is shown
    var padding = 0.dp
    // Device data takes priority over ml text. A fixed 18 dp offset is used for the device label.
    if (!item.item.dasData?.labelDevice.isNullOrBlank()) {
        padding = 18.dp
    } else if (!item.item.ml.isNullOrBlank()) {
        item.item.mlLabel?.let {
            padding = 12.dp + it.take(10).length.dp * 4
        }
    }

    Box(modifier = modifier) {
        // Keyed on item, so the display report fires on first composition and again whenever a
        // different (non-equal) item is bound to this card.
        LaunchedEffect(item) {
            reportDisplay()
        }

        // The card has a square aspect ratio and square corners. Tapping anywhere on it forwards
        // the whole item to onCardClick.
        Card(
            colors = CardDefaults.cardColors(
                containerColor = if (isSystemInDarkTheme()) gray else white,
                contentColor = MaterialTheme.colorScheme.onSurface
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = themeCardElevation()
            ),
            shape = RectangleShape,
            modifier = Modifier
                .aspectRatio(1f)
                .clickable { onCardClick(item) }) {
            // The image area has a fixed 1.8:1 ratio. The image fills its width, and any overflow
            // or gap is governed by this box.
            Box(
                modifier = Modifier
                    .background(color = surfaceLight)
                    .aspectRatio(1.8f)
            ) {
                // Set by whichever side label is displayed
                var clickAction: (() -> Unit)? by remember { mutableStateOf<(() -> Unit)?>(null) }
                // Loaded asynchronously with a crossfade. It has no content description, so screen
                // readers skip it.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(item.item.foregroundImage)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // The label is drawn only when one of the branches above produced a nonzero
                // offset.
                if (padding > 0.dp) {
                    // The column aligns its content to the end and centres it vertically, placing
                    // the label on the trailing edge halfway down the image.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.End
                    ) {
                        // The click is enabled only once a label branch has set clickAction. The
                        // computed offset is applied as top padding inside the −90° rotation, so
                        // the label reads vertically.
                        Row(
                            modifier = Modifier
                                .clickable(enabled = clickAction != null, onClick = clickAction ?: {})
                                .rotate(-90f)
                                .padding(top = padding),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // Repeats the same priority check as the offset computation, so the
                            // label shown always matches the offset chosen.
                            if (!item.item.dasData?.labelDevice.isNullOrBlank()) {
                                // Tapping the device label opens the dialog for the item's content
                                // block.
                                clickAction = { showDasDialog(item.item) }
                                Text(
                                    text = stringResource(id = ResourceIds.dasLabel),
                                    modifier = Modifier.padding(end = 3.dp),
                                    style = SelfcareTypography.t3Grey(),
                                )
                                Icon(
                                    painter = painterResource(id = DrawableIds2.dasIcon),
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = if (isSystemInDarkTheme()) iconColorDark else MaterialTheme.colorScheme.onTertiary
                                )
                            } else if (!item.item.ml.isNullOrBlank()) {
                                // The label text is truncated to 10 characters. Tapping it passes
                                // the full untruncated label and the ml text to onLegalClick.
                                item.item.mlLabel?.let { legalName ->
                                    clickAction = { onLegalClick(legalName, item.item.ml) }
                                    Text(
                                        text = legalName.take(10),
                                        modifier = Modifier.padding(end = 3.dp),
                                        style = SelfcareTypography.t3Grey(),
                                    )
                                    Icon(
                                        painter = painterResource(id = DrawableIds2.legalIcon),
                                        contentDescription = null,
                                        modifier = Modifier.size(20.dp),
                                        tint = if (isSystemInDarkTheme()) iconColorDark else MaterialTheme.colorScheme.onTertiary
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The text overlay fills the whole card and is centred. Null title or description are
            // treated as empty and simply omitted.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                val title = item.item.title.orEmpty()
                val description = item.item.description.orEmpty()
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The title may use two lines when the description is shorter than 20
                    // characters, which includes having no description. Otherwise it is held to
                    // one line with an ellipsis.
                    if (title.isNotEmpty()) {
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(
                                    start = Spacing.spacing8,
                                    top = Spacing.spacing7,
                                    end = Spacing.spacing8,
                                    bottom = Spacing.spacing7
                                )
                                .fillMaxWidth(),
                            color = colorResource(id = StringIds.labelT),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (description.length < 20) 2 else 1,
                            style = SelfcareTypography.h3(),
                        )
                    }
                    // The description gets up to four lines when there is no title, and two lines
                    // otherwise, so the text block stays roughly the same height either way.
                    if (description.isNotEmpty()) {
                        Text(
                            text = description,
                            modifier = Modifier
                                .padding(
                                    start = Spacing.spacing8,
                                    top = 0.dp,
                                    end = Spacing.spacing8,
                                    bottom = Spacing.spacing7
                                )
                                .fillMaxWidth(),
                            color = colorResource(id = StringIds.labelX),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (title.isEmpty()) 4 else 2,
                            style = SelfcareTypography.h1()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Declared on RowScope so it can take an equal weight in the row. Its square ratio matches the
 * cards it stands in for.
 */
@Composable
internal fun RowScope.ArrowItemPlaceHolder() {
    // The box is intentionally empty; the shimmer modifier supplies all of its appearance.
    Box(
        modifier = Modifier
            .weight(1f)
            .aspectRatio(1f)
            .shimmerLoading()
    ) {
    }
}
