/*
 * Shows a delivery's status, shipping date, carrier reference and package content as four label
 * and value pairs, stacked in the caller's Column because the function extends ColumnScope. Each
 * label comes from a string resource in bold t1 style, and the value from the matching field of
 * the DeliveryDetailsInfo below it in plain t1. A divider with spacing7 vertical padding follows
 * every pair, so the block also ends with a divider before whatever the caller places next.
 */
package app.delivery.maps

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import delivery2.DeliveryDetailsInfo

/**
 * No layout of its own is created, so spacing between these texts depends on the enclosing
 * Column's arrangement.
 */
@Composable
fun ColumnScope.DeliveryDetailsInfoCard(info: DeliveryDetailsInfo) {
    Text(
        text = stringResource(ResourceIds.statusLabel),
        style = SelfcareTypography.t1(),
        fontWeight = FontWeight.Bold
    )
    Text(
        text = info.status,
        style = SelfcareTypography.t1()
    )
    SelfcareDivider(
        modifier = Modifier.padding(vertical = Spacing.spacing7)
    )
    Text(
        text = stringResource(ResourceIds.shippingDateLabel),
        style = SelfcareTypography.t1(),
        fontWeight = FontWeight.Bold
    )
    Text(
        text = info.shippingDate,
        style = SelfcareTypography.t1()
    )
    SelfcareDivider(
        modifier = Modifier.padding(vertical = Spacing.spacing7)
    )
    Text(
        text = stringResource(ResourceIds.carrierReferenceLabel),
        style = SelfcareTypography.t1(),
        fontWeight = FontWeight.Bold
    )
    Text(
        text = info.carrierReference,
        style = SelfcareTypography.t1()
    )
    SelfcareDivider(
        modifier = Modifier.padding(vertical = Spacing.spacing7)
    )
    Text(
        text = stringResource(ResourceIds.packageContentLabel),
        style = SelfcareTypography.t1(),
        fontWeight = FontWeight.Bold
    )
    Text(
        text = info.packageContent,
        style = SelfcareTypography.t1()
    )
    // This last divider trails the package content and separates the card from the caller's
    // following content.
    SelfcareDivider(
        modifier = Modifier.padding(vertical = Spacing.spacing7)
    )
}
