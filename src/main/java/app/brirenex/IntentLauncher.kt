/*
 * Builds and launches Android intents for sharing text, dialing, mail, PDF viewing and the system
 * settings screens, and opens web pages in a Custom Tab. URL opening goes from openUrl or
 * openUrlDefault through openUrlTracked or openUrlTrackedWithCallback into openUrlWithToken. For
 * portal hosts with a stored token, that method wraps the target in a login URL, then opens it
 * through openCustomTab and reports the given event and callback to the statistics tracker. The
 * dial, mail and PDF launchers start from the application context with FLAG_ACTIVITY_NEW_TASK, and
 * send their event only after startActivity returns without throwing.
 */
package app.brirenex

import accounts.PdfFiles
import accounts.ProductTypes
import analytics.BaseEvent
import analytics.SimpleEvent
import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import app.browser.CustomTabsLauncher
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.telecom.Line
import com.welvelia.android.selfcare.webservice.CasWebService
import com.welvelia.android.theme.widget.ThemedToast
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Factory for [android.content.Intent] objects
 */
object IntentLauncher {

    private val LOG = org.slf4j.LoggerFactory.getLogger(IntentLauncher::class.java)

    /** Flags for a PendingIntent: FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE */
    @JvmStatic
    val intentFlags: Int
        get() =
            PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
    /**
     * Link categories; parse maps a null or unknown name, including one differing only in case, to
     * autre instead of throwing.
     */
    enum class LinkType {
        web, selfcare, app, alert, autre;

        companion object {
            fun parse(string: String?): LinkType {
                // valueOf throws IllegalArgumentException for names outside the constants, and the
                // catch turns that into the autre fallback, e.g. parse("web") gives web while
                // parse("Web") gives autre.
                try {
                    if (string != null) {
                        val linkType = valueOf(string)
                        if (linkType != null) {
                            return linkType
                        }
                    }
                } catch (_: Exception) {
                }
                return autre
            }
        }
    }

