/*
 * Draws the screen's popup from the view model's popup flow and draws nothing while that flow is
 * null. A dimmed layer fills the view and turns a tap outside the popup into the view model's
 * ignore action. The popup box in its middle swallows its own taps. Its content comes from
 * PopupContentLambda. The two layouts here share the texts, buttons and links helpers and differ
 * only in how the buttons sit. Each reaction calls the view model and hands the action it returns
 * to the click listener.
 */
package welbevia.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import inappmessaging.InAppClickListener
import model.InAppMessage

/**
 * The popup of [viewModel]'s screen, over the whole view: a tap outside it ignores it. Its width
 * follows the window's width class (the whole width less the margins when compact). Each button
 * hands the action it reports to [clickListener]: the first the popup's tap, the second its
 * dismissal, the link its close-for-good.
 */
@Composable
fun WelbeViaPopupComposable(windowSizeClass: WindowSizeClass, viewModel: ScreenViewModel, clickListener: InAppClickListener) {
    val popup by viewModel.popupState.collectAsState()
    // The early return leaves the composable empty with no popup, and gives a non-null config that
    // the delegated property could not be smart-cast to.
    val config = popup ?: return
    val dimensions = LocalDimensions.current
    val width = when (windowSizeClass.widthSizeClass) {
        // Padding after fillMaxWidth puts the margin on both sides: for example, extra margins of
        // 8.dp leave 24.dp on the left and 24.dp on the right.
        WindowWidthSizeClass.Compact -> Modifier.fillMaxWidth().padding(horizontal = 16.dp + dimensions.popupExtraHorizontalMargins)
        // Medium gets a fixed width; every other class, expanded included, falls to the else
        // branch.
        WindowWidthSizeClass.Medium -> Modifier.width(dimensions.popupWidthInMediumWidthClass)
        else -> Modifier.width(dimensions.popupWidthInExpandedWidthClass)
    }
    // The scrim's clickable catches any tap that the popup box below does not consume.
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f))
            .clickable { clickListener.onClick(viewModel.ignorePopup()) },
        contentAlignment = Alignment.Center,
    ) {
        // Because the background comes after the width modifier, the compact margins stay
        // transparent and show the scrim. The indication-free, empty clickable consumes taps
        // inside the popup so they never reach the scrim's ignore action. The inner 16.dp padding
        // then spaces the content from the popup's edge.
        Box(width.background(LocalColors.current.backgroundColor).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}.padding(16.dp)) {
            // The first argument is the inverse of the theme's popupButtonVertically flag. The
            // callbacks follow the layouts' parameter order: primary, secondary, link, terms.
            PopupContentLambda(
                !LocalBehavior.current.popupButtonVertically,
                config,
                { clickListener.onClick(viewModel.tapPopup()) },
                { clickListener.onClick(viewModel.dismissPopup()) },
                { clickListener.onClick(viewModel.closePopupForever()) },
                // The terms are read where they are shown: a tap on them keeps the popup.
                {},
            ).invoke()
        }
    }
}

/** The popup's texts above its two buttons, side by side. */
@Composable
internal fun PopupContentSideBySide(
    modifier: Modifier,
    popupConfig: InAppMessage.PopupConfig,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onLinkClick: () -> Unit,
    onCguClick: () -> Unit,
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        PopupTexts(popupConfig)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each present button gets weight 1f: two buttons split the row evenly, and a single
            // one takes the whole row.
            PopupButtons(popupConfig, onPrimaryClick, onSecondaryClick, Modifier.weight(1f))
        }
        PopupLinks(popupConfig, onLinkClick, onCguClick)
    }
}

/** The popup's texts above its two buttons, one under the other. */
@Composable
internal fun PopupContentVerticallyStacked(
    modifier: Modifier,
    popupConfig: InAppMessage.PopupConfig,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onLinkClick: () -> Unit,
    onCguClick: () -> Unit,
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        PopupTexts(popupConfig)
        // Each button fills the column's width; no spacing is set between them here.
        PopupButtons(popupConfig, onPrimaryClick, onSecondaryClick, Modifier.fillMaxWidth())
        PopupLinks(popupConfig, onLinkClick, onCguClick)
    }
}

/**
 * As a ColumnScope extension it can only be called inside a column. Title and description are each
 * skipped when null, and the description's vertical padding spaces it from what is around it.
 */
@Composable
private fun ColumnScope.PopupTexts(popupConfig: InAppMessage.PopupConfig) {
    popupConfig.title?.let { Text(it, style = LocalTypography.current.popupTitle, color = LocalColors.current.titleColor) }
    popupConfig.description?.let {
        Text(it, Modifier.padding(vertical = 8.dp), style = LocalTypography.current.popupSubtitle, color = LocalColors.current.textColor)
    }
}

/** The first button, filled, and the second, outlined, where the popup has them. */
@Composable
private fun PopupButtons(popupConfig: InAppMessage.PopupConfig, onPrimaryClick: () -> Unit, onSecondaryClick: () -> Unit, modifier: Modifier) {
    val colors = LocalColors.current
    // The theme's minimum sizes are added after the caller's weight or fillMaxWidth, so a button
    // never shrinks below them.
    val size = modifier.defaultMinSize(LocalDimensions.current.buttonMinWidth, LocalDimensions.current.popupButtonMinHeight)
    // A button is drawn only when its text is non-null, so a popup may show one button or none.
    popupConfig.defaultLeftButtonText?.let {
        Button(
            onPrimaryClick, size, shape = LocalShapes.current.buttonShape,
            colors = ButtonDefaults.buttonColors(containerColor = colors.primaryButtonColor, contentColor = colors.linkColor),
        ) { Text(it, style = LocalTypography.current.popupButton) }
    }
    popupConfig.defaultRightButtonText?.let {
        OutlinedButton(
            onSecondaryClick, size, shape = LocalShapes.current.buttonShape, border = BorderStroke(1.dp, colors.borderColor),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = colors.secondaryButtonColor, contentColor = colors.textColor),
        ) { Text(it, style = LocalTypography.current.popupButton) }
    }
}

/** The link (closes the popup for good) and the terms, where the popup has them. */
@Composable
private fun PopupLinks(popupConfig: InAppMessage.PopupConfig, onLinkClick: () -> Unit, onCguClick: () -> Unit) {
    popupConfig.subLinkText?.let {
        // Padding after clickable lies inside the tap area, so the link's target is 8.dp larger
        // than its text on each side.
        Text(it, Modifier.clickable(onClick = onLinkClick).padding(8.dp), style = LocalTypography.current.popupLink, color = LocalColors.current.textColor)
    }
    popupConfig.cgu?.let {
        // With no padding, the terms' tap area is just its text.
        Text(it, Modifier.clickable(onClick = onCguClick), style = LocalTypography.current.popupCgu, color = LocalColors.current.dividerColor)
    }
}
