/*
 * Holds ready-made composable lambdas for the privacy consent screen: a close icon, the text for
 * two buttons, and a private block that renders PrivacyItemsAndButtons with default screen data.
 * The two button lambdas have RowScope receivers, so they can only be passed where a Row-scoped
 * content slot is expected.
 */
package consents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import com.dalrera.android.services.privacy.ui.widget.ConsentValue
import privacy.StringResources
import privacy.ui.AppTheme

object PrivacyConsentsSingletons {
    /**
     * Draws the themed close drawable and gives it a localized content description, so
     * accessibility services can announce the icon.
     */
    val `lambda-0`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = AppTheme.drawables.close),
            contentDescription = stringResource(id = StringResources.iconDescription)
        )
    }

    // Button content
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = StringResources.secondButtonLabel),
            style = AppTheme.typography.button
        )
    }

    // Button content
    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = StringResources.firstButtonLabel),
            style = AppTheme.typography.button
        )
    }

    /**
     * Being private, this lambda is reachable only inside this object; it places the consent items
     * and buttons in a Column aligned to the top and start.
     */
    private val `lambda-3`: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both links are the fixed text "link" and every handler is empty, so taps and consent
            // changes here have no effect; the purpose and consent callback ignores both of its
            // arguments.
            PrivacyItemsAndButtons(
                PrivacyConsentsScreenData(),
                "link",
                "link",
                {},
                {},
                { _: PrivacyPurpose, _: ConsentValue -> },
                {},
                {}
            )
        }
    }
}
