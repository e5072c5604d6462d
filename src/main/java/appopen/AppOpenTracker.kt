package appopen

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.Referrer
import poll.repository.EventTracker

/**
 * Opens another installed app from an alert (for the push router): its launcher, or its
 * [deepLink] when one is given, with the alert's referrer;
 * the opening is reported to the event store.
 */
object AppOpenTracker {

    fun openApp(context: Context, events: EventTracker, referrer: Referrer.PushReferrer, packageName: String, deepLink: String?): Boolean {
        val intent = if (deepLink != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(Uri.decode(deepLink))).setPackage(packageName)
        } else {
            context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        }
        Referrer.putReferrerExtra(intent, referrer)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            events.onEvent(Event.newBuilder().type("push").key("open_app").value(packageName).build())
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
