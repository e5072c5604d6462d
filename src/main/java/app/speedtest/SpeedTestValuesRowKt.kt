/*
 * Draws a row of three equal-width columns for download, upload and ping. Each column shows a
 * label above either a value, a "- -" placeholder or a progress bar. The current step decides
 * which one appears. The caller passes the step, a raw progress fraction and three preformatted
 * value strings, where null means the value is not yet known. The progress fraction is smoothed by
 * an animated float before it reaches a bar. The highlighted flag switches every label and value
 * between the emphasised styles and t3Grey.
 */
package app.speedtest

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.bellalin.SelfcareDesignSystem
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import speedtest2.SpeedTestStep

@Composable
internal fun SpeedTestValuesRow(
  step: SpeedTestStep,
  progress: Float,
  downloadValue: String?,
  uploadValue: String?,
  endValue: String?,
  modifier: Modifier = Modifier,
  highlighted: Boolean = true,
) {
  // Each branch calls animateFloatAsState from its own call site. Moving from DOWNLOAD to UPLOAD
  // therefore starts a separate animated value instead of carrying the download bar's position
  // over. All other steps hold a target of 0.
  val stepProgress = when (step) {
    // A 200 ms tween makes a jump in progress, for example from 0.2 to 0.6, glide over 200 ms
    // instead of snapping.
    SpeedTestStep.DOWNLOAD -> animateFloatAsState(
      targetValue = progress,
      animationSpec = tween(durationMillis = 200),
      label = "StepProgressDownloadSmoothing"
    )
    SpeedTestStep.UPLOAD -> animateFloatAsState(
      targetValue = progress,
      animationSpec = tween(durationMillis = 200),
      label = "StepProgressUploadSmoothing"
    )
    else -> animateFloatAsState(0f)
  }

  // Bottom alignment lines the three values up when a label wraps to its second line. Each column
  // has weight 1, so the columns split the width left after the two spacers equally.
  Row(
    modifier = modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.Bottom,
  ) {
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = stringResource(ResourceIds.downloadLabel),
        style = if (highlighted) SelfcareTypography.t3 else SelfcareTypography.t3Grey,
        textAlign = TextAlign.Center,
        maxLines = 2,
      )
      // The bar appears only while downloading and before a result arrives. A non-null
      // downloadValue replaces the bar with text even if the step is still DOWNLOAD.
      if (step == SpeedTestStep.DOWNLOAD && downloadValue == null) {
        SelfcareDesignSystem.ProgressBar(
          progress = stepProgress.value,
          modifier = Modifier.padding(
            start = Spacing.spacing4,
            end = Spacing.spacing4,
            top = Spacing.spacing8,
          ),
        )
      } else {
        // Before the download step, or if no value was supplied, the column shows the "- -"
        // placeholder.
        Text(
          text = downloadValue ?: "- -",
          style = if (highlighted) SelfcareTypography.h2 else SelfcareTypography.t3Grey,
          maxLines = 1,
        )
      }
    }
    Spacer(Modifier.width(Spacing.spacing15))
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = stringResource(ResourceIds.uploadLabel),
        style = if (highlighted) SelfcareTypography.t3 else SelfcareTypography.t3Grey,
        textAlign = TextAlign.Center,
        maxLines = 2,
      )
      // This uses the same rule as the download column, keyed on the UPLOAD step and uploadValue.
      if (step == SpeedTestStep.UPLOAD && uploadValue == null) {
        SelfcareDesignSystem.ProgressBar(
          progress = stepProgress.value,
          modifier = Modifier.padding(
            start = Spacing.spacing4,
            end = Spacing.spacing4,
            top = Spacing.spacing8,
          ),
        )
      } else {
        Text(
          text = uploadValue ?: "- -",
          style = if (highlighted) SelfcareTypography.h2 else SelfcareTypography.t3Grey,
          maxLines = 1,
        )
      }
    }
    Spacer(Modifier.width(Spacing.spacing15))
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = stringResource(ResourceIds.pingLabel),
        style = if (highlighted) SelfcareTypography.t3 else SelfcareTypography.t3Grey,
        textAlign = TextAlign.Center,
        maxLines = 2,
      )
      // The ping column never shows a bar. endValue is shown only once the step is ENDED and falls
      // back to "- -" if it is null. In every other step the column shows "- -" whatever endValue
      // holds.
      if (step == SpeedTestStep.ENDED)
        Text(
          text = endValue ?: "- -",
          style = if (highlighted) SelfcareTypography.h2 else SelfcareTypography.t3Grey,
          maxLines = 1,
        )
      else {
        Text(
          text = "- -",
          style = if (highlighted) SelfcareTypography.h2 else SelfcareTypography.t3Grey,
          maxLines = 1,
        )
      }
    }
  }
}
