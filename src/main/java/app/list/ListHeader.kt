/*
 * Lays out a title with an optional subtitle beneath it on the leading side and an optional tag on
 * the trailing side.
 */
package app.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import design.theme.DesignTheme

@Composable
fun ListHeader(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    tag: String? = null
) {
    // SpaceBetween pushes the tag to the trailing edge, and both sides are centred vertically.
    Row(
        modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = DesignTheme.typography.titleM
            )
            // A null subtitle emits no second line.
            subtitle?.let {
                Text(
                    text = it,
                    style = DesignTheme.typography.contentS
                )
            }
        }
        // A null tag leaves only the text column in the row.
        tag?.let {
            Text(
                text = it,
                style = DesignTheme.typography.contentS
            )
        }
    }
}
