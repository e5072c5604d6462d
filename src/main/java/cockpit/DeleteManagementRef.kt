/*
 * Callable wrapper that passes the given ZenviRiaModel to requestRemoveLine on the view model, so
 * it can be handed over as a plain callback.
 */
package cockpit

import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaModel

internal class DeleteManagementRef(private val receiver: CockpitViewModel) : (ZenviRiaModel) -> Unit {
    override fun invoke(p1: ZenviRiaModel) {
        receiver.requestRemoveLine(p1)
    }
}
