/*
 * Maps a remote Status onto the texts and title of its dialog. It handles only four actions: the
 * recommended upgrade, the mandatory upgrade, not compatible, and should work. The confirm text,
 * the body text and the title throw through error() for any other action, so callers must filter
 * first. The dismiss text instead returns null for actions outside the two upgrades.
 */
package app.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.util.findActivity
import com.dalrera.android.services.common.api.data.Status
import com.dalrera.android.services.common.api.data.StatusAction
import resources.StringRes2

val Status.confirmButtonText: String
    @Composable
    get() {
        // Both upgrade actions share the update label, while both compatibility actions use the
        // platform OK string.
        return when (action) {
            StatusAction.ACTION_UPGRADE_MODE_RECOMMENDED,
            StatusAction.ACTION_UPGRADE_MODE_MANDATORY -> stringResource(StringRes2.updateButtonLabel)
            StatusAction.ACTION_NOT_COMPATIBLE, StatusAction.ACTION_SHOULD_WORK -> stringResource(
                android.R.string.ok
            )
            else -> error("Dialog should not be displayed for status action value $action")
        }
    }

val Status.dismissButtonText: String?
    @Composable
    get() {
        // Null marks a dialog with no dismiss choice, here the not compatible and should work
        // actions.
        return when (action) {
            StatusAction.ACTION_UPGRADE_MODE_RECOMMENDED -> stringResource(android.R.string.cancel)
            StatusAction.ACTION_UPGRADE_MODE_MANDATORY -> stringResource(StringRes2.mandatoryUpdateDismissLabel)
            else -> null
        }
    }

val Status.text: String
    @Composable
    get() {
        val context = LocalContext.current
        // The name is the current activity's title when one is found from the context, and null
        // otherwise.
        val applicationName = context.findActivity()?.let {
            AppUpdateViewModel.getActivityTitle(it)
        }
        return when (action) {
            // A server-supplied message always wins. Without one, the upgrade texts wrap the name
            // in applicationNameFormat, while the compatibility texts below insert it bare, and an
            // empty string stands in when no activity is found.
            StatusAction.ACTION_UPGRADE_MODE_RECOMMENDED -> message
                ?: stringResource(
                    StringRes2.recommendedUpdateMessage,
                    applicationName?.let { stringResource(StringRes2.applicationNameFormat, it) } ?: ""
                )
            StatusAction.ACTION_UPGRADE_MODE_MANDATORY -> message
                ?: stringResource(
                    StringRes2.mandatoryUpdateMessage,
                    applicationName?.let { stringResource(StringRes2.applicationNameFormat, it) } ?: ""
                )
            StatusAction.ACTION_NOT_COMPATIBLE -> message
                ?: stringResource(StringRes2.notCompatibleMessage, applicationName ?: "")
            StatusAction.ACTION_SHOULD_WORK -> message
                ?: stringResource(StringRes2.shouldWorkMessage, applicationName ?: "")
            else -> error("Dialog should not be displayed for status action value $action")
        }
    }

/**
 * Not composable, so it returns a resource id for the caller to resolve rather than a string.
 */
fun Status.titleResId(): Int {
    return when (action) {
        StatusAction.ACTION_UPGRADE_MODE_RECOMMENDED, StatusAction.ACTION_UPGRADE_MODE_MANDATORY -> StringRes2.updateTitle
        StatusAction.ACTION_NOT_COMPATIBLE, StatusAction.ACTION_SHOULD_WORK -> StringRes2.compatibilityTitle
        else -> error("Dialog should not be displayed for status action value $action")
    }
}
