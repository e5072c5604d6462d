/*
 * Shows a screen about a secondary account: an info card with a proposed login when the login is
 * not available, a header that expands or collapses a list of positive and negative points, and a
 * create button only when the login is available. BulletPoint draws one icon, title and text row,
 * and SecondaryAccountScreen stacks several of them. The screen's only local state is the expanded
 * flag. A tap on the create button is passed to the caller's callback, and the screen itself does
 * nothing else with it.
 */
package secondary

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import app.ui.components.IconInfoCard
import app.ui.components.SelfcareDivider
import app.ui.components.selfcareButtonPrimaryCard
import flavor.FeatureFlags
import resources.DrawableIds
import resources.StringIds
import app.theme.SelfcareTypography
import app.theme.Spacing

/**
 * Draws one point as an icon picked by isPositive, with a title in h3 style above body text in t1
 * style. Both texts are string resource ids supplied by the caller.
 */
@Composable
fun BulletPoint(isPositive: Boolean, titleRes: Int, textRes: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {  },
        horizontalArrangement = Arrangement.spacedBy(Spacing.spacing8), verticalAlignment = Alignment.Top
    ) {
        // The spoken description changes with polarity, so a screen reader says whether the point
        // is positive or negative, as the icon shows visually.
        val contentDescription = if (isPositive) stringResource(StringIds.bulletPositiveDescription) else stringResource(StringIds.bulletNegativeDescription)

        Icon(
            painter = painterResource(
                id = if (isPositive) DrawableIds.bulletPositiveIcon else DrawableIds.bulletNegativeIcon
            ),
            contentDescription = contentDescription,
            tint = if (!isPositive && FeatureFlags.isNewDesignEnabled()) {
                MaterialTheme.colorScheme.surfaceTint
            } else {
                Color.Unspecified
            }
        )

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(id = titleRes),
                style = SelfcareTypography.h3()
            )
            Text(
                text = stringResource(id = textRes),
                style = SelfcareTypography.t1()
            )
        }
    }
}

@Composable
fun SecondaryAccountScreen(
    onCreateSecondaryAccountClick: () -> Unit,
    isLoginAvailable: Boolean,
    proposedLogin: String,
    modifier: Modifier = Modifier,
) {
    // Starts collapsed. remember keeps the value across recompositions, but it is not saved, so it
    // is false again whenever the screen re-enters composition.
    var expanded by remember {mutableStateOf(false)}
    Column(
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14)
    ) {
        // The info card and the create button below test isLoginAvailable in opposite ways, so
        // exactly one of them appears. proposedLogin is used only in this message.
        if (!isLoginAvailable) {
            IconInfoCard(
                null,
                stringResource(StringIds.secondaryAccountInfoMessage, proposedLogin),
                null,
                DrawableIds.infoCardIcon,
                null,
            )
        }
        // The whole full-width header row is clickable, so a tap anywhere on it flips expanded.
        Row(
            modifier = Modifier.clickable{ expanded = !expanded }.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(StringIds.secondaryAccountDetailsTitle),
                modifier = Modifier.weight(1f),
                style = SelfcareTypography.h3()
            )
            // The icon follows expanded. Its null contentDescription keeps it silent for screen
            // readers.
            Image(
                painter = painterResource(if (expanded) {
                    DrawableIds.expandedIcon
                } else {
                    DrawableIds.collapsedIcon
                }),
                contentDescription = null,
                modifier = Modifier.padding(start = Spacing.spacing15),
            )
        }
        // When collapsed, the points are not composed at all rather than just hidden.
        if (expanded) {
            Column(
                verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BulletPoint(
                    isPositive = true,
                    titleRes = StringIds.positivePoint1Title,
                    textRes = StringIds.positivePoint1Text
                )
                BulletPoint(
                    isPositive = true,
                    titleRes = StringIds.positivePoint2Title,
                    textRes = StringIds.positivePoint2Text
                )
                BulletPoint(
                    isPositive = true,
                    titleRes = StringIds.positivePoint3Title,
                    textRes = StringIds.positivePoint3Text
                )
                // The divider and intro text separate the three positive points from the two
                // negative ones.
                SelfcareDivider()
                Text(
                    text = stringResource(StringIds.negativePointsIntro),
                    style = SelfcareTypography.t1(),
                )
                BulletPoint(
                    isPositive = false,
                    titleRes = StringIds.negativePoint1Title,
                    textRes = StringIds.negativePoint1Text
                )
                BulletPoint(
                    isPositive = false,
                    titleRes = StringIds.negativePoint2Title,
                    textRes = StringIds.negativePoint2Text
                )
            }
        }
        if (isLoginAvailable) {
            selfcareButtonPrimaryCard(
                text = stringResource(StringIds.createSecondaryAccountButton),
                onClick = { onCreateSecondaryAccountClick() }
            )
        }
        // The spacer is as tall as the bottom system bar inset, so the last item is not covered by
        // the navigation bar.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}
