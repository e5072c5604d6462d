/*
 * Immutable snapshot of the help links that BottomHelpView renders; it is empty by default.
 */
package com.welvelia.android.selfcare.views

import design.help.DesignHelpEntry

data class BottomHelpViewData(
    val links: List<DesignHelpEntry> = emptyList()
)
