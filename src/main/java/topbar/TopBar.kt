package topbar

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.dalrera.android.services.common.api.data.Event
import poll.repository.EventTracker

/** The shown step of an SDK screen, as the tracker records it. */
object TopBar {

    /**
     * Records one view event per step shown: its title as the key, [subtitle] (e.g. the media
     * being edited) as the value.
     */
    @Composable
    fun show(tracker: () -> EventTracker, @StringRes titleRes: Int, subtitle: String?) {
        val title = LocalContext.current.getString(titleRes)
        LaunchedEffect(title, subtitle) {
            tracker().onEvent(Event.newBuilder().typeView().key(title).value(subtitle).build())
        }
    }
}
