/*
 * Two Compose overloads draw a card with a title row, an optional divider and caller content
 * stacked top to bottom. The String overload turns the title into heading text and hands it to the
 * slot overload as titleContent. The slot overload places everything inside SelfcareEmptyCard, in
 * a Column inset by the horizontal safe-drawing insets. Only contentPadding goes to the outer
 * card. The title row uses titlePadding.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import app.theme.SelfcareTypography
import app.theme.Spacing
import androidx.compose.material3.Text

/**
 * Because no titlePadding is passed here, the default titlePadding applies. Its vertical
 * Spacing.spacing7 on the Row stacks with the Box's vertical Spacing.spacing14 around the text.
 */
@Composable
fun SelfcareTitleCard(
    title: String,
    modifier: Modifier =  Modifier,
    contentPadding: PaddingValues = PaddingValues(
        start = dimensionResource(id = R.dimen.padding_16dp),
        top = dimensionResource(id = R.dimen.card_padding_top),
        end = dimensionResource(id = R.dimen.card_padding_end),
        bottom = dimensionResource(id = R.dimen.padding_10dp)
    ),
    showDivider: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    SelfcareTitleCard(
        modifier = modifier,
        titleContent = {
            Box(
                modifier = Modifier.padding(
                    vertical = Spacing.spacing14
                ),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = title,
                    style = SelfcareTypography.h1,
                    modifier = Modifier.semantics {
                        // Marks the text as a heading in semantics, so accessibility services can
                        // navigate to it by heading.
                        heading()
                    }
                )
            }
        },
        contentPadding = contentPadding,
        showDivider = showDivider,
        content = content
    )
}


/**
 * titleContent runs in RowScope, so callers can use Row modifiers such as weight. Its items are
 * vertically centered.
 */
@Composable
fun SelfcareTitleCard(
    titleContent: @Composable RowScope.() -> Unit,
    modifier: Modifier =  Modifier,
    contentPadding: PaddingValues = PaddingValues(
        start = dimensionResource(id = R.dimen.padding_16dp),
        top = dimensionResource(id = R.dimen.card_padding_top),
        end = dimensionResource(id = R.dimen.card_padding_end),
        bottom = dimensionResource(id = R.dimen.padding_10dp)
    ),
    titlePadding: PaddingValues = PaddingValues(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
    showDivider: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {

    SelfcareEmptyCard(
        modifier = modifier,
        contentPadding = contentPadding
    ) {
        // Only the horizontal safe-drawing insets are applied, which keeps title and content clear
        // of side cutouts or bars. Vertical spacing comes only from the paddings.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(titlePadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Passes the Row's scope as the receiver, the same as calling titleContent().
                titleContent.invoke(this)

            }
            // Optional separator between the title row and the card content
            if (showDivider) {
                // With the default titlePadding, this horizontal inset matches the title row's, so
                // the divider lines up with the title.
                SelfcareDivider(modifier = Modifier.padding(horizontal = Spacing.spacing15))
            }
            // Content receives the Column's scope and follows the title and divider from the top.
            content.invoke(this)
        }
    }
}
