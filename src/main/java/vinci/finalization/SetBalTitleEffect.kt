/*
 * Called as a function; sets the bal-choice toolbar title when a toolbar exists.
 */
package vinci.finalization

import app.resources.ResourceIds

internal class SetBalTitleEffect(private val fragment: VinciFinalizationFragment) {

    operator fun invoke() {
        fragment.getToolbar()?.setTitle(ResourceIds.chooseBalTitle)
    }

}
