/*
 * Renders a DefaultListUiModel as a column: the full-width header, an optional divider, then every
 * content line stacked with theme spacing, with each line told whether to draw its own divider.
 */
package app.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.designHorizontalDivider
import design.theme.DesignTheme

@Composable
fun DesignDefaultList(
    model: DefaultListUiModel,
    modifier: Modifier = Modifier,
    contentLineDividers: Boolean = true,
    headerDivider: Boolean = true,
) {
    val dimens = DesignTheme.dimens
    Column(modifier = modifier) {
        ListHeader(
            title = model.header.title,
            modifier = Modifier.fillMaxWidth(),
            subtitle = model.header.subtitle,
            tag = model.header.tag,
        )
        // The divider sits dimens.small below the header; turning it off leaves the content
        // column's dimens.medium top padding as the only gap.
        if (headerDivider) {
            designHorizontalDivider(modifier = Modifier.padding(top = dimens.small))
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(dimens.medium),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(top = dimens.medium),
        ) {
            // Only non-last lines get a divider, and only when contentLineDividers is true: three
            // lines draw dividers at indices 0 and 1, and empty content draws nothing.
            model.content.forEachIndexed { index, item ->
                ListLine(
                    model = item,
                    modifier = Modifier.fillMaxWidth(),
                    showDivider = contentLineDividers && index != model.content.lastIndex,
                )
            }
        }
    }
}
