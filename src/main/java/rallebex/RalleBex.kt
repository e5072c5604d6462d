/*
 * Renders a full-screen, vertically scrolling status card with the dashboard header, an optional
 * icon, a title containing the line's friendly number, a caller-chosen message and a single action
 * button. The card's corner shape depends on a feature flag, and the title reads the number from
 * DashboardPageDataLocal. The caller supplies only the icon, the message resource and the click
 * handler.
 */
package rallebex

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.selfcareButtonSecondaryCard
import dashboard.connected.DashboardPageDataLocal
import dashboard.connected.DashboardContentColumnHeader
import flavor.FeatureFlags

/**
 * A null icon leaves the image out entirely. The messageRes value is passed straight to
 * stringResource, and onClick goes unchanged to the button.
 */
@Composable
fun RalleBex(
    icon: Int?,
    messageRes: Int,
    onClick: () -> Unit
) {
    // The vertical scroll keeps the button reachable when the content is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DashboardContentColumnHeader()
        Spacer(modifier = Modifier.height(Spacing.spacing24))
        // The shape is re-evaluated on each recomposition: 8dp rounded corners when the flag is
        // on, square corners otherwise.
        val surfaceShape = if (FeatureFlags.isRoundedShapeEnabled()) {
            RoundedCornerShape(8.dp)
        } else {
            RectangleShape
        }
        Surface(
            modifier = Modifier.padding(horizontal = Spacing.spacing24),
            shape = surfaceShape
        ) {
            Column(
                modifier = Modifier
                    .padding(Spacing.spacing16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The spacedBy gap is applied between every pair of children, including the
                // Spacers, so it adds to their heights.
                Column(
                    modifier = Modifier
                        .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)
                        // Reads the icon and texts as one accessibility node
                        .semantics(mergeDescendants = true) {
                        },
                    verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Because contentDescription is null, the image contributes no text to the
                    // merged accessibility node.
                    icon?.let {
                        Image(
                            painter = painterResource(it),
                            contentDescription = null,
                            modifier = Modifier.padding(vertical = Spacing.spacing7)
                                .size(width = 100.dp, height = 100.dp)
                        )
                    }
                    // The title reads the current value of DashboardPageDataLocal.local, so that
                    // value must be provided above this composable.
                    Text(
                        text = stringResource(
                            ResourceIds.terminatedTitle,
                            DashboardPageDataLocal.local.current.headerData.friendlyNumber.composeString()
                        ),
                        textAlign = TextAlign.Center,
                        style = SelfcareTypography.h1

                    )
                    // The total gap between title and message is spacing7 three times: the
                    // spacedBy gap before this Spacer, its own height and the spacedBy gap after
                    // it.
                    Spacer(modifier = Modifier.height(Spacing.spacing7))
                    Text(
                        text = stringResource(messageRes),
                        textAlign = TextAlign.Center,
                        style = SelfcareTypography.t2
                    )
                    // The total gap above the button is spacingLarge plus two spacedBy gaps of
                    // spacing7.
                    Spacer(modifier = Modifier.height(Spacing.spacingLarge))
                    selfcareButtonSecondaryCard(
                        text = stringResource(ResourceIds.terminatedButtonLabel),
                        onClick = onClick
                    )
                }
            }
        }
    }
}
