/*
 * Draws a help box whose background is the alert warning drawable stretched to the box's size,
 * with an optional title, description, link and trailing image stacked inside. Feature flags
 * decide whether a missing title gets a default warning text, whether the corners are rounded,
 * where `data.imageId` appears and what padding the title and link rows get. `drawDrawable` runs
 * on every draw pass: it first resizes the drawable to the current draw size and then paints it
 * onto the platform canvas.
 */
package app.appointment.state

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import app.appointment.slot.UiText
import app.appointment.slot.isNullOrEmpty
import flavor.FeatureFlags
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.sizes.SelfcareMaxSize
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.theme.ThemeColors

/**
 * Reusable composable meant to display a help view on a page
 *
 * @param modifier modifier options applied to the root view
 * @param data data model to display for the help view contents
 * @param padding bounding box padding around the outside of the help view
 * @param innerPadding bounding box padding around the content of the help view
 * @param onClick action to take when the help view is clicked. If null, the view will not be clickable
 */
@Composable
fun helpView(
    modifier: Modifier = Modifier,
    data: HelpViewData,
    padding: PaddingValues = PaddingValues(bottom = Spacing.spacing14),
    innerPadding: PaddingValues =
        PaddingValues(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
    onClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // The drawable is fetched once and kept across recompositions; if `getDrawable` yields null,
    // `drawDrawable` does nothing and no background is drawn.
    val drawable = remember { ContextCompat.getDrawable(context, DrawableIds.ALERT_WARNING) }

    // Set default warning header if necessary
    val sectionTitleStr =
        if (data.title == null &&
            !FeatureFlags.showCaresiteOrder() &&
            FeatureFlags.displayHelpViewOnAlerts()) {
            // The default warning title is used only when no title was supplied, the caresite
            // order flag is off and the alerts flag is on.
            UiText.ResourceString(ResourceIds.WARNING)
        } else {
            data.title
        }

    // Modifier order matters here: the outer padding comes first, so the background is drawn
    // inside it. The clip precedes `drawBehind`, so the rounded corners also cut the drawable. The
    // inner padding comes last, so the background still spans the inner padding area.
    modifier
        .padding(padding)
        .let {
            when {
                FeatureFlags.showCaresiteOrder() -> it.clip(RoundedCornerShape(10.dp))
                else -> it
            }
        }
        .drawBehind {
            drawDrawable(drawable)
        }
        .padding(innerPadding)
        .let { helpView ->
            Box(
                modifier = helpView,
                contentAlignment = Alignment.TopStart
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // `weight(1f)` gives the text column all the row width left over, so the
                    // trailing image at the end of the row keeps its own size.
                    Column(
                        modifier = Modifier.weight(1f).padding(top = Spacing.spacing7),
                        verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
                        horizontalAlignment = Alignment.Start
                    ) {
                        if (!sectionTitleStr.isNullOrEmpty()) {
                            val alertImage = when {
                                // The alerts flag is checked first, so with both flags on, the
                                // image still becomes the title's leading icon.
                                FeatureFlags.displayHelpViewOnAlerts() -> data.imageId
                                FeatureFlags.showCaresiteOrder() -> null
                                else -> null
                            }

                            // This uses the same flag precedence as the icon choice, so the start
                            // inset appears exactly when a leading icon may be shown.
                            val paddingValues = when {
                                FeatureFlags.displayHelpViewOnAlerts() ->
                                    PaddingValues(start = Spacing.spacing15)
                                FeatureFlags.showCaresiteOrder() -> PaddingValues()
                                else -> PaddingValues()
                            }

                            app.ui.components.drawableLayout(
                                modifier = Modifier.padding(top = Spacing.spacing7),
                                leadingIcon = alertImage,
                                contentPadding = paddingValues
                            ) {
                                Text(
                                    text = sectionTitleStr.composeString(),
                                    style = SelfcareTypography.h2()
                                        .copy(color = ThemeColors.helpViewTextColor)
                                )
                            }
                        }

                        if (!data.description.isNullOrEmpty()) {
                            Text(
                                text = data.description.composeString(),
                                style = SelfcareTypography.t1Help()
                            )
                        }

                        if (!data.link.isNullOrEmpty()) {
                            // Only the link row receives click handling. With `onClick` null,
                            // `clickable` is disabled, so taps on the link do nothing.
                            val baseModifier = Modifier
                                .padding(vertical = Spacing.spacing14)
                                .clickable(enabled = onClick != null) { onClick?.invoke() }

                            // Unlike the title block, caresite order is checked before alerts
                            // here, so with both flags on the link gets a 10.dp start inset rather
                            // than 5.dp on all sides.
                            val paddingValues = when {
                                FeatureFlags.showCaresiteOrder() ->
                                    PaddingValues(start = 10.dp)
                                FeatureFlags.displayHelpViewOnAlerts() ->
                                    PaddingValues(5.dp)
                                else -> PaddingValues(
                                    Spacing.spacing15)
                            }

                            app.ui.components.drawableLayout(
                                modifier = baseModifier,
                                leadingIcon = SelfcareMaxSize.Wrap,
                                contentPadding = paddingValues
                            ) {
                                Text(
                                    text = data.link.composeString(),
                                    style = SelfcareTypography.hyperLink()
                                )
                            }
                        }
                    }

                    // In caresite order mode the image is shown after the column. If the alerts
                    // flag is also on, the same image appears both here and as the title icon.
                    if (FeatureFlags.showCaresiteOrder() && data.imageId != null) {
                        Image(
                            painter = painterResource(id = data.imageId),
                            contentDescription = null,
                        )
                    }
                }
            }
        }
}

/**
 * Internal function convenience for safely drawing a drawable for any draw scope
 *
 * @param drawable drawable to display. If null, this method is a no op.
 */
private fun DrawScope.drawDrawable(drawable: Drawable?) {
    // Update bounds of drawable as necessary
    drawable?.let {
        // Bounds are reset on every draw, so the drawable follows the box when it resizes.
        // `toInt()` truncates, so a width of 320.7px becomes 320.
        it.updateBounds(
            left = 0,
            top = 0,
            right = size.width.toInt(),
            bottom = size.height.toInt())
    }

    drawable?.let {
        // `Drawable.draw` needs an `android.graphics.Canvas`, so the Compose canvas is unwrapped
        // to its native canvas.
        it.draw(drawContext.canvas.nativeCanvas)
    }
}
