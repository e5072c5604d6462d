/*
 * The effect is keyed on state, so it reruns only when the shown error changes. It sends one event
 * keyed by the otpEventKey string, with the error's text as its value; a null state sends nothing.
 */
package common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.dalrera.android.services.common.api.data.Event
import poll.repository.EventTracker
import privacy.ui.TextResource
import resources.AppStrings

/** Records each error the code step shows as an error event. */
@Composable
fun OtpSectionContent(state: TextResource?, trackEvent: () -> EventTracker) {
    val context = LocalContext.current
    LaunchedEffect(state) {
        if (state != null) trackEvent().onEvent(Event.newBuilder().typeError().key(context.getString(AppStrings.otpEventKey)).value(state.asString(context)).build())
    }
}
