/*
 * Collects the view model's banner and keeps the last non-null one in local state, so an area can
 * animate out with the old content after the flow turns null. Visibility pairs the flow's value
 * with this area's side, so each banner shows in one area only.
 */
package welbevia.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import inappmessaging.InAppClickListener
import model.InAppMessage

/**
 * The banner of [viewModel]'s screen when it is placed at the bottom ([bottom]) or at the top, as
 * wide as the view and kept at its bottom: its title and text, in its own colours if it has them.
 * A tap on it hands its action to [clickListener]; its close button closes it.
 */
@Composable
fun BannerComposableWithTransitions(
    bottom: Boolean,
    viewModel: ScreenViewModel,
    clickListener: InAppClickListener,
    enterTransition: EnterTransition = expandVertically(),
    exitTransition: ExitTransition = shrinkVertically(),
) {
    // Recomposes on each emission of bannerState; null hides the banner in both areas.
    val banner by viewModel.bannerState.collectAsState()
    // The last banner stays drawn while it slides out.
    var shown by remember { mutableStateOf<InAppMessage.BannerMessage?>(null) }
    // Written during composition and only for a non-null banner, so a null emission never clears
    // it.
    if (banner != null) shown = banner
    // Example: in the bottom area (bottom = true), a banner with isTop = false shows and one with
    // isTop = true stays hidden; in the top area, the reverse.
    AnimatedVisibility(
        visible = banner != null && banner?.isTop != bottom,
        modifier = Modifier.fillMaxWidth().wrapContentHeight(Alignment.Bottom),
        enter = enterTransition,
        exit = exitTransition,
    ) {
        // shown is a delegated var and cannot be smart-cast; copying it into a val gives a
        // non-null message for the content below.
        val message = shown ?: return@AnimatedVisibility
        // The message's own colour is used where it has one; otherwise the theme's text colour
        // applies, as for the background below.
        val textColor = message.textColor?.let { Color(it) } ?: LocalColors.current.textColor
        Row(
            Modifier.fillMaxWidth()
                .background(message.background?.let { Color(it) } ?: LocalColors.current.backgroundColor)
                .clickable { clickListener.onClick(viewModel.skipBanner()) }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight gives the texts the width the close button leaves, so the button keeps
            // its natural width at the row's end.
            Column(Modifier.weight(1f)) {
                message.title?.let { Text(it, style = LocalTypography.current.bannerTitle, color = textColor) }
                message.description?.let { Text(it, style = LocalTypography.current.bannerSubtitle, color = textColor) }
            }
            TextButton(
                onClick = BannerCloseFunction(viewModel),
                modifier = Modifier.defaultMinSize(minHeight = LocalDimensions.current.bannerButtonMinHeight),
            ) {
                // The close label is the platform's cancel string, not an app resource.
                Text(stringResource(android.R.string.cancel), color = LocalColors.current.closeButtonColor)
            }
        }
    }
}
