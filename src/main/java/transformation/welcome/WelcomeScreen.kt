package transformation.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareHyperLink
import app.ui.components.selfcareButtonPrimaryCard

/**
 * Function to show the transformation welcome screen.
 *
 * @param onContinue The action to be taken when the continue button is clicked.
 * @param onFirstLink The action to be taken when the first hyperlink is clicked. If null, the first link will not be shown.
 * @param onSecondLink The action to be taken when the second hyperlink is clicked. If null, the second link will not be shown.
 * @param modifier Optional modifier for the screen.
 */
@Composable
fun VinciTransformationWelcomeScreen(
    onContinue: () -> Unit,
    onFirstLink: (() -> Unit)?,
    onSecondLink: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on the Surface, not on the scrolling Column, so size constraints
    // apply outside the scroll area.
    Surface(modifier = modifier) {
        // Padding comes after verticalScroll, so it sits inside the scrolled content and scrolls
        // with it. spacedBy adds a spacing7 gap between every child, spacers included.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(Spacing.spacing24),
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
            horizontalAlignment = Alignment.Start
        ) {
            // Image
            Image(
                painter = painterResource(id = DrawableIds2.welcomeIllustration),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = Spacing.spacing14),
            )

            // Title
            Text(
                text = stringResource(id = ResourceIds.welcomeTitle),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = SelfcareTypography.h1,
                textAlign = TextAlign.Center
            )

            // Description
            Text(
                text = stringResource(id = ResourceIds.welcomeDescription),
                style = SelfcareTypography.t1,
            )

            // Spacer before buttons
            Spacer(modifier = Modifier.height(Spacing.spacing14))

            // Continue Button
            selfcareButtonPrimaryCard(
                text = stringResource(id = ResourceIds.continueLabel),
                onClick = onContinue,
                contentPadding = PaddingValues(
                    horizontal = Spacing.spacing8,
                    vertical = Spacing.spacingLarge
                ),
                textPadding = PaddingValues(
                    horizontal = Spacing.spacingMedium,
                    vertical = Spacing.spacingLarge
                )
            )
            // Because of spacedBy, the visible gap below the button is spacing7 + spacing14 +
            // spacing7. This spacer stays even when both links are null.
            Spacer(modifier = Modifier.height(Spacing.spacing14))

            // First hyperlink if provided
            onFirstLink?.let {
                // Rendered only when onFirstLink is non-null. A null callback removes both the
                // link and its spacedBy gap.
                SelfcareHyperLink(
                    text = stringResource(id = ResourceIds.firstLinkLabel),
                    onClick = it
                )
            }

            // Second hyperlink if provided
            onSecondLink?.let {
                // Same rule as the first link. Either link can appear without the other.
                SelfcareHyperLink(
                    text = stringResource(id = ResourceIds.secondLinkLabel),
                    onClick = it
                )
            }
        }
    }
}
