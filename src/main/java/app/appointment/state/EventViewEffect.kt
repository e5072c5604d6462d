/*
 * Sends one view statistics event for eventKey, with an optional value, when the composable first
 * appears.
 */
package app.appointment.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.StatisticsTracker

@Composable
fun EventViewEffect(
    eventKey: String,
    getStatManager: () -> StatisticsTracker,
    value: String? = null
) {
    // Keying on Unit runs the effect once per entry into composition; later changes to eventKey or
    // value send nothing.
    LaunchedEffect(key1 = Unit) {
        getStatManager().applyTo(
            Event.newBuilder().typeView().key(StatisticsTracker.formatPath(eventKey))
                .value(value)
        )
    }
}
