package app.bravatix

import androidx.annotation.DrawableRes
import app.appointment.slot.UiText
import app.telecom.Line

/**
 * UI Model representing one selectable line
 */
data class SelectableLine(
	val line: Line,
	val number: String,
	val pseudo: String?,
	@DrawableRes val iconResId: Int,
	val iconAccessibility: UiText,
	val selected: Boolean,
)
