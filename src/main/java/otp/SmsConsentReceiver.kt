package otp

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.os.BundleCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Handles receiving SMS consent messages through the [SmsRetrieverClient].
 *
 * This receiver listens for the `SMS_RETRIEVED` action from the SMS Retriever API.
 * It extracts the consent intent from the broadcast and makes it available for the Activity
 * to show the user a consent prompt.
 */
internal class SmsConsentReceiver(
    /**
     * A callback to be invoked with the consent [Intent].
     * The [Activity] can then use this intent to launch the consent confirmation UI.
     */
    private val onSuccess: (Intent?) -> Unit,
) : BroadcastReceiver() {
    /**
     * Forwards the consent intent for SMS Retriever broadcasts with a SUCCESS status. Every other
     * broadcast is ignored.
     */
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) return

        val extras = intent.extras
        // With no extras there is no status, and nothing matches below.
        val status = if (extras != null) {
            BundleCompat.getParcelable(extras, SmsRetriever.EXTRA_STATUS, Status::class.java)
        } else {
            null
        }
        val statusCode = status?.statusCode

        // Prompt the consent dialog from within the Activity
        when (statusCode) {
            // Any status other than SUCCESS, or a missing status, is silently dropped.
            CommonStatusCodes.SUCCESS -> {
                // The callback is still invoked when the consent intent is missing, with null.
                val consentIntent = extras?.let {
                    BundleCompat.getParcelable(it, SmsRetriever.EXTRA_CONSENT_INTENT, Intent::class.java)
                }
                // An ActivityNotFoundException thrown from the callback is caught here and
                // ignored.
                try {
                    onSuccess(consentIntent)
                } catch (e: ActivityNotFoundException) {
                    // No activity can show the consent prompt: ignored
                }
            }
        }
    }

    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(SmsConsentReceiver::class.java)
    }
}
