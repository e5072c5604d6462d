/*
 * Reports the page event to the statistics tracker once, when the composable first enters
 * composition, and not again on recomposition.
 */
package app.appointment.state

import analytics.PageEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.welvelia.android.selfcare.data.controller.StatisticsTracker

@Composable
fun OmnitureViewEffect(getStatManager : () -> StatisticsTracker, omnitureState : PageEvent) = LaunchedEffect(key1 = Unit) {
    getStatManager().track(omnitureState)
}
