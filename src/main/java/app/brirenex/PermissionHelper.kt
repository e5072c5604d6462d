/*
 * Checks runtime permissions, requests them with an optional rationale dialog, and logs their
 * grant state to analytics. Requests go through showPermissionRequest, which either posts a
 * delayed request on the main looper or calls requestWithRationale at once. That method shows a
 * dialog only when rationale text is given and the system says a rationale is due for the first
 * permission. The notification request first waits for a poll from the auth store, and asks only
 * once its launch count reaches two.
 */
package app.brirenex

import analytics.SunEvent
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import app.core.CoreDataServiceInjector
import app.resources.MainActivity
import app.resources.ResourceIds
import com.dalrera.android.services.common.api.data.Poll
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.theme.widget.ThemedDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PermissionHelper {


    private fun hasPermission(context: Context, permission: String): Boolean {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasCoarseLocation(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun hasFineLocation(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun hasPhoneStatePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE)
    }

    private fun hasBackgroundLocation(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    @JvmStatic
    fun hasCallPhonePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.CALL_PHONE)
    }

    private fun hasPostNotifications(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Uses request code 3, no delay and a rationale string; the outcome arrives in the activity's
     * onRequestPermissionsResult.
     */
    @JvmStatic
    fun requestCallPermission(activity: MainActivity) {
        showPermissionRequest(activity, arrayOf(Manifest.permission.CALL_PHONE), activity.getString(ResourceIds.permission_call_phone_content), 3, 0)
    }

    @JvmStatic
    fun requestNotificationPermission(activity: MainActivity) {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); on older
        // versions, or when already granted, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The work moves straight to Main because LiveData.observe must be called on the
                // main thread; the observer is bound to the activity's lifecycle.
                CoroutineScope(Dispatchers.Default).launch {
                    withContext(Dispatchers.Main) {
                        val pollData = CoreDataServiceInjector.requireInstance().authStore.observeVotes()
                        pollData.observe(activity, { poll ->
                            checkPollAndRequest(pollData, activity, poll)
                        })
                    }
                }
            }
        }
    }

    private fun checkPollAndRequest(pollData: LiveData<Poll?>, activity: MainActivity, poll: Poll?) {
        // Removing the observers on the first emission makes the check run once per request call,
        // even if the poll changes later.
        pollData.removeObservers(activity)
        // With launchCount 1 nothing is asked; with 2 or more the request goes out with code 0, no
        // rationale and a 2000 ms delay.
        if (poll != null && poll.launchCount >= 2) {
            showPermissionRequest(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), null, 0, 2000)
        }
    }

    private fun showPermissionRequest(activity: MainActivity, permissions: Array<String>, rationalContent: String?, requestCode: Int, delayMillis: Int) {
        // The delayed request runs on the UI thread through the main looper and uses the activity
        // captured at posting time.
        if (delayMillis > 0) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ performPermissionRequest(activity, permissions, rationalContent, requestCode) }, delayMillis.toLong())
        } else {
            requestWithRationale(activity, permissions, rationalContent, requestCode)
        }
    }

    private fun performPermissionRequest(activity: MainActivity, permissions: Array<String>, rationalContent: String?, requestCode: Int) {
        requestWithRationale(activity, permissions, rationalContent, requestCode)
    }

    private fun requestWithRationale(activity: MainActivity, permissions: Array<String>, rationalContent: String?, requestCode: Int) {
        // Only permissions[0] decides whether a rationale is shown, so callers must pass a
        // non-empty array; a null rationale always requests directly.
        if (rationalContent == null || !activity.shouldShowRequestPermissionRationale(permissions[0])) {
            activity.requestPermissions(permissions, requestCode)
        } else {
            val dialog = ThemedDialog(activity)
            dialog.setTitle(ResourceIds.permission_required)
            dialog.setMessage(rationalContent)
            // Refusing only closes the dialog; accepting closes it and then issues the system
            // request with the same code.
            dialog.setNegativeButton(ResourceIds.permission_refuse) { view -> dismissDialog(dialog, view) }
            dialog.setPositiveButton(ResourceIds.permission_accept) { view ->
                requestAfterRationale(dialog, activity, permissions, requestCode, view)
            }
            dialog.show()
        }
    }

    private fun dismissDialog(dialog: ThemedDialog, view: View) {
        dialog.dismiss()
    }

    private fun requestAfterRationale(dialog: ThemedDialog, activity: MainActivity, permissions: Array<String>, requestCode: Int, view: View) {
        dialog.dismiss()
        activity.requestPermissions(permissions, requestCode)
    }

    /**
     * Sends one event per permission whose third argument reads like
     * "android.permission.ACCESS_FINE_LOCATION:true": three on every version, a fourth for
     * background location from Android 10 (Q) and a fifth for notifications from Android 13.
     */
    fun logPermissionStates(context: Context, statManager: StatisticsTracker) {
        statManager.track(SunEvent("data_config", "permissions", Manifest.permission.ACCESS_FINE_LOCATION + ":" + hasFineLocation(context), null))
        statManager.track(SunEvent("data_config", "permissions", Manifest.permission.ACCESS_COARSE_LOCATION + ":" + hasCoarseLocation(context), null))
        statManager.track(SunEvent("data_config", "permissions", Manifest.permission.READ_PHONE_STATE + ":" + hasPhoneStatePermission(context), null))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            statManager.track(SunEvent("data_config", "permissions", Manifest.permission.ACCESS_BACKGROUND_LOCATION + ":" + hasBackgroundLocation(context), null))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            statManager.track(SunEvent("data_config", "permissions", Manifest.permission.POST_NOTIFICATIONS + ":" + hasPostNotifications(context), null))
        }
    }

    interface Callback {
        fun onComplete()
    }
}
