package app.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.DesignHorizontalDivider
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
        // The divider's top padding separates it from the header text. It is dropped entirely when
        // headerDivider is false.
        if (headerDivider) {
            DesignHorizontalDivider(modifier = Modifier.padding(top = dimens.dividerPadding))
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(dimens.listSpacing),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(top = dimens.listSpacing),
        ) {
            // Each line gets a divider except the last, so nothing trails below the list. Empty
            // content renders no lines and no dividers.
            model.content.forEachIndexed { index, item ->
                ListLine(
                    item = item,
                    modifier = Modifier.fillMaxWidth(),
                    divider = contentLineDividers && index != model.content.lastIndex,
                )
            }
        }
    }
}
