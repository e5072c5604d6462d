/*
 * Opens a sibling app chosen by the active brand flags: it starts that app with a referrer extra
 * and a deep link, or sends the user to its store listing when it is not installed. Every launch
 * path asks the package manager for a launch intent, and a null intent is treated as "not
 * installed". launchApp picks the other brand's app and adds a data URI built from a scheme, a
 * path and optional line credentials. It returns whether an activity or store page was started.
 * showDialog builds fixed-content dialogs whose buttons dismiss and release the dialog, and some
 * buttons also open a web page and finish the activity.
 */
package app.brirenex

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.account.Line
import app.config2.UiConstants
import brand.Brand
import flavor.FeatureFlags
import com.welvelia.android.redmoncompte.R
import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.Referrer

/**
 * Helper to open the other app on the Play Store or launch it through its deeplink
 */
object AppLauncher {
    private val logger = org.slf4j.LoggerFactory.getLogger(AppLauncher::class.java)
    private const val MON_COMPTE_PACKAGE = "com.welvelia.android.moncompte"
    private const val RED_MON_COMPTE_PACKAGE: String = "com.welvelia.android.redmoncompte"

    /**
     * Returns null when the package is not installed or has no launcher activity, and the install
     * checks and both launch paths rely on that null.
     */
    private fun getLaunchIntent(context: Context, packageName: String): Intent? {
        val packageManager = context.packageManager
        return packageManager.getLaunchIntentForPackage(packageName)
    }

    /**
     * Package name of the running brand's own app, sent as the source inside the referrer attached
     * to deep-link launches.
     */
    private val appPackage: String
        /**
         * Returns the current app Android package name
         * @return Android package name
         */
        get() {
            return if (FeatureFlags.isPrimaryBrand())
                MON_COMPTE_PACKAGE
            else if (FeatureFlags.isSecondaryBrand())
                RED_MON_COMPTE_PACKAGE
            else
                ""
        }

    private fun openPlayStore(context: Context, packageName: String): Boolean {
        try {
            val uri = Uri.parse(java.lang.String.format("market://details?id=%1\$s", packageName))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            // fallback to the Play Store web url
        }
        // This is reached only after the market-scheme attempt threw. An exception here is
        // swallowed as well, so the method then ends with false.
        try {
            val uri = Uri.parse(java.lang.String.format("http://play.google.com/store/apps/details?id=%1\$s", packageName))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
        }
        return false
    }

    /**
     * Opens an app of the operator's catalogue: launched with [referrer] when it is installed, else
     * its store page.
     */
    fun openApplication(context: Context, referrer: Referrer, packageName: String): Boolean {
        // A null launch intent means the app is missing, so the result is whatever the store
        // fallback returns. Otherwise the referrer is added and true is returned, with no catch
        // around the start.
        val intent = getLaunchIntent(context, packageName) ?: return openPlayStore(context, packageName)
        Referrer.putReferrerExtra(intent, referrer)
        context.startActivity(intent)
        return true
    }

    private fun openRedMonCompteOnStore(context: Context): Boolean {
        return openPlayStore(context, RED_MON_COMPTE_PACKAGE)
    }

    private fun openMonCompteOnStore(context: Context): Boolean {
        return openPlayStore(context, MON_COMPTE_PACKAGE)
    }

