/*
 * Shared Compose and view-model helpers: a composition local holding the TrackingListener, a
 * CreationExtras key, and the generic error screen data used by BaseViewModel.onError.
 */
package app.navigation2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.viewmodel.CreationExtras

import app.appointment.slot.UiText
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.components.ErrorViewData


/**
 * Reading this without a CompositionLocalProvider throws NotImplementedError instead of returning
 * a silent default.
 */
val LocalNavigator: ProvidableCompositionLocal<TrackingListener> = compositionLocalOf {
    navigatorNotProvided()
}

private fun navigatorNotProvided(): TrackingListener = throw NotImplementedError("LocalNavigator was accessed before initialized")

val navigationKey = object : CreationExtras.Key<Any> {}

fun ErrorViewData.Companion.createError() = ErrorViewData(
    title = UiText.ResourceString(ResourceIds.generic_error_title),
    message = UiText.ResourceString(ResourceIds.generic_error_message),
    imageRes = DrawableIds.ic_generic_error,
)
