/*
 * Sets the toolbar title to the lines string for the line management step; nothing happens if
 * toolbarOf returns null.
 */
package com.welvelia.android.selfcare.views.cockpit.compose

import kotlinx.coroutines.CoroutineScope
import app.resources.ResourceIds

class LineManagementTitleEffect(private val fragment: CockpitFragment) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        CockpitFragment.toolbarOf(fragment)?.setTitle(ResourceIds.linesTitle)
    }
}
