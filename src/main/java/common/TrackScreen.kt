package common

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.dalrera.android.services.common.api.data.Event
import poll.repository.EventTracker

/** Sends one view event for the screen each time it enters the composition. */
@Composable
fun TrackScreen(getEventRepository: () -> EventTracker, @StringRes screenName: Int) {
    val name = LocalContext.current.getString(screenName)
    LaunchedEffect(Unit) {
        getEventRepository().onEvent(Event.newBuilder().typeView().key(name).build())
    }
}

/** The same for a screen name already resolved. */
@Composable
fun TrackScreen(getEventRepository: () -> EventTracker, screenName: String) {
    LaunchedEffect(Unit) {
        getEventRepository().onEvent(Event.newBuilder().typeView().key(screenName).build())
    }
}
