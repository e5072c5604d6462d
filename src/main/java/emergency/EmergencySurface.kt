/*
 * Wraps the emergency content in a Material 3 Surface and forwards the fragment and the verify
 * flag unchanged.
 */
package emergency

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal class EmergencySurface(
    private val fragment: EmergencyFragment,
    private val isVerifyFlow: Boolean
) {
    @Composable
    fun renderSurface() {
        Surface {
            EmergencyContent(
                fragment = fragment,
                isVerifyFlow = isVerifyFlow
            ).renderContent()
        }
    }
}
