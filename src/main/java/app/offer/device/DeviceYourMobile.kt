/*
 * Renders a titled card with the device picture and model, the renewal descriptions, an optional
 * renewal progress bar with start and end labels, and two full-width action buttons. Data only
 * flows one way. The three UI models are read, and their nullable fields decide which sections
 * appear. Button taps are passed to the caller's onClick with a URL and a null target. The
 * composable holds no state of its own.
 */
package app.offer.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bellalin.SelfcareDesignSystem
import app.resources.ResourceIds
import design.theme.DesignTheme
import image.ConsoImage

/**
 * onClick receives the URL tied to the tapped button, and this composable always passes null as
 * target.
 */
@Composable
fun DeviceYourMobile(
    phoneUiModel: PhoneUiModel,
    renewModel: RenewUiModel,
    actionUiModel: ActionUiModel,
    modifier: Modifier = Modifier,
    onClick: (url: String, target: String?) -> Unit
) = SelfcareDesignSystem.TitleCard(
    title = phoneUiModel.title.composeString(),
    modifier = modifier,
) {
    Column(
        modifier = Modifier.padding(horizontal = DesignTheme.dimens.medium),
        verticalArrangement = Arrangement.spacedBy(DesignTheme.dimens.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The image and its end padding appear only when a picture URL exists, so without one
            // the model text starts at the row's left edge.
            phoneUiModel.pictureUrl?.let { picture ->
                ConsoImage(
                    model = picture,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = DesignTheme.dimens.medium)
                        .width(64.dp)
                        .height(64.dp),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit,
                )
            }

            phoneUiModel.phoneModel?.let { phoneModelText ->
                Text(
                    text = phoneModelText.composeString(),
                    style = DesignTheme.typography.contentXL,
                )
            }
        }

        renewModel.descriptions?.let { description ->
            val desc1 = description.description1
            val desc2 = description.description2
            // Both parts must be non-null. If either is missing, the whole block is skipped rather
            // than showing a label without a subtitle or the reverse.
            if (desc1 != null && desc2 != null) {
                SelfcareDesignSystem.TextWithSubtitle(
                    label = desc1.composeString(),
                    subtitle = desc2.composeString(),
                )
            }
        }

        // The bar appears only when progress is set, while the start and end subtitles may each
        // still be null on their own.
        renewModel.progress?.let { progress ->
            SelfcareDesignSystem.ProgressBarWithLabels(
                progress = progress,
                title = stringResource(ResourceIds.progressStartLabel),
                subtitle = renewModel.start?.composeString(),
                endTitle = stringResource(ResourceIds.progressEndLabel),
                endSubtitle = renewModel.end?.composeString(),
            )
        }

        // With no changePhoneUrl the button is disabled and given a no-op lambda, so onClick is
        // never called without a URL.
        SelfcareDesignSystem.PrimaryButton(
            text = stringResource(ResourceIds.primaryButtonLabel),
            enabled = actionUiModel.changePhoneUrl != null,
            onClick = actionUiModel.changePhoneUrl?.let { url ->
                { onClick(url, null) }
            } ?: {},
            modifier = Modifier.fillMaxWidth(),
        )

        // The same rule applies here, keyed on emergencyUrl instead.
        SelfcareDesignSystem.SecondaryButton(
            text = stringResource(ResourceIds.secondaryButtonLabel),
            enabled = actionUiModel.emergencyUrl != null,
            onClick = actionUiModel.emergencyUrl?.let { url ->
                { onClick(url, null) }
            } ?: {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
