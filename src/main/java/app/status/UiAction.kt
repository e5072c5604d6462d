package app.status

import com.dalrera.android.services.common.api.data.Status
import com.google.android.play.core.appupdate.AppUpdateInfo

sealed interface UiAction {
    data object NoAction : UiAction {
        override fun toString() = "Nothing"
    }

    data class RemoteStatusAction(val status: Status) : UiAction

    /**
     * updateType holds a Play Core AppUpdateType constant, such as IMMEDIATE or FLEXIBLE.
     */
    data class StartGoogleUpdate(
        val appUpdateInfo: AppUpdateInfo,
        val updateType: Int, // AppUpdateType
        val reason: String,
    ) : UiAction
}
