/*
 * Waits 100 milliseconds, then asks the requester to scroll its element into view.
 */
package ui.login

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

internal suspend fun ScrollIntoViewDelay(bringIntoViewRequester: BringIntoViewRequester) {
    delay(100)
    bringIntoViewRequester.bringIntoView()
}
