package common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.appointment.slot.UiText
import com.dalrera.android.services.common.api.data.Event
import poll.repository.EventTracker

/** Sends one error event each time the screen starts showing a new error. */
@Composable
fun LoginErrorHandler(error: UiText?, getEventRepository: () -> EventTracker) {
    val message = error?.composeString()
    LaunchedEffect(message) {
        if (message != null) {
            getEventRepository().onEvent(Event.newBuilder().typeError().addErrorToKvStore(message).build())
        }
    }
}
