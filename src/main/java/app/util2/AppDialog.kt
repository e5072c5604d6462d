/*
 * Builds preconfigured ThemeDialog instances for the loading, wait, API-version, confirm, retry,
 * disconnect and timeout states. Every create method configures and returns the same `dialog`
 * field, not the AppDialog itself. Each call therefore changes the dialog returned by earlier
 * calls, and any setting that a call does not touch stays as an earlier call left it.
 */
package app.util2

import android.content.Context
import app.endpoints2.ApiVersion
import app.resources.ResourceIds
import com.welvelia.android.theme.widget.ThemeDialog
import org.slf4j.LoggerFactory

class AppDialog(private val context: Context) :
    ThemeDialog(context) {

    /**
     * A single dialog shared by all create methods. A caller that needs two dialogs on screen at
     * once needs two AppDialog objects.
     */
    private val dialog = ThemeDialog(context)

    fun createLoadingDialog(): ThemeDialog {
        dialog.setTitle(ResourceIds.dialogTitle)
        dialog.setMessageText(context.getString(ResourceIds.loadingMessage))
        dialog.setCancelable(false)
        return dialog
    }

    fun createWaitDialog(): ThemeDialog {
        dialog.setTitle(ResourceIds.dialogTitle)
        dialog.setMessageText(context.getString(ResourceIds.waitMessage))
        dialog.setCancelable(false)
        return dialog
    }

    /**
     * SFR_V1 gets its own message, and every other version gets the generic one. This is the only
     * builder that adds a button, and it does not call setCancelable.
     */
    fun createVersionDialog(version: ApiVersion): ThemeDialog {
        dialog.setTitle(ResourceIds.versionDialogTitle)
        if (version == ApiVersion.SFR_V1) {
            dialog.setMessageText(context.getString(ResourceIds.versionV1Message))
        } else {
            dialog.setMessageText(context.getString(ResourceIds.versionMessage))
        }

        // The button closes the shared dialog, so it also closes any dialog an earlier create call
        // returned.
        dialog.setActionButton(ResourceIds.dismissButton) {
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * The message is set with setMessageRes, taking a resource id directly, whereas the loading
     * and wait dialogs resolve their string first.
     */
    fun createConfirmDialog(isDowngrade: Boolean): ThemeDialog {
        dialog.setTitle(ResourceIds.dialogTitle)
        if (isDowngrade) {
            dialog.setMessageRes(ResourceIds.confirmDowngradeMessage)
        } else {
            dialog.setMessageRes(ResourceIds.confirmMessage)
        }
        dialog.setCancelable(false)
        return dialog
    }

    fun createRetryDialog(isDowngrade: Boolean): ThemeDialog {
        dialog.setTitle(ResourceIds.dialogTitle)
        if (isDowngrade) {
            dialog.setMessageRes(ResourceIds.retryDowngradeMessage)
        } else {
            dialog.setMessageRes(ResourceIds.retryMessage)
        }
        dialog.setCancelable(false)
        return dialog
    }

    fun createDisconnectDialog(): ThemeDialog {
        dialog.setTitle(ResourceIds.dialogTitle)
        dialog.setMessageRes(ResourceIds.disconnectMessage)
        dialog.setCancelable(false)
        return dialog
    }

    fun createTimeoutDialog(): ThemeDialog {
        dialog.setTitle(ResourceIds.dialogTitle)
        dialog.setMessageRes(ResourceIds.timeoutMessage)
        dialog.setCancelable(false)
        return dialog
    }

    companion object {
        private val logger = LoggerFactory.getLogger(AppDialog::class.java)
    }
}
