/*
 * Draws a speed-test gauge and its controls. Dial converts a bits-per-second value to megabits and
 * maps it to an angle with GaugeMath. It then paints a fixed background arc, an animated filled
 * arc and labelled tick dots on a square Canvas. SpeedTestDial stacks Dial under a centered
 * column, which shows the rounded live speed and its unit while the step is active and a start
 * button otherwise.
 */
package app.speedtest

import android.graphics.Paint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.display.formatSpeed
import app.display.toSpeedValue
import app.resources.ResourceIds
import app.resources.StringIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.theme.ThemeColors
import app.theme.ThemeRoleColors
import app.ui.components.SelfcareButtonPrimary
import app.util2.isLandscape
import kotlin.math.roundToInt
import speedtest2.SpeedTestStep

@Composable
fun Dial(value: Long?, step: SpeedTestStep) {
    // A null value is drawn as 0, and dividing by 1,000,000 turns bits per second into megabits,
    // so 25,000,000 becomes 25.0 before it is mapped to an angle.
    val valueOnDisplay = (value ?: 0) / 1000000.0 // convert to megabits mbps

    val density = LocalDensity.current.density
    // The label size is scaled to pixels because the native Paint below works in pixels; at
    // density 2.0 this gives 32 px.
    val textSize = 16f * density

    val angle = GaugeMath.valueToAngle(valueOnDisplay)

    val modifier = Modifier
        .run {
            // In landscape the height is the screen height minus spacing, while in portrait the
            // dial takes the full width.
            if (isLandscape()) {
                // in landscape the dial is bounded by the screen height
                this.height(LocalConfiguration.current.screenHeightDp.dp - Spacing.spacing14)
            } else this.fillMaxWidth()

        }
        .padding(15.dp)

    // isDownload is null for any step other than DOWNLOAD or UPLOAD; colors.first feeds the
    // background arc and colors.second the filled arc.
    val colors = ThemeRoleColors.speedTestDialColors(
        isDownload = when (step) {
            SpeedTestStep.DOWNLOAD -> true
            SpeedTestStep.UPLOAD -> false
            else -> null
        }
    )

    val context = LocalContext.current

    // Each new value retargets a 200 ms tween, so the filled arc glides to its new sweep instead
    // of jumping.
    val animateRotationAngle = animateFloatAsState(
        targetValue = angle.toFloat(),
        animationSpec = tween(
            durationMillis = 200,
        )
    )

    // aspectRatio(1f) keeps the canvas square, which lets the tick maths use the width alone as
    // its size.
    val canvasModifier = Modifier
        .padding(vertical = Spacing.spacing14)
        .aspectRatio(1f)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = canvasModifier
        ) {
            val canvasSize = size
            // The same stroke width is used for both arcs and also pushes each label one stroke
            // outside the tick ring. Both arcs start at 135 degrees, which Compose measures
            // clockwise from three o'clock. A 270-degree sweep therefore runs from lower-left over
            // the top to lower-right, leaving a 90-degree gap at the bottom.
            val strokeSize = 20f * density
            // dial gradient color background
            drawArc(
                brush = Brush.linearGradient(
                    colors = colors.first
                ),
                startAngle = 135f,
                sweepAngle = 270f,
                useCenter = false,
                style = Stroke(width = strokeSize, cap = StrokeCap.Round)
            )
            // filled gradient dial
            drawArc(
                brush = Brush.linearGradient(
                    colors = colors.second
                ),
                startAngle = 135f,
                sweepAngle = animateRotationAngle.value,
                useCenter = false,
                style = Stroke(width = strokeSize, cap = StrokeCap.Round)
            )
            // draw the ticks
            GaugeMath.scaleValues.forEach { on ->
                val valueOn = on.toDouble()
                // Ticks use the same valueToAngle as the filled arc, so the fill reaches a tick
                // exactly when the value equals that tick.
                val angl = GaugeMath.valueToAngle(valueOn)

                // point on which tick should be drawn
                val offsetDial = GaugeMath.polarOffset(angl, canvasSize.width / 2f, canvasSize.width)

                // point to which text is to be drawn corresponding to the tick
                val offsetLabel =
                    GaugeMath.polarOffset(angl, ((canvasSize.width / 2f) + strokeSize), canvasSize.width)

                // draw ticks
                drawCircle(color = ThemeColors.white, radius = 2f * density, center = offsetDial)

                // tick labels (Paint)
                drawContext.canvas.nativeCanvas.apply {
                    // Labels below 1000 print as is, and values from 1000 to 4999 are divided by
                    // 1000. From 5000 up, the value is scaled back to bits and passed through
                    // formatSpeed.
                    drawText(
                        // tick labels
                        if (on < 1000) on.toString() else if (on < 5000) (on / 1000).toString() else 
                            valueOn.times(1000000).toSpeedValue().formatSpeed(),
                        // x-coordinate
                        offsetLabel.x,
                        // y-coordinate
                        offsetLabel.y,
                        // text formatting
                        Paint().apply {
                            // The alignment branches are checked in order, so 170 counts as RIGHT.
                            // Values from 190 to 240, or outside 0 to 360, fall back to CENTER.
                            // For example, angl 100 gives aa 145, which is RIGHT.
                            val aa = angl + 45
                            textAlign = if (aa in 0.0..170.0) {
                                Paint.Align.RIGHT
                            } else if (aa in 170.0..190.0) {
                                Paint.Align.CENTER
                            } else if (aa in 240.0..360.0) {
                                Paint.Align.LEFT
                            } else {
                                Paint.Align.CENTER
                            }
                            this.textSize = textSize
                            // The context is read outside the Canvas because LocalContext is only
                            // readable in composable code, not inside the draw lambda.
                            color = ContextCompat.getColor(context, ResourceIds.dialLabelColor)
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun SpeedTestDial(
    step: SpeedTestStep, // dial state
    value: Long?, // dial value
    enabled: Boolean, // when true, the start button is disabled
    onStartTestClick: () -> Unit // start action button on click
) {
    Box(
        modifier = Modifier
            .padding(horizontal = Spacing.spacing30)
            .padding(top = Spacing.spacing21),
        contentAlignment = Alignment.Center
    ) {
        // Box centers the column over the dial, so the readout or button sits in the middle of the
        // arc.
        Dial(value, step)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (step.isActive) {
                // toSpeedValue yields a number and unit pair; with a null value the readout shows
                // "--" and an empty unit.
                val dialValue = value?.toDouble()?.toSpeedValue()

                Text(
                    text = dialValue?.first?.roundToInt()?.toString() ?: "--",
                    style = SelfcareTypography.h1().copy(fontSize = 34.sp)
                )

                Text(
                    text = dialValue?.second ?: "",
                    style = SelfcareTypography.t1()
                )
            } else {
                // The label depends on the step, and the button is enabled only when enabled is
                // false.
                SelfcareButtonPrimary(
                    text = stringResource(if (step == SpeedTestStep.DOWNLOAD) StringIds.startTestDownloadLabel else StringIds.startTestLabel),
                    onClick = onStartTestClick,
                    enabled = !enabled
                )
            }
        }
    }
}