    /**
     * Wraps an ACTION_SEND text/plain intent in a chooser titled dialogTitle and returns it
     * unstarted; the recipient is added only when emailTo is non-null, as a one-element array
     * because EXTRA_EMAIL takes a String array.
     */
    @JvmStatic
    fun createShareIntent(text: String?, emailSubject: String?, emailTo: String?, dialogTitle: String?): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (emailTo != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailTo))
        }

        return Intent.createChooser(intent, dialogTitle)
    }

    /**
     * A null URI or one without a scheme yields false; otherwise the result comes from comparing
     * the scheme with the literal "tel:" (isMailtoUri does the same with "mailto:").
     */
    @JvmStatic
    fun isTelUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        val scheme = uri.scheme
        return scheme != null && "tel:".startsWith(scheme)
    }

    @JvmStatic
    fun isMailtoUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        val scheme = uri.scheme
        return scheme != null && "mailto:".startsWith(scheme)
    }

    private fun isPortalHost(url: String): Boolean {
        try {
            val uri = Uri.parse(url)
            val host = uri.host
            if (host != null) {
                return host.endsWith(".portal.example")
                        || host.endsWith(".mobile-portal.example")
            }
        } catch (_: Exception) {

        }
        return false
    }

    /**
     * Open an url in CustomTab from a url
     * events are sent too.
     */
    @JvmStatic
    fun openUrl(application: SelfcareApplication, url: String?) {
        // Delegates with openUrlDefault's default event: category user_action, action open_url,
        // label the url.
        openUrlDefault(application, url)
    }

    /**
     * Open an url in CustomTab from a url
     * events are sent too.
     */
    @JvmStatic
    fun openUrlTracked(application: SelfcareApplication, url: String?, event: SimpleEvent?) {
        val selfcareSession = application.controller.lineSelectionController
        val line = selfcareSession.currentStateItem
        // Always asks for token wrapping, and passes the currently selected line so its number can
        // be sent with the token.
        openUrlWithToken(application, url, true, line, event, null)
    }

    /**
     * Open an url in CustomTab from a url
     * events are sent too.
     */
    @JvmStatic
    fun openUrlTrackedWithCallback(application: SelfcareApplication, url: String?, event: SimpleEvent?, callback: BaseEvent?) {
        val selfcareSession = application.controller.lineSelectionController
        val line = selfcareSession.currentStateItem
        openUrlWithToken(application, url, true, line, event, callback)
    }

    /**
     * Open an url in CustomTab from a url with token include in
     * events are sent too.
     * Use *withToken* = false to not add token
     */
    @JvmStatic
    fun openUrlWithToken(application: SelfcareApplication, url: String?, withToken: Boolean, line: Line?,
                         event: SimpleEvent?, callback: BaseEvent?) {
        var url = url
        // Null or empty URLs return before anything is opened or tracked.
        if (url == null || url.isEmpty()) {
            return
        }


        val applicationComponent = application.appComponent
        val authRepository = applicationComponent.getBillingDetails()
        val token = authRepository.tag
        // Add token if needed
        if (withToken && token != null && isPortalHost(url)) {
            // Wrapping happens only when requested, a token is stored and the host is a portal
            // host; any other URL opens unchanged.
            try {
                val urlFactory = CasWebService(application.clientFactory, application)
                // The line number is sent only when ProductTypes.isLandlineNumber accepts it; a
                // null line, null number or other number sends an empty ligne value.
                var lineForToken: String? = ""
                if (line != null) {
                    lineForToken = line.number
                    if (lineForToken == null) {
                        lineForToken = ""
                    }
                    if (!ProductTypes.isLandlineNumber(lineForToken)) lineForToken = ""
                }
                val session = application.controller.lineSelectionController
                val telecomLine = session.currentStateItem
                val session2 = application.controller.lineSelectionController
                val telecomLine2 = session2.currentStateItem

                val cmd = telecomLine2?.refCommand
                val logoutUrlBuilder = StringBuilder()

                // No separator is inserted after logoutUrl, so the result reads logoutUrl +
                // "token=…&ligne=…[&cmd=…]&target=…", each value UTF-8 URL-encoded.
                logoutUrlBuilder.append(urlFactory.logoutUrl)
                logoutUrlBuilder.append("token=")
                logoutUrlBuilder.append(URLEncoder.encode(token, "UTF-8"))
                logoutUrlBuilder.append("&ligne=")
                logoutUrlBuilder.append(URLEncoder.encode(lineForToken, "UTF-8"))
                // cmd comes from the currently selected line, not from the line argument, and is
                // appended only while that line is in activation and cmd is non-empty.
                if (telecomLine != null && telecomLine.isInActivation) {
                    if (cmd != null && cmd.isNotEmpty()) {
                        logoutUrlBuilder.append("&cmd=")
                        logoutUrlBuilder.append(URLEncoder.encode(cmd, "UTF-8"))
                    }
                }
                logoutUrlBuilder.append("&target=").append(URLEncoder.encode(url, "UTF-8"))
                // Build
                val logoutUrl = logoutUrlBuilder.toString()

                url = String.format(urlFactory.loginUrl!!, URLEncoder.encode(logoutUrl, "UTF-8"))

            } catch (e: UnsupportedEncodingException) {
                /* Silent */
            }

        }
        val uri = Uri.parse(url)



        // Nothing opens when there is no current activity, yet the tracking below still runs.
        openCustomTab(application, uri)


        if (event != null) {
            val source = event.label
            val sourceCleaned = source?.substringBefore('?')

            application.controller.statisticsTracker.sendCustomEvent(event.category,
                    event.action,
                    sourceCleaned)
        }
        if (callback != null) {
            application.controller.statisticsTracker.track(callback)
        }

    }


    /**
     * The default event is built on each call with the url as label; passing null explicitly sends
     * no event.
     */
    @JvmStatic
    fun openUrlDefault(application: SelfcareApplication, url: String?,
                       event: SimpleEvent? = SimpleEvent("user_action",
                               "open_url",
                               url)) {

        openUrlTracked(application, url, event)

    }


    /**
     * Launch a Dial Intent
     */
    @JvmStatic
    fun dialNumber(application: SelfcareApplication, uri: Uri?, event: SimpleEvent?) {

        // A null URI does nothing; devices without telephony get no_phone before the URI is
        // checked, and non-tel URIs get invalid_phone.
        if (uri != null) {
            if (!application.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                ThemedToast.makeText(application, ResourceIds.no_phone, Toast.LENGTH_SHORT).show()
            } else {
                if (isTelUri(uri)) {
                    try {
                        // ACTION_DIAL only fills in the dialer, so no CALL_PHONE permission is
                        // needed; NEW_TASK is required because the application context starts it.
                        // A failing launch is swallowed and sends no event.
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        application.startActivity(intent)
                        if (event != null) {
                            application.sendStatistic(event.category, event.action, event.label)
                        }
                    } catch (_: Exception) {
                    }

                } else {
                    ThemedToast.makeText(application, ResourceIds.invalid_phone, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Needs the foreground activity held by SelfcareApplication.currentActivity; the tab shows the
     * page title and hides its URL bar on scroll.
     */
    private fun openCustomTab(activity: SelfcareApplication, uri: Uri) {
        val mainActivity = activity.currentActivity

        if (mainActivity != null) {
            val builder = CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .setUrlBarHidingEnabled(true)
            CustomTabsLauncher.openUrl(mainActivity, uri.toString(), builder)
        }

    }

    /**
     * Launch a Email Intent
     */
    @JvmStatic
    fun openMailto(application: SelfcareApplication, uri: Uri?, event: SimpleEvent?) {
        // A null URI returns silently and a non-mailto URI shows invalid_mailto; launch failures
        // are swallowed and skip the event.
        if (uri == null) {
            return
        }
        if (!isMailtoUri(uri)) {
            ThemedToast.makeText(application, ResourceIds.invalid_mailto, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
            if (event != null) {
                application.sendStatistic(event.category, event.action, event.label)
            }
        } catch (_: Exception) {
        }

    }

    /**
     * Display a PDF with an installed viewer,
     * a message is shown when none is found.
     */
    @JvmStatic
    fun openPdf(application: SelfcareApplication, pdfPath: String, event: SimpleEvent?) {

        // Only ActivityNotFoundException is caught, giving a long toast; other exceptions from
        // PdfFiles.createViewPdfIntent or startActivity propagate to the caller.
        try {
            val intent = PdfFiles.createViewPdfIntent(application, pdfPath)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
            if (event != null) {
                application.sendStatistic(event.category, event.action, event.label)
            }
        } catch (anf: ActivityNotFoundException) {
            ThemedToast.makeText(application, ResourceIds.pdf_reader_not_found, Toast.LENGTH_LONG).show()
        }

    }

    fun openAppSettings(activity: Activity) {
        //open application info screen
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", activity.packageName, null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    /**
     * Targets this app's notification page by package extra; when no activity handles that action,
     * the app details screen opens instead, and exceptions from that fallback are not caught.
     */
    fun openNotificationSettings(activity: Activity) {
        //open notification settings screen
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        try {
            activity.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // Fallback
            openAppSettings(activity)
        }

    }

}
