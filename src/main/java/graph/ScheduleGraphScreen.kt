/*
 * Draws a weekly schedule chart: seven weekday rows, each a 24-hour strip with coloured bars for
 * the scheduled intervals, hour labels above and below, and a legend under the grid.
 * ScheduleGraphScreenContent is the entry point. It takes the current time, the per-day interval
 * lists and the hour labels from GraphUiModel and passes each day's list to GraphRow. The number
 * of labels also sets how many gridlines each row draws, so labels and lines stay in step. Colours
 * are resource ids from PowerMode and NowMarker, resolved through the Android context or
 * colorResource, and the column's scroll position is the only state held here.
 */
package graph

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import app.wifi4.GraphModel
import app.wifi4.GraphUiModel
import power.PowerMode
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Draws one weekday row: a short day name in the left 15% and a 32dp canvas on which horizontal
 * position maps linearly to time of day.
 */
@Composable
private fun GraphRow(time: LocalDateTime, week: DayOfWeek, list: List<GraphModel>, segments: Int, modifier: Modifier = Modifier) {
    Surface(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spacing7),
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = week.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                modifier = Modifier
                    .padding(end = Spacing.spacing15)
                    .fillMaxWidth(0.15f), style = SelfcareTypography.t1,
            )
            val context = LocalContext.current
            val background = MaterialTheme.colorScheme.background
            Canvas(
                modifier = Modifier
                    .height(32.dp)
                    .fillMaxWidth(),
            ) {
                val canvasHeight = size.height
                val canvasWidth = size.width
                // The width is split evenly into 24 hours, so a 480px canvas gives 20px per hour.
                val widthPerHour = canvasWidth / 24
                // The top third stays free above the bars; bars and the base band fill the lower
                // 66%, plus 1px so rounding leaves no gap at the bottom edge.
                val itemHeight = canvasHeight * 0.33f

                drawRect(
                    color = background,
                    topLeft = Offset(0f, itemHeight),
                    size = Size(canvasWidth, canvasHeight * 0.66f + 1f),
                )
                // Gridlines are evenly spaced by segment count, not by hour: with 8 labels on
                // 480px they fall every 60px, which is every 3 hours. They are drawn before the
                // bars, so bars paint over them in the lower band.
                for (n in 0..<segments) {
                    drawRect(
                        color = background,
                        topLeft = Offset(x = n * (widthPerHour * 24f / segments), y = 0f),
                        size = Size(2.dp.toPx(), canvasHeight),
                    )
                }
                // Each bar starts at its start hour plus minute fraction and its width comes from
                // its length in minutes. For example, 06:30 to 09:00 is 150 minutes, giving x =
                // 130px and width = 50px at 20px per hour.
                list.forEach { item ->
                    val diff = item.start.until(item.end, ChronoUnit.MINUTES)
                    val itemWidth = diff / 60f * widthPerHour
                    // Disabled items all take the one shared disabled colour, whatever their mode.
                    val color = Color(context.getColor(if (item.enabled) item.mode.color else PowerMode.DISABLED_RULE_COLOR))
                    drawRect(
                        color = color,
                        topLeft = Offset(
                            x = item.start.hour * widthPerHour + item.start.minute /60f * widthPerHour,
                            y = itemHeight
                        ),
                        size = Size(itemWidth, canvasHeight * 0.66f + 1f),
                    )
                }
                // The current-time dot is drawn last, so it sits over the bars, and only on the
                // row whose weekday matches now. Its centre is two-thirds down the canvas and its
                // radius is 20 raw pixels, not dp.
                if (time.dayOfWeek == week) {
                    drawCircle(
                        color = Color(context.getColor(NowMarker.color())),
                        radius = 20f,
                        center = Offset(time.hour * widthPerHour + time.minute / 60f * widthPerHour, itemHeight * 2),
                    )
                }
            }
        }
    }
}

/**
 * The leading 15% spacer lines the labels up with the weekday-name column, and SpaceBetween
 * spreads them from the first to the last gridline area.
 */
@Composable
private fun HourLabels(labels: List<String>, modifier: Modifier = Modifier) {
    Row (modifier = modifier
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(
            modifier = Modifier.fillMaxWidth(0.15f)
        )
        Row(modifier = Modifier
            .fillMaxWidth(0.9f)
            .padding(horizontal = Spacing.spacing7),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            labels.forEach { label ->
                Text(
                    text = label,
                    style = SelfcareTypography.t1,
                )
            }
        }
        Spacer(
            modifier = Modifier.fillMaxWidth(0.15f)
        )
    }
}

/**
 * Draws one legend entry: a 12dp swatch clipped to the given shape, then the label text.
 */
@Composable
private fun Legend(@ColorRes color: Int, @StringRes text: Int, modifier: Modifier = Modifier, shape: Shape = RectangleShape) {
    Row(
        modifier = modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spacing15),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .clip(shape)
                .size(12.dp)
                .background(colorResource(id = color)),
        )
        Text(
            text = stringResource(id = text),
            style = SelfcareTypography.t1,
        )
    }
}

@Composable
fun ScheduleGraphScreenContent(model: GraphUiModel, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val labels = model.label

        HourLabels(labels)

        // Rows always cover all seven weekdays, Monday first. A day with no entry in data gets an
        // empty list, so its row shows only the gridlines and, if it is today, the dot.
        DayOfWeek.entries.forEach {
            // The label count is passed as the segment count, so the gridlines line up with the
            // label positions.
            GraphRow(model.now, it, model.data.getOrDefault(it, emptyList()), labels.size, Modifier.padding(vertical = Spacing.spacing7))
            SelfcareDivider()
        }

        // The labels are repeated below the grid so hours stay readable in a long scroll.
        HourLabels(labels, Modifier.padding(vertical = Spacing.spacing7))

        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // One entry per PowerMode, then a shared entry for disabled rules, matching the
                // colour choice in GraphRow.
                PowerMode.entries.forEach { mode ->
                    Legend(mode.color, mode.label)
                }
                Legend(PowerMode.DISABLED_RULE_COLOR, ResourceIds.legendDefaultMode)
            }
            // The current-time entry uses a circle swatch to match the dot drawn on today's row.
            Legend(NowMarker.color(), ResourceIds.legendNow, shape = CircleShape)
        }
    }
}
