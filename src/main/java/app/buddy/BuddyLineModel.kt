/*
 * Display state for one phone line row: icon, selection, number and optional pseudo.
 */
package app.buddy

import app.appointment.slot.UiText

data class BuddyLineModel(
        val iconResId : Int,
        val iconAccessibilityResId : Int,
        val selected : Boolean,
        val number : UiText,
        val pseudo : UiText?)
