/*
 * Runs a privacy consent check when an activity starts while the app is in the foreground, unless
 * that activity was opened from a notification. isActive records that the check already ran, so
 * later starts skip it. The flag is cleared when the last activity stops while the app still
 * reports foreground, letting a later start check again. The controller is fetched through the
 * supplied function only when a check runs.
 */
package privacy2

import android.app.Activity
import apputils.AppUtils
import utils.IntentUtils
import app.lifecycle.ActivityLifecycleAdapter
import org.slf4j.LoggerFactory
import privacy.consent.PrivacyController

open class PrivacyLifecycleCallbacks(private val getPrivacyDataServiceImpl: () -> PrivacyController) :
    ActivityLifecycleAdapter() {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(PrivacyLifecycleCallbacks::class.java)
    }

    open var isActive: Boolean = false

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)

        if (!isActive) {
            val context = activity.applicationContext
            if (AppUtils.isAppInForeground(context)) {
                val intent = activity.intent
                if (intent != null && IntentUtils.isFromNotification(intent)) {
                    // Returning here leaves isActive false, so the next start that is not from a
                    // notification still runs the check.
                    return
                }
                isActive = true
                getPrivacyDataServiceImpl().checkConsent()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)

        if (activityCount() == 0) {
            val context = activity.applicationContext
            if (AppUtils.isAppInForeground(context)) {
                isActive = false
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
    }

}
