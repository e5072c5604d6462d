/*
 * Draws a dashboard consumption card with Compose, driven only by the DashboardConsoModuleData
 * passed in. DashboardConsoModule first checks errorMessage: a non-null message replaces the whole
 * body, and otherwise it shows FirstLine, a crossfaded area and a text link. The crossfaded area
 * shows either a shimmer skeleton or two EnCoursLine rows, depending on firstLine.withShimmer.
 * Each row splits its width between up to two cells through RowScope weights, and each cell lays
 * out a ConsoFixe as icon, value and title, or a ConsoGeneric as title, value and optional
 * progress bar.
 */
package app.dashboard.conso

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.theme.ThemeColors
import app.appointment.slot.isNullOrEmpty
import dimens.Dimens
import theme.compose.util.shimmerLoading
import app.dashboard.conso.DashboardConsoModuleData.ConsoLine
import app.dashboard.conso.DashboardConsoModuleData.ConsoLine.ConsoFixe
import app.dashboard.conso.DashboardConsoModuleData.ConsoLine.ConsoGeneric
import app.dashboard.conso.DashboardConsoModuleData.EnCoursLine
import app.resources.ColorIds
import app.resources.StringIds
import flavor.FeatureFlags
import app.bellalin.SelfcareDesignSystem
import dashboard4.DashboardModuleCard

/**
 * batteryLevel is the fraction of the available width given to fillMaxWidth, so 0.4f draws a bar
 * 40% as wide as its parent. Padding comes before clip and shimmerLoading, so the bottom gap stays
 * outside the rounded, shimmering area.
 */
@Composable
fun SelfcareShimmerBox(batteryLevel: Float, paddingValues: PaddingValues, height: Dp) {
    Box(
        modifier = Modifier
            .fillMaxWidth(batteryLevel)
            .padding(paddingValues)
            .heightIn(min = height)
            .clip(
                RoundedCornerShape(3.dp),
            )
            .shimmerLoading(),
    )
}

@Composable
fun DashboardConsoModuleLoadingScreen() {
    // Both values are remembered so recompositions reuse the same instances, and every placeholder
    // bar shares them.
    val defaultPadding = remember { PaddingValues(bottom = Spacing.spacing16) }
    val height = remember { 18.dp }

    // The skeleton's height follows its width: on a 320dp-wide card, the flag gives 160dp at ratio
    // 2f or about 123dp at 2.6f.
    Column(
        Modifier
            .fillMaxWidth()
            .aspectRatio(
                if (FeatureFlags.isCompactLoadingEnabled()) 2f else 2.6f,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first two bars span the whole skeleton, and the Row below splits into two equal
        // columns.
        SelfcareShimmerBox(batteryLevel = 0.4f, paddingValues = defaultPadding, height = height)
        SelfcareShimmerBox(batteryLevel = 1f, paddingValues = defaultPadding, height = height)
        Row(verticalAlignment = Alignment.Top) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Inside a half-width column the fractions are relative to that column, so 0.8f
                // covers about 40% of the full width.
                SelfcareShimmerBox(batteryLevel = 0.8f, paddingValues = defaultPadding, height = height)
                SelfcareShimmerBox(batteryLevel = 0.5f, paddingValues = defaultPadding, height = height)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SelfcareShimmerBox(batteryLevel = 0.7f, paddingValues = defaultPadding, height = height)
                SelfcareShimmerBox(batteryLevel = 0.3f, paddingValues = defaultPadding, height = height)
            }
        }
    }
}

@Composable
fun DashboardConsoModuleTemporalityText(
    withShimmer: Boolean,
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    // The minimum size keeps a 180x20dp shimmer area visible even when the text is empty or short.
    // run appends shimmerLoading only when requested and otherwise returns the chain unchanged.
    Row(
        modifier = modifier
            .defaultMinSize(
                minWidth = 180.dp,
                minHeight = 20.dp,
            )
            .run {
                if (withShimmer) {
                    shimmerLoading()
                } else {
                    this
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // TextAlign.Center only centres lines within the Text's own bounds, while the Row still
        // places the Text at the start.
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = style,
        )
    }
}

@Composable
fun FirstLine(
    data: FirstLineData,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is drawn only when titleText is non-null and its composed string is not blank.
        // It is marked as a heading for accessibility services.
        data.titleText?.composeString()?.let {
            if (it.isNotBlank()) {
                Text(
                    text = it,
                    modifier = Modifier.semantics { heading() },
                    style = SelfcareTypography.h1,
                )
            }
        }
        // The date row is skipped when dateText fails the imported isNullOrEmpty check.
        // withShimmer is forwarded so the date area shimmers while the card loads.
        data.dateText.takeIf {
            !it.isNullOrEmpty()
        }?.let {
            DashboardConsoModuleTemporalityText(
                withShimmer = data.withShimmer,
                text = it.composeString(),
                style = SelfcareTypography.t1Grey,
            )
        }
    }
}

/**
 * SecondLine and ThirdLine both delegate unchanged to the EnCoursLine composable, which shares its
 * name with its parameter type.
 */
@Composable
fun SecondLine(
    data: EnCoursLine,
    modifier: Modifier = Modifier,
) {
    EnCoursLine(data, modifier)
}

@Composable
fun ThirdLine(
    data: EnCoursLine,
    modifier: Modifier = Modifier,
) {
    EnCoursLine(
        data = data,
        modifier = modifier,
    )
}

