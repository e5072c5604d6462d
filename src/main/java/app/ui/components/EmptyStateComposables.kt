/*
 * Shows a centered empty-state or error panel: an optional image, title and message stacked in a
 * column that fills the available space, followed by caller-supplied content. The fragment variant
 * wraps that column in SelfcareTheme and a SelfcareEmptyCard. The ErrorViewData overloads turn
 * their text into strings with composeString and pass it to the String-based versions, so the
 * layout is defined in one place.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.SelfcareTheme
import app.theme.SelfcareTypography
import ids.ColorIds

/**
 * Only this variant applies SelfcareTheme. Calling SelfcareEmptyStateOrErrorContent directly uses
 * whatever theme the caller has set up.
 */
@Composable
fun SelfcareEmptyStateOrErrorForFragment(
    modifier: Modifier = Modifier,
    title: String?,
    message: String?,
    imageRes: Int?,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    SelfcareTheme {
        // The card adds no inner padding; the content column lays itself out.
        SelfcareEmptyCard(modifier = modifier, contentPadding = PaddingValues(0.dp)) {
            SelfcareEmptyStateOrErrorContent(
                title = title,
                message = message,
                imageRes = imageRes,
                content = content
            )
        }
    }
}

@Composable
fun SelfcareEmptyStateOrErrorForFragment(
    modifier: Modifier = Modifier,
    errorViewData: ErrorViewData,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // The title is resolved only when present, so a null title produces no title Text. The message
    // is always passed through composeString.
    SelfcareEmptyStateOrErrorForFragment(
        modifier = modifier,
        title = errorViewData.title?.composeString(),
        message = errorViewData.message.composeString(),
        imageRes = errorViewData.imageRes,
        content = content
    )
}

@Composable
fun SelfcareEmptyStateOrErrorContent(
    title: String?,
    message: String?,
    imageRes: Int?,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // Filling both width and height lets the centered arrangement place the whole stack in the
    // middle of the available area, not at its top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each block is skipped when its argument is null, so any combination of image, title and
        // message can be shown.
        if (imageRes != null) {
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = "",
            )
        }
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(
                        horizontal = dimensionResource(id = ColorIds.colorSeven),
                        vertical = dimensionResource(id = ColorIds.colorEight)
                    )
                    .padding(
                        top = dimensionResource(id = ColorIds.colorNine)
                    ),
                textAlign = TextAlign.Center,
                style = SelfcareTypography.h2
            )
        }
        if (message != null) {
            Text(
                text = message,
                modifier = Modifier
                    .padding(
                        horizontal = dimensionResource(id = ColorIds.colorSeven),
                        vertical = dimensionResource(id = ColorIds.colorEight)
                    ),
                textAlign = TextAlign.Center,
                style = SelfcareTypography.t1
            )
        }
        // Extra content, such as buttons, goes below the message in the same centered column.
        content()
    }
}

@Composable
fun SelfcareEmptyStateOrErrorContent(
    errorViewData: ErrorViewData,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    SelfcareEmptyStateOrErrorContent(
        title = errorViewData.title?.composeString(),
        message = errorViewData.message.composeString(),
        imageRes = errorViewData.imageRes,
        content = content
    )
}
