/*
 * Draws a bottom navigation bar whose entries are picked by checking whether each known item is in
 * the caller's list. The entries always appear in a fixed order (Dashboard, Conso, one offer
 * entry, JalveRen, Help), whatever order the list has. Each entry is built by BottomAppBarItem,
 * which sets its colors from the system dark-theme setting and requests focus when the entry is
 * highlighted. No selection state is kept here: taps go out through onSelectItem, and the
 * highlight moves only when the caller passes a new highlightedItem back in.
 */
package selfcare.bottombar

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.ThemeColors
import app.theme.ThemeRoleColors
import kotlinx.collections.immutable.ImmutableList

@Composable
fun RowScope.BottomAppBarItem(
    iconId: Int,
    text: String,
    selected: Boolean,
    onSelectItem: () -> Unit
) {
    // remember keeps one FocusRequester across recompositions, so the modifier and the focus
    // request below both act on the same instance.
    val focusRequester = remember { FocusRequester() }
    // The effect is keyed on Unit, so it runs once when this branch enters composition. If
    // selected stays true, it does not run again. If selected turns false and then true, the
    // effect leaves and re-enters composition and asks for focus again.
    if(selected){
        LaunchedEffect(Unit){
            focusRequester.requestFocus()
        }
    }

    // In dark theme the indicator is green and unselected content is yellow; in light theme the
    // indicator uses indicatorFill and unselected content is green. Selected icon and text both
    // use inverseOnSurface.
    val colors = NavigationBarItemDefaults.colors(
        selectedIconColor = MaterialTheme.colorScheme.inverseOnSurface,
        selectedTextColor = MaterialTheme.colorScheme.inverseOnSurface,
        indicatorColor = if (isSystemInDarkTheme()) ThemeColors.green else ThemeRoleColors.indicatorFill,
        unselectedIconColor = if (isSystemInDarkTheme()) ThemeColors.yellow else ThemeColors.green,
        unselectedTextColor = if (isSystemInDarkTheme()) ThemeColors.yellow else ThemeColors.green,
        disabledIconColor = Color.Unspecified,
        disabledTextColor = Color.Unspecified)
    // The icon has no content description because the label text next to it names the entry. The
    // label turns ExtraBold while the entry is selected.
    NavigationBarItem(
        selected = selected,
        onClick = onSelectItem,
        icon = {
            Icon(
                painter = painterResource(iconId),
                contentDescription = null
            )
        },
        modifier = Modifier.focusRequester(focusRequester),
        label = { Text(
            text = text,
            style = SelfcareTypography.t3(),
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Normal,
        ) },
        colors = colors,
    )
}

@Composable
fun SelfcareBottomAppBar(
    showedItems: ImmutableList<BottomBarItem>,
    highlightedItem: BottomBarItem,
    onSelectItem: (BottomBarItem) -> Unit
) {
    // tonalElevation is 0 so Material3 adds no elevation tint over the navy or pink container
    // color.
    NavigationBar(containerColor = if (isSystemInDarkTheme()) ThemeColors.navy else ThemeColors.pink, tonalElevation = 0.dp) {
        // Selection is an equality check against highlightedItem, so if highlightedItem is not
        // among the shown entries, no entry is highlighted.
        if (showedItems.contains(BottomBarItem.Dashboard)) {
            BottomAppBarItem(
                iconId = DrawableIds2.dashboard,
                text = stringResource(ResourceIds.dashboardLabel),
                selected = highlightedItem == BottomBarItem.Dashboard,
                onSelectItem = { onSelectItem(BottomBarItem.Dashboard) }
            )
        }
        if (showedItems.contains(BottomBarItem.Conso)) {
            BottomAppBarItem(
                iconId = DrawableIds2.conso,
                text = stringResource(ResourceIds.consoLabel),
                selected = highlightedItem == BottomBarItem.Conso,
                onSelectItem = { onSelectItem(BottomBarItem.Conso) }
            )
        }
        // Only the first available offer entry is shown
        if (showedItems.contains(BottomBarItem.OfferMobile)) {
            // OfferMobile is checked first and has its own icon and label.
            BottomAppBarItem(
                iconId = DrawableIds2.offerMobile,
                text = stringResource(ResourceIds.offerMobileLabel),
                selected = highlightedItem == BottomBarItem.OfferMobile,
                onSelectItem = { onSelectItem(BottomBarItem.OfferMobile) }
            )
        }else if(showedItems.contains(BottomBarItem.OfferFixe)) {
            // For example, a list holding both OfferFixe and Offer4GBox shows only the OfferFixe
            // entry.
            BottomAppBarItem(
                iconId = DrawableIds2.offer,
                text = stringResource(ResourceIds.offerLabel),
                selected = highlightedItem == BottomBarItem.OfferFixe,
                onSelectItem = { onSelectItem(BottomBarItem.OfferFixe) }
            )
        } else if (showedItems.contains(BottomBarItem.Offer4GBox)) {
            // Offer4GBox uses the same icon and label as OfferFixe; only the item sent to
            // onSelectItem differs.
            BottomAppBarItem(
                iconId = DrawableIds2.offer,
                text = stringResource(ResourceIds.offerLabel),
                selected = highlightedItem == BottomBarItem.Offer4GBox,
                onSelectItem = { onSelectItem(BottomBarItem.Offer4GBox) }
            )
        }
        // JalveRen and Help come after the offer slot, whatever their position in showedItems.
        if (showedItems.contains(BottomBarItem.JalveRen)) {
            BottomAppBarItem(
                iconId = DrawableIds2.jalveRen,
                text = stringResource(ResourceIds.jalveRenLabel),
                selected = highlightedItem == BottomBarItem.JalveRen,
                onSelectItem = { onSelectItem(BottomBarItem.JalveRen) }
            )
        }
        if (showedItems.contains(BottomBarItem.Help)) {
            BottomAppBarItem(
                iconId = DrawableIds2.help,
                text = stringResource(ResourceIds.helpLabel),
                selected = highlightedItem == BottomBarItem.Help,
                onSelectItem = { onSelectItem(BottomBarItem.Help) }
            )
        }
    }
}
