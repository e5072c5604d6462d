/*
 * Renders the links of an AdditionalInfo as a vertical list of rows with dividers between them,
 * and hands the same click callback to each row. Each row shows the link's label above its value,
 * or a fallback resource string when the value is null. Only editable links get a trailing icon
 * and a click handler. A tap passes the tapped EditLink itself to onLinkClick, so the caller
 * decides what follows.
 */
package app.appointment.state

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import flavor.FeatureFlags
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider

@Composable
fun EditLinkColumn(
    model: AdditionalInfo,
    modifier: Modifier = Modifier,
    onLinkClick: (EditLink) -> Unit
) {
    val items = model.links
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        items.forEachIndexed { index, item ->
            EditLinkRow(item = item, onLinkClick = onLinkClick)
            // Dividers go only between rows: three links give two dividers, one link gives none,
            // and an empty list draws nothing at all.
            if (index != items.lastIndex) {
                SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
            }
        }
    }
}

@Composable
private fun EditLinkRow(
    item: EditLink,
    modifier: Modifier = Modifier,
    onLinkClick: (EditLink) -> Unit
) {
    // The clickable modifier sits on the outer Column, so the whole row, padding included, takes
    // the tap. Non-editable rows get a plain Modifier and ignore taps.
    val rowModifier = if (item.editable) Modifier.clickable { onLinkClick(item) } else Modifier
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.then(rowModifier)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = Spacing.spacing15,
                    vertical = Spacing.spacing7
                )
        ) {
            // weight(1f) gives the text column all width left after the icon, keeping the icon at
            // the end however long the text is.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(vertical = Spacing.spacing7)
                    .weight(1f)
                    .padding(end = Spacing.spacing15)
            ) {
                Text(
                    text = item.label.composeString(),
                    style = if (FeatureFlags.isEnabled()) SelfcareTypography.t1Grey else SelfcareTypography.t3,
                    modifier = Modifier.padding(bottom = Spacing.spacing7)
                )
                // Text returns Unit rather than null, so the fallback after ?: draws only when
                // value is null. That fallback uses the default text style.
                item.value?.let {
                    Text(
                        text = it,
                        style = SelfcareTypography.t1
                    )
                } ?: Text(
                    text = stringResource(id = ResourceIds.pc)
                )
            }
            if (item.editable) {
                Icon(
                    painter = painterResource(id = DrawableIds2.e0),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.surfaceTint
                )
            }
        }
    }
}
