/*
 * Callable wrapper that passes the given ZenviRiaModel to onRemoveLineClicked on the view model,
 * for use as a plain callback.
 */
package cockpit

import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaModel

internal class RemoveLineRef(private val receiver: CockpitViewModel) : (ZenviRiaModel) -> Unit {
    override fun invoke(p1: ZenviRiaModel) {
        receiver.onRemoveLineClicked(p1)
    }
}
