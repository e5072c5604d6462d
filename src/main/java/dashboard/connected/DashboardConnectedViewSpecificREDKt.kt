/*
 * Draws the dashboard's top area: a pager-backed background band that shrinks as the content
 * scrolls, and a centred greeting, number and optional pseudo block. The scroll offset lives in an
 * Animatable that the nested scroll connection updates from the distance the content consumed. The
 * caller turns that offset into the Int passed to DashboardCollapsingHeader. The band and
 * getToolbarHeightPx share the same 100.dp toolbar height.
 */
package dashboard.connected

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.resources.BuddyStrings
import app.theme.SelfcareTypography
import app.theme.ThemeRoleColors
import dashboard4.LocalController
import kotlinx.coroutines.launch
import androidx.compose.foundation.clickable
import kotlinx.collections.immutable.ImmutableList

@Composable
fun DashboardCollapsingHeader(
    pages: ImmutableList<DashboardPageData>,
    headerPagerState: PagerState,
    pageViewData: ImmutableList<DashboardConnectedHeaderViewData>,
    offset: Int,
) {
    // Height is 100.dp minus the offset converted to dp, so a negative offset shrinks the band;
    // for example, offset -60 px at density 2 gives 30.dp and a 70.dp band. The negative zIndex
    // draws it beneath sibling content.
    Box(
        Modifier
            .zIndex(-200f)
            .height(100.dp - with(LocalDensity.current) { (-offset).toDp() }),
        contentAlignment = Alignment.TopStart,
    ) {
        HorizontalPager(
            state = headerPagerState,
        ) {
            // Each page gets the offset doubled before it reaches the corner-radius calculation.
            DashboardHeader(offset * 2)
        }
    }
}

@Composable
fun DashboardContentColumnHeader() {
    // Header data comes from the page composition local, and the click handler comes from the
    // controller local.
    val header = DashboardPageDataLocal.local.current.headerData
    val controller = LocalController.current
    CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onPrimary) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = buildAnnotatedString {
                    // The greeting is one of two localized strings, and the first name follows in
                    // a bold 22.sp span within the same text.
                    if (header.shouldSayBonjour) {
                        append(stringResource(BuddyStrings.greetingBonjour))
                    } else {
                        append(stringResource(BuddyStrings.greetingDefault))
                    }
                    withStyle(
                        SpanStyle(
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                    ) {
                        append(header.firstName)
                    }
                },
                color = if (isSystemInDarkTheme()) ThemeRoleColors.titleTextDark else ThemeRoleColors.contrastText,
                fontSize = 16.sp,
            )
            Spacer(Modifier.height(4.dp))
            // Holds the measured pixel height of the number text so the click can report it; it
            // stays 0f until the first layout pass.
            var height by remember { mutableStateOf(0f) }
            Text(
                text = header.friendlyNumber.composeString(),
                modifier = Modifier
                    .onSizeChanged {
                        // Each size change overwrites the stored height, so a click uses the
                        // latest layout.
                        height = it.height.toFloat()
                    }
                    .clickable(
                        onClick = { controller.onHeaderClick(header, height) },
                    ),
                color = if (isSystemInDarkTheme()) ThemeRoleColors.titleTextDark else ThemeRoleColors.contrastText,
                style = SelfcareTypography.h2(),
            )
            // The pseudo line appears only when the header data carries one.
            header.pseudo?.let {
                Text(
                    text = it.composeString(),
                    color = if (isSystemInDarkTheme()) ThemeRoleColors.titleTextDark else ThemeRoleColors.contrastText,
                    style = SelfcareTypography.h2(),
                )
            }
        }
    }
}

@Composable
fun DashboardHeader(offset: Int) {
    // Fills its pager page and rounds only the bottom-end corner before painting the inverse
    // surface colour.
    Box(
        Modifier
            .fillMaxSize()
            .clip(
                RoundedCornerShape(
                    bottomEnd = getCornerRadius(
                        offset,
                    ),
                ),
            )
            .background(MaterialTheme.colorScheme.inverseSurface),
    )
}

@Composable
@ReadOnlyComposable
fun getCornerRadius(offset: Int): Dp {
    val min = 0f
    val max = 0f
    val range = max - min
    val screenRange = getToolbarHeightPx()
    // Maps the offset linearly from the toolbar pixel height onto the min to max radius range;
    // with both bounds at 0f the range is 0, so the result is 0.dp for any offset.
    val normal = offset * range / screenRange + min
    // Clamping keeps the radius inside the bounds for offsets beyond the toolbar height.
    return normal.coerceIn(min, max).dp
}

@Composable
fun getDashboardToolbarOffsetNestedScrollConnection(
    toolbarOffsetHeightPx: Animatable<Float, AnimationVector1D>,
    offset: Float,
): NestedScrollConnection {
    val coroutineScope = rememberCoroutineScope()
    // Because remember has no keys, the connection is built once and keeps the first Animatable
    // and coroutine scope it captured.
    return remember {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Moves the toolbar by the vertical distance the content consumed
                val delta = consumed.y
                val newOffset = toolbarOffsetHeightPx.value + delta
                if (delta != 0f) {
                    // snapTo is a suspend call, so it runs in the remembered scope and jumps to
                    // the new value without animating; zero deltas launch nothing.
                    coroutineScope.launch { toolbarOffsetHeightPx.snapTo(newOffset) }
                }
                // The interface's default result is returned, so this connection leaves the
                // available scroll for other consumers.
                return super.onPostScroll(consumed, available, source)
            }
        }
    }
}

/**
 * Converts the 100.dp toolbar height to pixels with the current density; at density 2.75 that is
 * 275 px.
 */
@Composable
@ReadOnlyComposable
fun getToolbarHeightPx(): Float =
    with(LocalDensity.current) { 100.dp.toPx() }
