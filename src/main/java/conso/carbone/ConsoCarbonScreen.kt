/*
 * Renders the carbon-consumption screen as one vertical column built entirely from a UiModel,
 * drawing each section only when its data is present. The sections come in a fixed order: an
 * optional header with an image and centered texts, then an equivalence card holding a
 * horizontally scrolling row of tiles and an optional donation block, then a history card of
 * labeled progress bars, then an optional links card, and last either the bottom help view or an
 * inset spacer. The only state the screen keeps is the remembered scroll position of the tile row.
 */
package conso.carbone

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.appointment.slot.UiTextArgs
import flavor.FeatureFlags
import app.bellalin.SelfcareDesignSystem
import image.ConsoImage
import app.progress.LabeledProgressbarModel
import app.resources.ResourceIds
import app.theme.Spacing
import design.theme.DesignTheme

/**
 * Stateless apart from the tile row's scroll position; the only interaction, the donation button,
 * calls the handler carried in the model as donationCard.action.
 */
@Composable
@Suppress("LongMethod", "CyclomaticComplexMethod")
internal fun ConsoCarbonScreenContent(
    data: UiModel,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        data.headerData?.let {
            // With brandBackgroundColor set, the header gets a background and 32dp of bottom
            // padding; otherwise an empty Modifier leaves the Box just full width.
            val modifierHeader = if (it.brandBackgroundColor) {
                val backgroundColor = if (isSystemInDarkTheme()) {
                    DesignTheme.colors.surface
                } else {
                    DesignTheme.colors.surface
                }
                Modifier
                    .background(backgroundColor)
                    .padding(bottom = 32.dp)
            } else {
                Modifier
            }

            // A Box stacks its children, so the title column is drawn over the image, anchored to
            // the top center, rather than below it; with no image the box is only as tall as the
            // text column.
            Box(Modifier.then(modifierHeader).fillMaxWidth()) {
                // `it` is now the drawable id; no image is drawn when imgResId is null, and the
                // image scales to the full width with its height following its aspect ratio.
                it.imgResId?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                }
                Column(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = DesignTheme.dimens.large),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null title or subtitle becomes an empty string, so both Text slots are
                    // always composed.
                    Text(
                        text = it.title ?: "",
                        style = DesignTheme.typography.titleM,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = it.subtitle ?: "",
                        style = DesignTheme.typography.contentXL,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        val equivalenceCard = data.equivalentCards
        //v√©rifier que le card n'est pas nul et que la liste ou la structure de don n'est pas vide
        if (equivalenceCard != null &&
            (equivalenceCard.equivalence.isNotEmpty() || equivalenceCard.donationCard != null)) {
            // The card is composed only when the check above passes, so an empty tile list with no
            // donation card shows nothing at all.
            SelfcareDesignSystem.TitleCard(
                title = equivalenceCard.title,
                modifier = Modifier.padding(bottom = DesignTheme.dimens.large),
                subtitle = null,
                false,
            ) {
                // The color is chosen here, in composition, because isSystemInDarkTheme and theme
                // colors are composable reads that the draw lambda below cannot make.
                val cardColor = if (isSystemInDarkTheme()) {
                    DesignTheme.colors.background
                } else {
                    DesignTheme.colors.surface
                }
                // IntrinsicSize.Min makes the row as tall as its tallest tile, which lets each
                // tile's fillMaxHeight give every tile the same height.
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .height(IntrinsicSize.Min)
                        .drawWithCache {
                            // The band covers the full width and the top 80% of the row's height:
                            // for a 200dp-tall row it fills the first 160dp, leaving the lower
                            // part of the tiles on the plain card. The flag is read every time the
                            // row draws.
                            onDrawBehind {
                                if (FeatureFlags.isCarboneBackgroundEnabled()) {
                                    drawRect(
                                        color = cardColor,
                                        topLeft = Offset.Zero,
                                        size = Size(size.width, size.height * .8f)
                                    )
                                }
                            }
                        }
                ) {
                    // Per tile, the outer padding leaves a gap outside the surface background, the
                    // border follows the rounded shape, and the inner padding insets the content;
                    // because width(155.dp) comes after both paddings, 155dp is the content width
                    // and the tile is wider by both paddings on each side.
                    equivalenceCard.equivalence.forEach { item ->
                        Column(
                            modifier = Modifier
                                .padding(horizontal = Spacing.spacing8)
                                .padding(top = DesignTheme.dimens.large)
                                .background(DesignTheme.colors.surface)
                                .border(
                                    1.dp,
                                    DesignTheme.colors.borderColor,
                                    RoundedCornerShape(Spacing.spacingSmall)
                                )
                                .padding(
                                    horizontal = Spacing.spacing8,
                                    vertical = Spacing.spacing14
                                )
                                .width(155.dp)
                                .fillMaxHeight()
                                .semantics(mergeDescendants = true) { },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The image is loaded from item.imageUrl with no content description,
                            // so screen readers rely on the merged tile texts; Fit keeps its
                            // aspect ratio inside the 64dp square.
                            ConsoImage(
                                item.imageUrl,
                                null,
                                Modifier
                                    .padding(bottom = Spacing.spacing4)
                                    .size(64.dp),
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Fit
                            )
                            Text(
                                text = item.title,
                                style = DesignTheme.typography.titleM,
                                textAlign = TextAlign.Center
                            )
                            Text(
                                text = item.subtitle,
                                style = DesignTheme.typography.contentL,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }

                // Donation Card (in fact just a card, not static values / list
                val donationCard = equivalenceCard.donationCard
                // The donation block sits below the tile row in the same card and can appear even
                // when the equivalence list is empty, as the outer condition allows.
                if (donationCard != null) {
                    // Padding, then background, then padding again gives a medium margin outside
                    // the background and a medium inset inside it; children are spaced by the same
                    // medium gap.
                    Column(
                        modifier = Modifier
                            .padding(DesignTheme.dimens.medium)
                            .background(DesignTheme.colors.background)
                            .padding(DesignTheme.dimens.medium),
                        verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(painterResource(donationCard.drawable), contentDescription = null)
                        // content and actionLabel are UI texts resolved to strings during
                        // composition through composeString.
                        Text(
                            text = donationCard.content.composeString(),
                            modifier = Modifier.fillMaxWidth(),
                            style = DesignTheme.typography.contentL,
                            textAlign = TextAlign.Center
                        )
                        SelfcareDesignSystem.PrimaryButton(
                            text = donationCard.actionLabel.composeString(),
                            onClick = donationCard.action
                        )
                    }
                }
            }
        }

        // The history card is left out entirely when history is empty.
        if (data.history.isNotEmpty()) {
            SelfcareDesignSystem.TitleCard(
                title = stringResource(ResourceIds.conso_carbon_history_title),
                subtitle = stringResource(ResourceIds.conso_carbon_history_tooltip),
                modifier = Modifier.padding(bottom = DesignTheme.dimens.large),
            ) {
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = Spacing.spacing15,
                            vertical = Spacing.spacing14
                        )
                ) {
                    // Each entry's list index is used as its id, so ids run 0 to n-1 in list
                    // order; date and quantity become plain text labels and percent is passed
                    // through unchanged as the bar value.
                    SelfcareDesignSystem.ProgressBarColumnWithLabels(
                        data.history.mapIndexed { index, consoDateAndQuantity ->
                            LabeledProgressbarModel(
                                id = index,
                                rowLabel = UiTextArgs.toPlainText(consoDateAndQuantity.date),
                                progressBarLabel = UiTextArgs.toPlainText(consoDateAndQuantity.quantity),
                                progressBarValue = consoDateAndQuantity.percent
                            )
                        }
                    )
                }
            }
        }

        // The links card is composed only when linksCard is non-null and is handed over as is.
        data.linksCard?.let {
            SelfcareDesignSystem.NavigationLinkListTitleCard(it)
        }

        // The bottom help closes the column when present; otherwise the spacer, as tall as the
        // bottom safe-drawing inset, keeps the last card clear of the system bars at the bottom
        // edge.
        if (data.bottomHelp.isNotEmpty()) {
            SelfcareDesignSystem.BottomHelpView(data.bottomHelp)
        } else {
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}
