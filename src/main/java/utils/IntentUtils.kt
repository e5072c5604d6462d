package utils

import android.content.Intent

/**
 * How an activity was launched.
 */
object IntentUtils {

    /**
     * True for a launch from inside the app: an explicit intent (a component is named) with no
     * action, unlike the launcher's MAIN intent or a VIEW link.
     */
    @JvmStatic
    fun isInternalLaunch(intent: Intent): Boolean = intent.component != null && intent.action == null

    /** True for a launch from one of the app's notifications: their content intents carry the "i.f.c.r" flag (the chat's does). */
    @JvmStatic
    fun isFromNotification(intent: Intent): Boolean = intent.getBooleanExtra("i.f.c.r", false)
}
