/*
 * Provides two composable building blocks: a full-width row with an optional leading image, caller
 * content and a trailing image shown only when clickable, and a constraint layout that places
 * optional drawables around caller content. linkWithText only wraps linkWithIcon, passing its text
 * as the row content. drawableLayout works on its own: each icon given is pinned to one parent
 * edge and lined up with the content, and the content fills the space left between them.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme.SelfcareTypography
import app.theme.Spacing
import ids.DrawableIds

/**
 * A row showing an optional icon, the given content and, when clickable, a trailing image.
 * [leadingIcon] is shown above and/or below the row depending on [variant].
 */
@Composable
fun linkWithIcon(
  modifier: Modifier = Modifier,
  variant: LayoutVariant? = LayoutVariant.Normal,
  leadingIcon: @Composable () -> Unit = SelfcareComposableSingletons.firstPaddedLambda,
  enabled: Boolean = true,
  onClick: (() -> Unit)? = null,
  painter: Painter? = null,
  colorFilter: ColorFilter? = null,
  iconSize: Dp = Spacing.spacingHuge,
  padding: PaddingValues = PaddingValues(
    horizontal = Spacing.spacing15,
    vertical = Spacing.spacing7
  ),
  minHeight: Dp = 64.dp,
  content: @Composable () -> Unit
) {
  // The Column stacks the optional leadingIcon calls around the row; a null or Normal variant
  // shows none of them.
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Wrapped shows leadingIcon above and below the row, Follower only below it
    if(variant == LayoutVariant.Wrapped)
      leadingIcon()
    // The caller's modifier styles only the row, not the Column. clickable is applied before
    // padding, so the padded area takes taps too.
    val rowModifier: Modifier =
      (if (onClick != null) modifier.clickable(enabled = enabled, onClick = onClick) else modifier)
        .defaultMinSize(minHeight = minHeight)
        .fillMaxWidth()
        .padding(padding)

    Row(
      modifier = rowModifier,
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Only the content slot reads this color; Text inside it defaults to onSurface unless its
      // style sets a color.
      CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurface) {
        if (painter != null) {
          Image(
            painter,
            contentDescription = null,
            modifier = Modifier
              .padding(end = Spacing.spacing8)
              .size(iconSize),
            colorFilter = colorFilter
          )
        }
        // Weight 1 gives the content all width the two images leave, which pushes the trailing
        // image to the end.
        Box(
          modifier = Modifier.weight(weight = 1F),
          contentAlignment = Alignment.CenterStart
        ) {
          content()
        }
        // The trailing image shows only for a clickable row. It shares colorFilter with the
        // leading painter, so both are tinted together.
        if (onClick != null) {
          Image(
            painterResource(DrawableIds.drawableNine),
            contentDescription = null,
            modifier = Modifier
              .padding(start = Spacing.spacing4),
            colorFilter = colorFilter
          )
        }
      }
    }
    // Follower and Wrapped both reach this call, so leadingIcon is shown below the row for either.
    if(variant == LayoutVariant.Follower || variant == LayoutVariant.Wrapped)
      leadingIcon()
  }
}

/**
 * [linkWithIcon] whose content is [text] rendered with [style].
 */
@Composable
fun linkWithText(
  modifier: Modifier = Modifier,
  variant: LayoutVariant? = LayoutVariant.Normal,
  leadingIcon: @Composable () -> Unit = SelfcareComposableSingletons.secondPaddedLambda,
  enabled: Boolean = true,
  onClick: () -> Unit,

  text: String,
  style: TextStyle = SelfcareTypography.link,
  painter: Painter? = null,
  colorFilter: ColorFilter? = null,
  iconSize: Dp = Spacing.spacingHuge,
  padding: PaddingValues = PaddingValues(
    horizontal = Spacing.spacing15,
    vertical = Spacing.spacing7
  )
) = linkWithIcon(
  modifier = modifier,
  variant = variant,
  leadingIcon = leadingIcon,
  enabled = enabled,
  onClick = onClick,
  painter = painter,
  colorFilter = colorFilter,
  iconSize = iconSize,
  padding = padding
) {
  // onClick is never null here, so the row is always clickable and shows the trailing image.
  // minHeight is not forwarded and stays at 64.dp.
  Text(text = text, style = style)
}

/**
 * Lays out [content] with optional drawables placed above it, at its start, below it
 * and at its end.
 * **/
@Composable
fun drawableLayout(
  modifier: Modifier = Modifier,
  topIcon: Int? = null,
  leftIcon: Int? = null,
  bottomIcon: Int? = null,
  rightIcon: Int? = null,
  padding: PaddingValues = PaddingValues(
    horizontal = 0.dp,
    vertical = 0.dp
  ),
  content: @Composable BoxScope.() -> Unit
) {
  ConstraintLayout(modifier = modifier) {
    // All five refs are created even when an icon is null; an unused ref is just never
    // constrained.
    val (leftRef, topRef, bottomRef, rightRef, contentRef) = createRefs()
    // Padding comes before constrainAs, so it sits inside the content's constrained bounds and
    // holds the content off the icons.
    Box(
      Modifier.padding(padding).constrainAs(contentRef) {
        // Each content edge links to the facing edge of its icon if one is given, else to the
        // parent. With only topIcon, the content starts under the icon and spans the parent's
        // other three edges.
        top.linkTo(if(topIcon != null) topRef.bottom else parent.top)
        bottom.linkTo(if(bottomIcon != null) bottomRef.top else parent.bottom)
        start.linkTo(if(leftIcon != null) leftRef.end else parent.start)
        end.linkTo(if(rightIcon != null) rightRef.start else parent.end)
      },
      contentAlignment = Alignment.TopStart
    ) {
      content()
    }
    // Each icon is composed only when its resource id is non-null, which matches the checks in the
    // content's constraints above.
    topIcon?.let {
      Image(
        modifier = Modifier
          .constrainAs(topRef) {
            top.linkTo(parent.top)
            // Linking both start and end to the content centers the top icon horizontally over the
            // content, not over the parent.
            start.linkTo(contentRef.start)
            end.linkTo(contentRef.end)
          },
        painter = painterResource(id = topIcon),
        contentDescription = null
      )
    }
    leftIcon?.let {
      Image(
        modifier = Modifier
          .constrainAs(leftRef) {
            // Linking top and bottom to the content centers the left icon vertically on the
            // content's height.
            top.linkTo(contentRef.top)
            bottom.linkTo(contentRef.bottom)
            start.linkTo(parent.start)
          },
        painter = painterResource(id = leftIcon),
        contentDescription = null
      )
    }
    bottomIcon?.let {
      Image(
        modifier = Modifier
          .constrainAs(bottomRef) {
            bottom.linkTo(parent.bottom)
            // Like the top icon, the bottom icon is centered under the content and pinned to the
            // parent's bottom.
            start.linkTo(contentRef.start)
            end.linkTo(contentRef.end)
          },
        painter = painterResource(id = bottomIcon),
        contentDescription = null
      )
    }
    rightIcon?.let {
      Image(
        modifier = Modifier
          .constrainAs(rightRef) {
            // The right icon is centered vertically on the content and pinned to the parent's end,
            // mirroring the left icon.
            top.linkTo(contentRef.top)
            bottom.linkTo(contentRef.bottom)
            end.linkTo(parent.end)
          },
        painter = painterResource(id = rightIcon),
        contentDescription = null
      )
    }
  }
}
