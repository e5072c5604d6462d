/*
 * Shows a horizontally paged list of memento cards that appears after a one-second delay. A page
 * indicator is added when there are two or more cards. An optional dialog is driven by
 * viewDataPopup. While the pager context reports isActive, the current page index is passed to
 * onMementoDisplayedChanged. MementoView builds each card with an optional icon, a title and a
 * description, and forwards clicks with the item's id and deep link. LoadingMementoView puts a
 * progress spinner inside the same card container.
 */
package memento

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.components.HorizontalPagerIndicator
import app.ui.components.SelfcareSimpleDialog
import dashboard4.DashboardModuleCard
import image.asPainter
import kotlinx.coroutines.delay
import app.navigation3.LocalPagerIndices
import resources.R
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.theme.ThemeRoleColors
import androidx.compose.material3.CircularProgressIndicator
import app.util2.disablePagerSuperScroll

@Composable
fun DashboardMementoModule(
    modifier: Modifier = Modifier,
    viewData: MementoModuleData,
    viewDataPopup: DisplayInfoPopupData,
    onClickOnMemento: OnClickEvent,
    onMementoDisplayedChanged: (Int) -> Unit,
) {
    // Only isActive is read from this value, and it decides whether page changes are reported.
    val isDualScreenLayout = LocalPagerIndices.current

    // The page count is read through a lambda, so the pager follows changes to the list size
    // without holding its own copy.
    val pagerState = rememberPagerState(pageCount = { viewData.mementoItems.size })

    //becomes true once the initial delay below has elapsed
    val visibility = rememberSaveable { mutableStateOf(false) }
    // Keyed on Unit, this runs once each time the module enters composition. Because the flag is
    // saved, a restored true value shows the cards at once, and the rerun only assigns true again.
    LaunchedEffect(Unit) {
        delay(1000L)
        visibility.value = true
    }

    // An empty item list keeps the module hidden even after the delay. If the list empties later,
    // the block shrinks and fades out.
    AnimatedVisibility(
        visible = viewData.mementoItems.isNotEmpty() && visibility.value,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HorizontalPager(
                state = pagerState,
                pageSpacing = Spacing.spacing24,
                modifier = Modifier.disablePagerSuperScroll(pagerState),
            ) { page ->
                val item = viewData.mementoItems[page]
                // Each page gets the same click handler; MementoView decides whether the card is
                // clickable.
                MementoView(item, onClickOnMemento)
            }

            // A single card gets no indicator, since one dot would carry no information.
            if (viewData.mementoItems.size > 1) {
                HorizontalPagerIndicator(
                    pageCount = pagerState.pageCount,
                    selectedIndex = pagerState.currentPage,
                    selectedColor = ThemeRoleColors.indicatorFill,
                    unselectedColor = ThemeRoleColors.indicatorFillAlt,
                    modifier = Modifier
                        .padding(top = Spacing.spacing24)
                        .align(alignment = Alignment.CenterHorizontally),
                )
            }
        }
    }

    // The dialog stays on screen for as long as isShown is true. Both buttons only call the
    // optional handlers, and do nothing when a handler is null.
    if (viewDataPopup.isShown) {
        SelfcareSimpleDialog(
            title = viewDataPopup.title.composeString(),
            message = viewDataPopup.content.composeString(),
            confirmButtonText = stringResource(id = R.string.dialog_confirm),
            onConfirm = {
                viewDataPopup.onConfirm?.invoke()
            },
            cancelButtonText = R.string.dialog_dismiss,
            onCancel = {
                viewDataPopup.onCancel?.invoke()
            },
        )
    }

    // Any change to viewData, the pager state or isActive cancels the running collection and
    // starts a new one. When isActive is false the effect ends at once and nothing is reported.
    LaunchedEffect(viewData, pagerState, isDualScreenLayout.isActive) {
        if (isDualScreenLayout.isActive) {
            // The pair re-emits when either value changes. For example, if the list grows from 0
            // to 3 items while currentPage stays 0, (0, 3) is emitted and index 0 is reported. The
            // reported index is currentPage, which the pager can update during a swipe before
            // scrolling settles.
            snapshotFlow { pagerState.currentPage to pagerState.pageCount }
                //report the current page only while the pager has pages
                .collect { (settledPageIndex, _) ->
                    if (pagerState.pageCount > 0) {
                        onMementoDisplayedChanged(settledPageIndex)
                    }
                }
        }
    }
}

@Composable
fun LoadingMementoView(
    modifier: Modifier = Modifier
) {
    // The card supplies the padding values that the spinner is padded by.
    DashboardModuleCard(
        modifier = modifier,
        content = {
            CircularProgressIndicator(Modifier.padding(it))
        }
    )
}

@Composable
fun MementoView(data: MementoItem, onClickOnMemento: OnClickEvent?) = DashboardModuleCard(
    onClick = onClickOnMemento?.let { { onClickOnMemento(data.id, data.actionDeepLink) } },
    modifier = Modifier,
    content = { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues).fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.spacing8),
            ) {
                //icon source: resource id first, then the dark theme image, then the default image
                when {
                    // The first matching branch wins: a positive badgeCount, then footer in dark
                    // theme, then caption. For example, with badgeCount 0, a light theme, a
                    // non-empty footer and an empty caption, the result is null and no icon is
                    // drawn. The chosen value is turned into a painter by asPainter.
                    data.badgeCount > 0 ->
                        data.badgeCount
                    isSystemInDarkTheme() && !data.footer.isNullOrEmpty() ->
                        data.footer
                    !data.caption.isNullOrEmpty() ->
                        data.caption
                    else -> null
                }?.let { icon ->
                    Image(
                        painter = icon.asPainter(),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                }

                // An empty title is left out, so the row may hold only the icon or nothing at all.
                if (data.title.isNotEmpty()) {
                    Text(
                        text = data.title,
                        color = colorResource(id = R.color.title_text),
                        style = SelfcareTypography.h2(),
                    )
                }
            }
            // The description is cut off with an ellipsis after two lines, which keeps the pages
            // of the pager close in height.
            if (data.description.isNotEmpty()) {
                Text(
                    text = data.description,
                    modifier = Modifier
                        .padding(top = Spacing.spacing7),
                    color = colorResource(id = R.color.description_text),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = SelfcareTypography.t2(),
                )
            }
        }
    })
