/*
 * Renders a card with an optional icon, title, subtitle and extra content, stacked and centred,
 * each drawn only when supplied.
 */
package design.state

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import design.DesignCard
import design.theme.DesignTheme

@Composable
fun DesignStateCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    @DrawableRes icon: Int? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null
) {
    DesignCard(modifier) {
        // fillMaxSize followed by wrapContentSize(Center) lets the column fill the whole card
        // while centring its own smaller content inside it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(space = DesignTheme.dimens.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 80 dp size includes the medium bottom padding, so the image itself is drawn
            // shorter than 80 dp; it is decorative and has no content description.
            if (icon != null) {
                Image(
                    modifier = Modifier
                        .size(80.dp)
                        .padding(bottom = DesignTheme.dimens.medium),
                    painter = painterResource(id = icon),
                    contentDescription = null
                )
            }
            // The title and subtitle are both centred, using titleL and contentL typography
            // respectively.
            if (title != null) {
                Text(
                    text = title,
                    textAlign = TextAlign.Center,
                    style = DesignTheme.typography.titleL
                )
            }
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    textAlign = TextAlign.Center,
                    style = DesignTheme.typography.contentL
                )
            }
            // Extra content runs in this column's scope, so it inherits the spacing and horizontal
            // centring; when content is null, nothing more is added.
            content?.invoke(this)
        }
    }
}
