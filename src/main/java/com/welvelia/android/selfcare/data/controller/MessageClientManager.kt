/*
 * Shows user messages as dialogs and snackbars on the application's current activity, and reports
 * dialog messages to the EventTracker as "message" events. Dialog paths first check that an
 * activity exists and is not finishing. They then record stats on the calling thread and show the
 * ThemedDialog through runOnUiThread. Each MessageType sets the event name and can turn tracking
 * off or mask the text with a regex. Snackbars are not tracked.
 */
package com.welvelia.android.selfcare.data.controller

import analytics.EventTracker
import analytics.SimpleEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.resources.MainActivity
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.StringIds
import app.resources.ViewIds
import app.widget.SnackbarWrapper
import com.google.android.material.snackbar.Snackbar
import com.welvelia.android.theme.widget.ThemedDialog
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MessageClientManager(
    private val mApp: SelfcareApplication,
    private val mStatManager: EventTracker
) {

    /**
     * ErrorType and InfoType differ only in statName, "error" or "info". Both default to tracking
     * on with no masking.
     */
    @Keep
    sealed interface MessageType {
        val withStats: Boolean
        val statName: String
        val obfuscate: Regex?

        data class ErrorType(
            override val withStats: Boolean = true,
            override val obfuscate: Regex? = null
        ) : MessageType {
            override val statName = "error"
        }

        data class InfoType(
            override val withStats: Boolean = true,
            override val obfuscate: Regex? = null
        ) : MessageType {
            override val statName = "info"
        }
    }

    /**
     * Sends one SimpleEvent("message", statName, text) only when withStats is true. Each match is
     * masked, so Regex("\\d+") turns "card 1234 ok" into "card [XXXXXX] ok". A null message stays
     * null.
     */
    private fun recordStats(
        messageType: MessageType,
        message: String?
    ) {
        if (messageType.withStats) {
            var messageToSend = message
            // Mask the parts of the message matched by the type's pattern before sending it
            messageType.obfuscate?.let { obfuscate ->
                messageToSend = message?.let { obfuscate.replace(it, "[XXXXXX]") }
            }
            mStatManager.track(
                SimpleEvent(
                    "message",
                    messageType.statName,
                    messageToSend
                )
            )
        }
    }

    private fun showDialog(builder: ThemedDialog) {
        builder.show()
    }

    /**
     * Used by showSnackbar so that an action snackbar without a caller listener still gets a
     * clickable button.
     */
    private fun noOpClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // no-op
    }

    /**
     * A button is added only when its label id is above zero, so 0 leaves it out. Each button
     * dismisses the dialog before calling its listener, if there is one.
     */
    private fun buildAndShowDialog(
        activity: MainActivity,
        title: String?,
        message: String?,
        textButtonPositive: Int,
        textButtonNegative: Int,
        positiveClickListener: View.OnClickListener?,
        negativeClickListener: View.OnClickListener?
    ) {
        val builder = ThemedDialog(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        if (textButtonPositive > 0) {
            builder.setPositiveButton(textButtonPositive) { v -> onPositiveClick(builder, positiveClickListener, v) }
        }
        if (textButtonNegative > 0) {
            builder.setNegativeButton(textButtonNegative) { v -> onNegativeClick(builder, negativeClickListener, v) }
        }
        builder.show()
    }

    private fun onPositiveClick(
        builder: ThemedDialog,
        positiveClickListener: View.OnClickListener?,
        it: View?
    ) {
        builder.dismiss()
        positiveClickListener?.onClick(it)
    }

    private fun onNegativeClick(
        builder: ThemedDialog,
        negativeClickListener: View.OnClickListener?,
        it: View?
    ) {
        builder.dismiss()
        negativeClickListener?.onClick(it)
    }

    /**
     * Only records the message through recordStats and displays nothing.
     */
    fun showMessage(message: String, messageType: MessageType) {
        recordStats(messageType, message)
    }

    /**
     * Records the text of the dialog's ViewIds.dialogMessage view, or "empty message" when that
     * view or its text is absent. Does nothing without a live activity.
     */
    fun showInDialog(dialog: ThemedDialog, messageType: MessageType) {
        val activity = mApp.currentActivity ?: return
        if (activity.isFinishing) return
        val message = dialog.findViewById<TextView>(ViewIds.dialogMessage)
        recordStats(messageType, if (message?.text != null) message.text.toString() else "empty message")
        activity.runOnUiThread { showDialog(dialog) }
    }

    /**
     * The current activity must be non-null, otherwise the !! throws.
     */
    fun showSnackbarRes(
        messageId: Int,
        hasAction: Boolean,
        clickListener: View.OnClickListener?
    ) {
        showSnackbar(mApp.currentActivity!!.getString(messageId), hasAction, clickListener)
    }

    /**
     * With hasAction the snackbar stays until dismissed, has a confirm button and wraps to four
     * lines. Without it, the snackbar shows for LENGTH_LONG and clickListener is ignored. The
     * activity and the message must be non-null.
     */
    fun showSnackbar(
        message: String?,
        hasAction: Boolean,
        clickListener: View.OnClickListener?
    ) {
        val activity = mApp.currentActivity
        var listener = clickListener
        if (listener == null && hasAction) {
            listener = View.OnClickListener { v ->
                noOpClick(v)
            }
        }
        val snackbar: SnackbarWrapper = if (hasAction) {
            SnackbarWrapper
                .makeText(activity!!.sixthView, message!!, Snackbar.LENGTH_INDEFINITE)
                .setAction(ResourceIds.confirmButtonLabel, listener)
                .setMaxLines(4)
        } else {
            SnackbarWrapper.makeText(activity!!.sixthView, message!!, Snackbar.LENGTH_LONG)
        }
        val sbView = snackbar.snackbar.view
        val tv = sbView.findViewById<View>(ViewIds.snackbarText) as TextView?
        tv?.setTextColor(ContextCompat.getColor(activity, StringIds.labelH))
        snackbar.show()
    }

    /**
     * Uses the shared dialogTitle string as the title and the messageId string as the body.
     */
    fun showDialogWithTitle(
        messageId: Int,
        messageType: MessageType,
        positiveButtonId: Int,
        positiveClickListener: View.OnClickListener?,
        negativeButtonId: Int,
        negativeClickListener: View.OnClickListener?
    ) {
        val activity = mApp.currentActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        val title = activity.getString(ResourceIds.dialogTitle)
        val message = activity.getString(messageId)
        displayDialog(
            title,
            message,
            messageType,
            positiveButtonId,
            positiveClickListener,
            negativeButtonId,
            negativeClickListener
        )
    }

    /**
     * Returns without recording stats when there is no live activity. Otherwise it records stats
     * on the caller's thread and posts the dialog build to the UI thread.
     */
    fun displayDialog(
            title: String?,
            message: String?,
            messageType: MessageType,
            textButtonPositive: Int,
            positiveClickListener: View.OnClickListener?,
            textButtonNegative: Int,
            negativeClickListener: View.OnClickListener?
    ) {
        val activity = mApp.currentActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        recordStats(messageType, message)
        activity.runOnUiThread {
            buildAndShowDialog(
                    activity,
                    title,
                    message,
                    textButtonPositive,
                    textButtonNegative,
                    positiveClickListener,
                    negativeClickListener
            )
        }
    }

    /**
     * Shows a single-button error dialog, because the negative id 0 omits the second button.
     */
    fun showGenericError(clickListener: View.OnClickListener?) {
        showDialogWithTitle(
            ResourceIds.genericErrorMessage,
            MessageType.ErrorType(),
            ResourceIds.confirmButtonLabel,
            clickListener,
            0,
            null
        )
    }

    /**
     * Works like showGenericError, but the caller's text is both shown and recorded in the error
     * event.
     */
    fun showErrorWithMessage(clickListener: View.OnClickListener?, message: String?) {
        val activity = mApp.currentActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        val title = activity.getString(ResourceIds.dialogTitle)
        displayDialog(
            title,
            message,
            MessageType.ErrorType(),
            ResourceIds.confirmButtonLabel,
            clickListener,
            0,
            null
        )
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(MessageClientManager::class.java)
    }

}
