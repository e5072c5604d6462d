/*
 * Sets the fragment's toolbar title to a fixed string resource.
 */
package vinci.finalization

import app.resources.ResourceIds

internal fun updateToolbarTitle(fragment: VinciFinalizationFragment) {
    fragment.getToolbar()?.setTitle(
        ResourceIds.Hn,
    )
}
