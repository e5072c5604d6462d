package app.initstatus.model

import com.dalrera.android.services.common.api.data.StatusAction

/**
 * The app status the init web service returned (table init_app_status): the action asked of the
 * app, its message and link, and how many times it was shown.
 */
data class ActionStatus(
    val id: Int,
    val action: StatusAction,
    val message: String?,
    val url: String?,
    val count: Int
)
