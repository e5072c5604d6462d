/*
 * Draws horizontal progress bars in two layouts: a single bar with optional icon texts beneath it,
 * and a column of rows that each pair a text label with a titled bar. The single bar is drawn by
 * the private Progress, which styles a LinearProgressIndicator; DesignProgressBar stacks it above
 * a row holding the start and end icon texts. ProgressColumnWithLabels needs every label to share
 * one width, so it uses subcomposition: measureLabelledColumn first measures each label alone,
 * takes the widest, then composes and measures full rows with labels fixed to that width.
 * placeAllInColumn then stacks those rows top to bottom.
 */
package app.progress

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.bellalin.SelfcareDesignSystem
import design.theme.DesignTheme
import icontext.DesignIconText
import icontext.IconTextUiModel

/**
 * Fixes the bar at 16dp high with square ends, no gap and an empty stop indicator, so the bar is a
 * plain filled track.
 */
@Composable
private fun Progress(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = DesignTheme.colors.brand,
) {
    // The border reuses the fill color and the same small shape as the clip, so the outline
    // follows the clipped corners.
    LinearProgressIndicator(
        trackColor = DesignTheme.colors.brandLightContainer,
        progress = { progress },
        color = color,
        strokeCap = StrokeCap.Butt,
        gapSize = 0.dp,
        drawStopIndicator = {},
        modifier = modifier
            .clip(shape = MaterialTheme.shapes.small)
            .border(
                width = 1.dp,
                shape = MaterialTheme.shapes.small,
                color = color,
            )
            .height(16.dp)
    )
}

/**
 * Renders a column with rows. Each row:
 * - [Text] with [model.rowLabel]
 * - [SelfcareDesignSystem.coloredProgressBar] with [model.progressBarLabel] and [model.progressBarValue]
 *
 * Every label gets the width of the widest label, so that all progress bars start at the same horizontal
 * position
 */
@Composable
fun ProgressColumnWithLabels(
    model: List<LabeledProgressbarModel>,
    modifier: Modifier = Modifier,
) {
    // Subcomposition is needed because the label width must be known before the rows that use it
    // are composed.
    SubcomposeLayout(modifier) { constraints ->
        val placeables = measureLabelledColumn(model, constraints)
        // The layout's height is the sum of the row heights, and its width is the incoming max
        // width, whatever the rows measure.
        val height = placeables.sumOf { placeable -> placeable.height }

        layout(constraints.maxWidth, height) {
            placeables.placeAllInColumn(this)
        }
    }
}

/**
 * Returns only the row placeables; the label pass serves only to find the widest label. For label
 * widths 40, 72 and 55 px every row's label is 72 px wide; an empty list gives 0 and no rows.
 */
private fun SubcomposeMeasureScope.measureLabelledColumn(
    list: List<LabeledProgressbarModel>,
    constraints: Constraints,
): List<Placeable> {
    // Label slots are keyed by model id and row slots by index, and the two prefixes keep the two
    // passes in separate slots.
    val textPlaceables = list.map { model ->
        subcompose(slotId = "text_${model.id}") {
            Text(
                text = model.rowLabel.composeString(),
                style = DesignTheme.typography.contentS
            )
        }
            .first()
            .measure(constraints)
    }
    // maxOfOrNull returns null on an empty list, so the width falls back to 0.
    val maxWidth = textPlaceables.maxOfOrNull { placeable -> placeable.width } ?: 0

    val rowPlaceables = list.mapIndexed { index, model ->
        subcompose(slotId = "row_${index}") {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = DesignTheme.dimens.small)
                    .semantics(mergeDescendants = true) {},
                horizontalArrangement = Arrangement.spacedBy(DesignTheme.dimens.small),
                verticalAlignment = Alignment.Top
            ) {
                // Converts the measured pixel width back to dp with the scope's density, so the
                // label is exactly as wide as the widest label.
                Text(
                    modifier = Modifier.width(maxWidth.toDp()),
                    text = model.rowLabel.composeString(),
                    style = DesignTheme.typography.contentS
                )
                // The 2dp top padding moves the bar down relative to the top-aligned label.
                SelfcareDesignSystem.ColoredProgressBar(
                    progress = model.progressBarValue,
                    title = model.progressBarLabel?.composeString(),
                    color = DesignTheme.colors.brand,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
            .first()
            .measure(constraints)
    }

    return rowPlaceables
}

/**
 * Places each row at x = 0 and below the previous one: heights 30 and 24 put the rows at y = 0 and
 * y = 30.
 */
private fun List<Placeable>.placeAllInColumn(
    scope: Placeable.PlacementScope,
) {
    var topSoFar = 0

    forEach { placeable ->
        scope.run {
            placeable.place(x = 0, y = topSoFar)
            placeable
        }
        topSoFar += placeable.height
    }
}

/**
 * Create a progress bar.
 *
 * @param startIcon the icon text shown at the start of the row below the progress bar.
 * @param endIcon the icon text shown at the end of the row below the progress bar.
 */
@Composable
fun DesignProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    startIcon: IconTextUiModel? = null,
    endIcon: IconTextUiModel? = null,
    color: Color = DesignTheme.colors.brand,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.small),
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        Progress(
            progress = progress,
            modifier = Modifier.fillMaxWidth(),
            color = color,
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each icon text is drawn only when its model is non-null.
            startIcon?.let {
                DesignIconText(
                    model = startIcon,
                    horizontalAlignment = Alignment.Start
                )
            }

            // The weighted spacer takes the row's leftover width, pushing the end icon text toward
            // the far end even when there is no start icon.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
            )

            endIcon?.let {
                DesignIconText(
                    model = endIcon,
                    horizontalAlignment = Alignment.End
                )
            }
        }
    }
}
