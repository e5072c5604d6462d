/*
 * Renders the scrollable dashboard page for the WrongApp case: a header, then one module card
 * holding the offer row, a divider and a shared wrong-app message. The line type that picks the
 * row icon comes from DashboardPageDataLocal, while the offer label comes from the passed WrongApp
 * data, so both sources must be available when this composes. The action label is chosen at
 * composition time by asking AppLauncher, through the current Android context, whether the
 * companion app is installed.
 */
package dashboard3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import app.activation5.LineType
import app.brirenex.AppLauncher
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider

import dashboard.connected.DashboardPageDataLocal
import dashboard.connected.PageType
import dashboard.connected.DashboardContentColumnHeader
import dashboard.wrongapp.WrongAppCommon
import dashboard4.DashboardModuleCard

@Composable
fun DashboardWrongAppPage(data: PageType.WrongApp) {
    // Vertical scrolling keeps the card reachable when the content is taller than the screen;
    // children stack from the top and are centred horizontally.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DashboardContentColumnHeader()

        Spacer(modifier = Modifier.height(Spacing.spacing24))

        DashboardModuleCard {
            Row(
                modifier = Modifier.padding(
                    horizontal = Spacing.spacing15,
                    vertical = Spacing.spacing14
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The line type is read from the local page data, not from data. A MobileLine gets
                // the mobile icon and a FixedLine gets the fixed icon. Any other type shows no
                // icon, so the label starts at the row's left padding.
                val typeLigne = DashboardPageDataLocal.local.current.typeLigne
                if (typeLigne is LineType.MobileLine) {
                    Image(
                        painter = painterResource(DrawableIds.mobileLineIcon),
                        contentDescription = null,
                        modifier = Modifier.padding(end = Spacing.spacing8)
                    )
                } else if (typeLigne is LineType.FixedLine) {
                    Image(
                        painter = painterResource(DrawableIds.fixedLineIcon),
                        contentDescription = null,
                        modifier = Modifier.padding(
                            end = Spacing.spacing8,
                        )
                    )
                }

                // With a null libelleOffre the row keeps its padding but holds only the icon, or
                // nothing at all.
                data.libelleOffre?.let {
                    Text(
                        text = it,
                        style = SelfcareTypography.h2()
                    )
                }
            }
            SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))

            // Title, description and icon are fixed resources; only the action label varies.
            WrongAppCommon(
                title = stringResource(ResourceIds.wrongAppTitle),
                description = stringResource(ResourceIds.wrongAppContent),
                // The wording depends on whether the other app is already installed
                action = if (AppLauncher.isCompanionAppInstalled(LocalContext.current))
                    stringResource(ResourceIds.wrongAppActionInstalled)
                else
                    stringResource(ResourceIds.wrongAppActionNotInstalled),
                icon = DrawableIds.wrongAppImage
            )
        }
    }
}