@Composable
fun EnCoursLine(
    data: EnCoursLine,
    modifier: Modifier = Modifier,
) {
    // Each non-null side becomes a weighted cell, so one present side takes the full width and two
    // sides take half each. When both sides are null, the Row is empty but still applies the
    // caller's modifier, including its bottom padding.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        data.left?.let {
            DashboardConsoModuleEnCours(it)
        }

        data.right?.let {
            DashboardConsoModuleEnCours(it)
        }
    }
}

@Composable
fun DashboardConsoModule(
    data: DashboardConsoModuleData,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The card supplies its inner padding through the content lambda, and the Column applies it.
    DashboardModuleCard(
        onClick = onClick,
        modifier = modifier,
    ) { cardPadding ->
        Column(
            modifier = Modifier.padding(cardPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // errorMessage selects the branch, and binding it with val gives the else branch a
            // non-null value to compose.
            when (val errorMessage = data.errorMessage) {
                null -> {
                    FirstLine(
                        data = data.firstLine,
                        modifier = Modifier.padding(bottom = Spacing.spacing16),
                    )
                    // FirstLine stays outside the animation, so the title and date stay in place
                    // while only the area below fades between the skeleton and the loaded rows
                    // whenever withShimmer flips.
                    AnimatedContent(
                        targetState = data.firstLine.withShimmer,
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                    ) { showShimmer ->
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            if (showShimmer) {
                                DashboardConsoModuleLoadingScreen()
                            } else {
                                SecondLine(
                                    data = data.secondLine,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = Spacing.spacing16),
                                )
                                ThirdLine(
                                    data = data.thirdLine,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = Spacing.spacing16),
                                )
                            }
                        }
                    }
                    // The link is shown in both the loading and loaded states, but not in the
                    // error state.
                    DashboardTextLink(
                        textId = StringIds.dashboardConsoLink,
                    )
                }

                else -> {
                    // The error area has a fixed height equal to the sum of three Dimens sizes
                    // read as dp, with the message centred vertically inside it.
                    Column(
                        modifier = Modifier
                            .height((Dimens.getSmallSize() + Dimens.getLargeSize() + Dimens.getMediumSize()).dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = errorMessage.composeString(),
                            style = SelfcareTypography.t3Grey,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun DashboardConsoModuleConsoFixeEnCours(enCours: ConsoFixe) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val painter = painterResource(enCours.imageResource)
        // The tint applies only when the feature flag is on and the system is in dark theme.
        // SrcAtop paints whiteAlpha87 only over the image's existing pixels, so the icon keeps its
        // shape but turns light. A null filter leaves the original colours.
        val tint = if (
            FeatureFlags.isDarkThemeFlagEnabled() && isSystemInDarkTheme()
        ) {
            ColorFilter.tint(ThemeColors.whiteAlpha87, BlendMode.SrcAtop)
        } else {
            null
        }
        // A null contentDescription makes accessibility services skip the icon, leaving the value
        // and title texts below it.
        Image(
            painter = painter,
            contentDescription = null,
            colorFilter = tint,
        )
        // value and title are independent, and each is omitted when null.
        enCours.value?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
                style = SelfcareTypography.h3,
            )
        }

        enCours.title?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
                style = SelfcareTypography.t1Grey,
            )
        }
    }
}

@Composable
fun DashboardConsoModuleConsoGenericEnCours(enCours: ConsoGeneric) {
    val consoData = enCours
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        DashboardConsoModuleConsoGenericEnCoursTitleValue(
            consoData,
        )
        // gaugeData is destructured with the goal first and the progress second. The bar receives
        // progress divided by goal, so progress 5 against goal 20 gives 0.25f. When gaugeData is
        // null, no bar is drawn.
        consoData.gaugeData?.let { (circularProgressGoal, circularProgress) ->
            SelfcareDesignSystem.ProgressBar(
                (circularProgress / circularProgressGoal).toFloat(),
            )
        }
    }
}

@Composable
fun DashboardConsoModuleConsoGenericEnCoursTitleValue(
    enCours: ConsoGeneric,
) {
    val title = enCours.title
    // The value is composed once here, and a null value skips the whole value row.
    val value = enCours.value?.composeString()

    title?.let {
        // Titles may wrap to two lines, while the value below is limited to one line.
        Text(
            text = it,
            textAlign = TextAlign.Center,
            style = SelfcareTypography.t1Grey,
            maxLines = 2,
        )
    }
    value?.let {
        // The Row carries spacing7 of bottom padding that separates the value from the progress
        // bar the caller may add below it. These Texts emit directly into the caller's Column.
        Row(
            modifier = Modifier.padding(bottom = Spacing.spacing7),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = it,
                color = colorResource(ColorIds.consoValueText),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = SelfcareTypography.h2,
            )
        }
    }
}

/**
 * The RowScope receiver is what allows weight(1f), which gives every cell in an EnCoursLine an
 * equal share of the row. The Box pins the cell's content to the vertical centre at the start
 * edge.
 */
@Composable
fun RowScope.DashboardConsoModuleEnCours(enCours: ConsoLine) {
    val contentAlignment = Alignment.CenterStart
    Box(
        modifier = Modifier.weight(1f),
        contentAlignment = contentAlignment,
    ) {
        // The when dispatches on the concrete subtype to choose the generic or fixed layout.
        when (enCours) {
            is ConsoGeneric -> DashboardConsoModuleConsoGenericEnCours(
                enCours = enCours,
            )

            is ConsoFixe -> DashboardConsoModuleConsoFixeEnCours(
                enCours = enCours,
            )
        }
    }
}
