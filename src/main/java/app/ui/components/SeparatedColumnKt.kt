/*
 * Lays out a full-width column of count items and inserts separator composables where a
 * SeparatorPlacement says: before the first item, between neighbours, after the last, or a mix of
 * these. SeparatedColumnItems adapts a list to the index-based SeparatedColumn by passing
 * items.size as count.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun SeparatedColumn(
    modifier: Modifier = Modifier,
    separatorPlacement: SeparatorPlacement = SeparatorPlacement.Middle,
    count: Int,
    separator:
        @Composable
        () -> Unit =
        SeparatorDefaults
            .defaultSeparator(),
    itemContent: @Composable ColumnScope.(Int) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The leading separator needs at least one item, so an empty column draws nothing at all,
        // even with All.
        if (count > 0 &&
            (separatorPlacement == SeparatorPlacement.Start ||
                separatorPlacement == SeparatorPlacement.StartMiddle ||
                separatorPlacement == SeparatorPlacement.All)
        ) {
            separator()
        }

        for (index in 0 until count) {
            itemContent(index)
            // Skipping the last index keeps middle separators strictly between items. For example,
            // count 3 with Middle gives item, separator, item, separator, item.
            if (index != count - 1 &&
                (separatorPlacement == SeparatorPlacement.Middle ||
                    separatorPlacement == SeparatorPlacement.StartMiddle ||
                    separatorPlacement == SeparatorPlacement.MiddleEnd ||
                    separatorPlacement == SeparatorPlacement.All)
            ) {
                separator()
            }
        }

        // With All and count 1, the column becomes separator, item, separator, because the middle
        // check never fires for a single item.
        if (count > 0 &&
            (separatorPlacement == SeparatorPlacement.End ||
                separatorPlacement == SeparatorPlacement.MiddleEnd ||
                separatorPlacement == SeparatorPlacement.All)
        ) {
            separator()
        }
    }
}

@Composable
fun <T> SeparatedColumnItems(
    modifier: Modifier = Modifier,
    separatorPlacement: SeparatorPlacement = SeparatorPlacement.Middle,
    items: List<T>,
    separator:
        @Composable
        () -> Unit =
        SeparatorDefaults
            .defaultItemsSeparator(),
    itemContent: @Composable ColumnScope.(T) -> Unit,
) {
    // Every index passed in lies in 0 until items.size, so the list lookup stays in range. This
    // wrapper's default separator comes from defaultItemsSeparator, not defaultSeparator.
    SeparatedColumn(
        modifier = modifier,
        separatorPlacement = separatorPlacement,
        count = items.size,
        separator = separator,
    ) { index ->
        itemContent(items[index])
    }
}
