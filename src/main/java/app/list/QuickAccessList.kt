/*
 * Renders a quick-access section: a ListHeader built from the model's header fields, a divider,
 * then each content item with a divider between neighbours. The outer columns never apply the
 * shared values padding. Instead it goes to every header, divider and item, so each row insets
 * itself.
 */
package app.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.designHorizontalDivider
import design.theme.DesignTheme

@Composable
fun QuickAccessList(
    model: QuickAccessListUiModel,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ListHeader(
            title = model.header.title,
            subtitle = model.header.subtitle,
            tag = model.header.tag,
            modifier = Modifier
                .fillMaxWidth()
                .padding(values)
        )
        // The divider's top and bottom spacing sits outside the values padding, so values adds a
        // further inset inside that spacing.
        designHorizontalDivider(
            modifier = Modifier
                .padding(
                    top = DesignTheme.dimens.medium,
                    bottom = DesignTheme.dimens.small
                )
                .padding(values)
        )
        QuickAccessListContent(
            model = model.content,
            values = values
        )
    }
}

@Composable
fun QuickAccessListContent(
    model: List<QuickAccessUiModel>,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With three items lastIndex is 2, so dividers follow items 0 and 1. An empty list emits
        // no items and no dividers.
        model.forEachIndexed { index, component ->
            DesignQuickAccess(
                model = component,
                modifier = Modifier
                    .padding(values)
                    .fillMaxWidth()
            )
            // A divider separates items, but none follows the last one.
            if (index != model.lastIndex) {
                designHorizontalDivider(
                    modifier = Modifier
                        .padding(vertical = DesignTheme.dimens.small)
                        .padding(values)
                )
            }
        }
    }
}
