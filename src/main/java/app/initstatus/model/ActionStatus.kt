package app.initstatus.model

import com.dalrera.android.services.common.api.data.StatusAction

/**
 * The app status the services back end asks for (a row of init_app_status): the action (upgrade,
 * not compatible...), its message, the download URL and the count.
 */
data class ActionStatus(
    val id: Int,
    val action: StatusAction,
    val message: String?,
    val url: String?,
    val count: Int,
)
