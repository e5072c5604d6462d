/*
 * Draws a full-width outlined box with a one-line title above a one-line value and an arrow icon
 * on the right, and opens a dropdown of caller-supplied items beneath it. The caller owns the
 * expansion state. A tap on the box calls onExpandRequest(true), and dismissing the menu calls
 * onExpandRequest(false). The icon and the menu both only mirror the expanded flag that is passed
 * in.
 */
package app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.Spacing
import app.theme.SelfcareTypography
import ids.DrawableIds

/**
 * Nothing opens or closes until the caller updates expanded in response to onExpandRequest.
 */
@Composable
internal fun SelfcareOutlinedSpinnerDropdown(
	modifier: Modifier = Modifier,
	title : String,
	value : String,
	expanded : Boolean,
	onExpandRequest : (Boolean) -> Unit,
	items : @Composable (ColumnScope.() -> Unit),
) {
	// Clip comes before border and clickable so the ripple stays inside the rounded corners. The
	// outer padding lies outside the border.
	Column(
		modifier = modifier
			.padding(horizontal = Spacing.spacing15,
				vertical = Spacing.spacing7)
			.fillMaxWidth()
			.clip(RoundedCornerShape(Spacing.spacingSmall))
			.border(
				width = 1.dp,
				color = MaterialTheme.colorScheme.outline,
				RoundedCornerShape(Spacing.spacingSmall)
			)
			.clickable { onExpandRequest(true) },
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		Row(
			modifier = Modifier.fillMaxWidth()
				.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			//column has title, value
			Column(
				verticalArrangement = Arrangement.spacedBy(Spacing.spacing4),
				horizontalAlignment = Alignment.Start) {
				Text(
					text = title,
					maxLines = 1,
					style = SelfcareTypography.t3Grey()
				)
				Text(
					text = value,
					maxLines = 1,
					style = SelfcareTypography.t1()
				)
			}
			// The icon is decorative, with no content description, and its drawable switches on
			// expanded.
			Icon(
				painter = painterResource(if (expanded) DrawableIds.expandedIcon else DrawableIds.collapsedIcon),
				contentDescription = null,
				modifier = Modifier.size(25.dp),
				tint = MaterialTheme.colorScheme.primary
			)
		}
		// The menu sits inside the Column so it anchors to the box. This code closes the menu only
		// on dismiss, so closing after an item is picked must come from items.
		DropdownMenu(
			modifier = Modifier,
			expanded = expanded,
			onDismissRequest = { onExpandRequest(false) },
			containerColor = MaterialTheme.colorScheme.surface,
			content = items
		)
	}
}
