/*
 * Opens a URL in a custom tab, choosing the handler by asking the package manager which VIEW
 * handlers for that URL also expose the custom tabs service. openUrl builds the intent, asks
 * findCustomTabsPackage for a package, and if none is found falls back first to the
 * com.android.chrome package and then to a plain VIEW intent in a new task. It returns whether a
 * launch went through without ActivityNotFoundException.
 */
package app.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

abstract class CustomTabsLauncher {

    companion object {

        private val log = org.slf4j.LoggerFactory.getLogger(CustomTabsLauncher::class.java)

        /**
         * Returns the first package, in the order queryIntentActivities lists them, whose handler
         * also resolves the custom tabs service intent, or null when none does. Once a package is
         * kept, no later one replaces it, and the loop stops early if the kept one is
         * com.android.chrome. Example: handlers A (no service), B (service), com.android.chrome
         * (service) give B.
         */
        private fun findCustomTabsPackage(context: Context, url: String): String? {
            val standardViewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val queryIntentActivities =
                context.packageManager.queryIntentActivities(standardViewIntent, 0)
            var customTabsPackage: String? = null
            for (resolveInfo in queryIntentActivities) {
                val serviceIntent = Intent()
                serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                serviceIntent.`package` = resolveInfo.activityInfo.packageName
                // check if service resolves
                if (context.packageManager.resolveService(serviceIntent, 0) != null) {
                    if (customTabsPackage == null || customTabsPackage == "com.android.chrome") {
                        customTabsPackage = resolveInfo.activityInfo.packageName
                    }
                    if (customTabsPackage == "com.android.chrome") {
                        break
                    }
                }
            }
            return customTabsPackage
        }

        /**
         * utility function to launch an url in an custom tabs application if one is present.
         * @param url the url to launch
         * @param builder builder of the custom tabs intent, a default one is used when null
         * @return true if the url was launched, false otherwise
         */
        fun openUrl(activity: Activity, url: String, builder: CustomTabsIntent.Builder?): Boolean {
            val builderNonNull = if (builder == null) {
                CustomTabsIntent.Builder()
            } else {
                builder
            }

            val customTabsIntent = builderNonNull.build()
            val packageName = findCustomTabsPackage(activity, url)

            var result = false
            if (packageName != null) {
                // setPackage changes the intent held inside customTabsIntent, so launchUrl opens
                // only in the package that was found.
                customTabsIntent.intent.setPackage(packageName)
                customTabsIntent.launchUrl(activity, Uri.parse(url))
                result = true
            } else {
                // try with google chrome
                try {
                    customTabsIntent.intent.setPackage("com.android.chrome")
                    customTabsIntent.launchUrl(activity, Uri.parse(url))
                    result = true
                } catch (e: ActivityNotFoundException) {
                    // Last resort, used only when the com.android.chrome package cannot take the
                    // custom tab: a plain VIEW intent that any installed handler may open, started
                    // in a new task.
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        activity.startActivity(browserIntent, null)
                        result = true
                    } catch (activityNotFoundException: ActivityNotFoundException) {
                        result = false
                    }
                }
            }

            return result
        }
    }
}
