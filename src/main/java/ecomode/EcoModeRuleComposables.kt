/*
 * Holds composable lambdas for an eco mode rule screen: one title text meant for a column, and
 * three icon lambdas that take a vertical-display flag. The three icon lambdas have the same body.
 * Each draws a 25 dp icon tinted with the theme's primary color, so callers get the same output
 * whichever one they use.
 */
package ecomode

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import ids.DrawableIds

/**
 * As an object, each lambda property is created once and shared by every caller.
 */
internal object EcoModeRuleComposables {

    /**
     * The ColumnScope receiver means this can only be invoked from inside a column's content
     * block.
     */
    val titleComposable: (@Composable ColumnScope.() -> Unit) = {
        Text(
            text = stringResource(id = ResourceIds.ecoModeRuleTitle),
            style = SelfcareTypography.t1,
            modifier = Modifier.padding(vertical = Spacing.spacing7, horizontal = Spacing.spacing15)
        )
    }

    /**
     * Passing true shows drawableOne and false shows drawableTwo. The null contentDescription
     * marks the icon as decorative for accessibility services.
     */
    internal val modeIconLambdaThree: @Composable (Boolean) -> Unit = { isVerticalDisplay ->
        Icon(
            painter = if (!isVerticalDisplay) painterResource(id = DrawableIds.drawableTwo) else painterResource(
                id = DrawableIds.drawableOne
            ),
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * This has the same body as modeIconLambdaThree, so true also gives drawableOne here.
     */
    internal val modeIconLambdaTwo: @Composable (Boolean) -> Unit = { isVerticalDisplay ->
        Icon(
            painter = if (!isVerticalDisplay) painterResource(id = DrawableIds.drawableTwo) else painterResource(
                id = DrawableIds.drawableOne
            ),
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * Each lambda holds its own copy of this body, so changing one leaves the other two as they
     * are.
     */
    internal val modeIconLambdaOne: @Composable (Boolean) -> Unit = { isVerticalDisplay ->
        Icon(
            painter = if (!isVerticalDisplay) painterResource(id = DrawableIds.drawableTwo) else painterResource(
                id = DrawableIds.drawableOne
            ),
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