    /**
     * Installed here means the package has a launch intent, so an installed app without a launcher
     * activity counts as absent.
     */
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val intent = getLaunchIntent(context, packageName)
        return intent != null
    }

    /**
     * A null context gives false instead of throwing, so callers holding a possibly null context
     * can call this directly.
     */
    fun isRedMonCompteInstalled(context: Context?): Boolean {
        if (context != null) {
            return isPackageInstalled(context, RED_MON_COMPTE_PACKAGE)
        }
        return false
    }

    fun isMonCompteInstalled(context: Context?): Boolean {
        if (context != null) {
            return isPackageInstalled(context, MON_COMPTE_PACKAGE)
        }
        return false
    }

    private fun launchAppDeepLink(context: Context, path: String?, line: Line?, packageName: String, sch: String): Boolean {
        val intent = getLaunchIntent(context, packageName)
        if (intent != null) {
            try {
                Referrer.putReferrerExtra(intent, Referrer.BrireNexReferrer(appPackage, path))
                if (path != null) {
                    if (line == null) {
                        intent.data = Uri.parse(sch + path)
                    } else {
                        val params = "_identity=" + Uri.encode(line.login) + "&line=" + Uri.encode(line.validToken)
                        intent.data = Uri.parse(sch + path + "?" + params)
                    }
                }

                context.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
            }
        }
        return false
    }

    /**
     * The primary brand opens the red app and the secondary brand the other one, each by deep link
     * when installed or by its store page otherwise. With neither flag set, nothing is started and
     * the result is false.
     */
    fun launchApp(context: Context, path: String?, line: Line?): Boolean {
        return if (FeatureFlags.isPrimaryBrand()) {
            launchRedMonCompte(context, path, line)
        } else if (FeatureFlags.isSecondaryBrand()) {
            launchMonCompte(context, path, line)
        } else {
            false
        }
    }

    // The app that launchApp opens for this brand is installed (the dashboard's wrong-app page).
    fun isCompanionAppInstalled(context: Context?): Boolean =
        if (FeatureFlags.isPrimaryBrand()) isRedMonCompteInstalled(context)
        else if (FeatureFlags.isSecondaryBrand()) isMonCompteInstalled(context)
        else false

    /**
     * Falls back to the store listing when the app is missing, so the result is false only if
     * neither a launch nor a store page succeeds.
     */
    private fun launchRedMonCompte(context: Context, path: String?, line: Line?): Boolean {
        return if (isRedMonCompteInstalled(context))
            launchRedMonCompteDeepLink(context, path, line)
        else openRedMonCompteOnStore(context)
    }

    private fun launchMonCompte(context: Context, path: String?, line: Line?): Boolean {
        return if (isMonCompteInstalled(context))
            launchMonCompteDeepLink(context, path, line)
        else openMonCompteOnStore(context)
    }

    /**
     * A null path becomes "/dashboard", so the launched app always receives a data URI from this
     * route.
     */
    private fun launchRedMonCompteDeepLink(context: Context, path: String?, line: Line?): Boolean {
        return if (isRedMonCompteInstalled(context))
            launchAppDeepLink(
                    context,
                    path ?: "/dashboard", line,
                    RED_MON_COMPTE_PACKAGE,
                    "redmoncompte://app"
            )
        else false
    }

    /**
     * Works like the red-app variant but uses the other package and its own scheme.
     */
    private fun launchMonCompteDeepLink(context: Context, path: String?, line: Line?): Boolean {
        return if (isMonCompteInstalled(context)) {
            launchAppDeepLink(
                    context,
                    path ?: "/dashboard", line,
                    MON_COMPTE_PACKAGE,
                    "sfrmoncompte://app"
            )
        } else false
    }

    /**
     * JvmStatic lets Java callers invoke AppLauncher.showDialog directly. Ids 86 and 87 show a
     * message with a site button that opens a tracked page and finishes the activity. Id 88 shows
     * a message with a button opening a page that depends on the color scheme. All three dialogs
     * start from buildDialog.
     */
    @JvmStatic
    fun showDialog(activity: Activity, id: Int) {
        // Dialog ids handled by this helper; any other id shows nothing
        when (id) {
            86 ->{
                val crossInstallDialog: ActionDialog = buildDialog(activity)
                crossInstallDialog.setMessage(R.string.brirenex_redmoncompte_install_dialog_desc)
                crossInstallDialog.setPositiveAction(R.string.go_to_site) { view -> onWebsiteClicked(crossInstallDialog, activity, view) }
                crossInstallDialog.show()
            }
            87 ->{
                val crossInstallDialog: ActionDialog = buildDialog(activity)
                crossInstallDialog.setMessage(R.string.chat_icon_dialog_description)
                crossInstallDialog.setPositiveAction(R.string.go_to_site) { view -> onOtherWebsiteClicked(crossInstallDialog, activity, view) }
                crossInstallDialog.show()
            }
            88 ->{
                val crossInstallDialog: ActionDialog = buildDialog(activity)
                crossInstallDialog.setMessage(R.string.redmoncompte_install_dialog_desc)
                crossInstallDialog.setPositiveAction(R.string.youtube) { view -> onRecoveryClicked(crossInstallDialog, activity, view) }
                crossInstallDialog.setNegativeButton(R.string.ok) { view -> onDismissClicked(crossInstallDialog, view) }
                crossInstallDialog.show()
            }
        }
    }

    /**
     * Every dialog shares this title, is marked non-cancelable, and gets an OK button that
     * dismisses and releases it. Callers then set the message and any further actions.
     */
    private fun buildDialog(activity: Activity): ActionDialog {
        val dialog = ActionDialog(activity)
        dialog.setTitle(R.string.appwording)
        dialog.setCancelable(false)
        dialog.setNegativeButton(R.string.ok) { view -> onOkClicked(dialog, view) }
        return dialog
    }

    /**
     * Dismisses and then releases the dialog, the same pair of steps that begins every button
     * handler in this object.
     */
    private fun onOkClicked(dialog: ActionDialog, view: View) {
        dialog.dismiss()
        dialog.release()
    }


    /**
     * Opens a page chosen by the current color scheme after closing the dialog. For any other
     * scheme only the dialog closes. Unlike the site handlers, this one leaves the activity open.
     */
    private fun onRecoveryClicked(dialog: ActionDialog, activity: Activity, view: View) {
        dialog.dismiss()
        dialog.release()
            when (UiConstants.colorScheme) {
                Brand.SFR_MON_COMPTE ->{
                    val selfcareApplication = activity.application as SelfcareApplication
                    IntentLauncher.openUrlDefault(selfcareApplication, "https://links.example/app-forgotten-id-1#from_noline_msg")
                }
                Brand.RED_ET_MOI ->{
                    val selfcareApplication = activity.application as SelfcareApplication
                    IntentLauncher.openUrlDefault(selfcareApplication, "https://links.example/app-forgotten-id-2#from_noline_msg")
                }
                else -> {}
            }
    }
    private fun onDismissClicked(dialog: ActionDialog, view: View) {
        dialog.dismiss()
        dialog.release()
    }
    /**
     * Opens the page through the tracked launcher with no extra data, then finishes the activity,
     * so the screen that showed the dialog closes too.
     */
    private fun onWebsiteClicked(dialog: ActionDialog, activity: Activity, view: View) {
        dialog.dismiss()
        dialog.release()
        val selfcareApplication = activity.application as SelfcareApplication
        IntentLauncher.openUrlTracked(selfcareApplication, "https://overseas-a.example", null)
        activity.finish()
    }

    private fun onOtherWebsiteClicked(dialog: ActionDialog, activity: Activity, view: View) {
        dialog.dismiss()
        dialog.release()
        val selfcareApplication = activity.application as SelfcareApplication
        IntentLauncher.openUrlTracked(selfcareApplication, "https://overseas-b.example", null)
        activity.finish()
    }
}
