/*
 * Shows an error card and records it as an error event, once per description, through the tracker
 * the caller supplies.
 */
package banner

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.bellalin.SelfcareDesignSystem
import com.dalrera.android.services.common.api.data.Event
import poll.repository.EventTracker

/** An SDK screen's error: the design system's error card, its showing recorded as an error event. */
object ErrorBanner {

    @Composable
    fun Show(
        textAlert: String?,
        textAlertDescription: String,
        editPS: () -> EventTracker,
        contentPadding: PaddingValues,
    ) {
        // Keyed on the description only. Recomposition does not log again, but a new description
        // does; a change to textAlert alone is not logged.
        LaunchedEffect(textAlertDescription) {
            editPS().onEvent(Event.newBuilder().typeError().key(textAlert).value(textAlertDescription).build())
        }
        SelfcareDesignSystem.ErrorCard(textAlert, textAlertDescription, Modifier.padding(contentPadding)) {}
    }
}
