package app.cdn

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.content.PermissionChecker
import app.config5.AppConfig
import core.CoreCallback
import com.welvelia.android.redmoncompte.R
import app.device.ConsentListener
import app.device.IconPlacement
import app.report.ReportDispatcher
import app.support.IncludedOptionsUiModel
import app.util.PackageUtils
import app.util2.NetworkUtils
import com.dalrera.android.services.common.api.data.Event
import java.util.Locale

/**
 * Prepares support reports made of system and device information and hands them over so that
 * the user can complete and send them.
 */
class SupportReportSender(
    private val dalreraApplicationSettings: AppConfig,
    private val coreSfrCallback: CoreCallback
) : IncludedOptionsUiModel {

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(SupportReportSender::class.java)
    }

    /**
     * This function append entries generated from map.
     *
     * @param builder used to construct the report body
     * @param map     that must be displayed
     */
    private fun appendEntries(builder: StringBuilder, map: Map<String, String?>?) {
        val context = dalreraApplicationSettings.context
        if (map != null) {
            for (key in map.keys) {
                val item = String.format(
                    Locale.US,
                    context.getString(R.string.support_report_entry),
                    key,
                    map[key]
                )
                builder.append(item)
            }
        }
    }

    /**
     * Collect system information such as device manufacturer, model, android version.
     *
     * @return a map keyed by field name and the corresponding values
     */
    private fun collectSystemInfo(): Map<String, String?> {
        val context = dalreraApplicationSettings.context
        // HashMap keeps no insertion order, so the report lines come out in no fixed order.
        val map: MutableMap<String, String?> = HashMap()
        // A failure reading the manufacturer leaves this key out of the report rather than
        // aborting the collection.
        try {
            map["common.build.manufacturer"] =
                Build.MANUFACTURER
        } catch (e: Exception) {
            // Ignore any failure reading the manufacturer field
        }
        map["common.build.model"] = Build.MODEL
        map["common.build.version.release"] = Build.VERSION.RELEASE
        map["common.build.product"] = Build.PRODUCT
        map["common.network.wifi.enabled"] = ConsentListener.isWifiEnabled(context).toString()
        // Without ACCESS_NETWORK_STATE the Wi-Fi-connected and Ethernet-connected keys are left
        // out of the report rather than filled with a default.
        if (PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) == PermissionChecker.PERMISSION_GRANTED
        ) {
            map["common.network.wifi.connected"] = NetworkUtils.isWifiConnected(context).toString()
            map["common.network.ethernet.connected"] = ConsentListener.isEthernetConnected(context).toString()
        }
        map["common.network.airplane_mode"] = ConsentListener.isAirplaneMode(context).toString()
        map["common.network.roaming"] = ConsentListener.isRoaming(context).toString()
        if (PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) == PermissionChecker.PERMISSION_GRANTED
        ) {
            val connManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val mobNetInfo = connManager?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            // The APN entry is an empty string when there is no mobile network info or it has no
            // extra info.
            var userAgent = ""
            if (null != mobNetInfo) {
                userAgent = mobNetInfo.extraInfo ?: ""
            }

            map["common.network.apn"] = userAgent
        }
        return map
    }

    /**
     * Collects device identity information, such as id, name, version and SIM code
     *
     * @return a map keyed by field name and corresponding values
     */
    private fun collectDeviceIdentity(): MutableMap<String, String?> {
        val context = dalreraApplicationSettings.context
        val map: MutableMap<String, String?> = HashMap()
        var value = IconPlacement.deviceId(context)
        // A null device id is replaced by a fixed marker, so the device id key is always present.
        if (value == null) {
            value = "generic_error_device_id"
        }
        map["sun.device.id"] = value
        map["sun.device.name"] = IconPlacement.deviceName()
        map["sun.device.version"] = IconPlacement.deviceVersion()
        map["sun.sim.code"] = ConsentListener.getSimCode(context)
        return map
    }

    override fun sendReport(callback: IncludedOptionsUiModel.HelpNavigationHost?, subject: String?) {
        val context = dalreraApplicationSettings.context

        // Retrieve application info
        var appVersion: String? = "unknown"
        // Stays 0 when the package lookup fails or has no application info.
        var appNameId = 0
        try {
            val packageInfo =
                PackageUtils.getPackageInfo(context.packageManager, context.packageName, 0)
            // appVersion keeps "unknown" when the lookup fails or versionName is null.
            if (null != packageInfo.versionName) {
                appVersion = packageInfo.versionName
            }
            val applicationInfo = packageInfo.applicationInfo
            if (null != applicationInfo) {
                appNameId = applicationInfo.labelRes
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Default subject if needed
        var subject = subject
        // The default subject is built only for a null subject; an empty subject is kept as given.
        if (null == subject) {
            subject = context.getString(R.string.support_report_subject, context.getString(appNameId), appVersion)
        }

        // Prepare body
        val body = StringBuilder()

        // System and device info
        val info: MutableMap<String, String?> = HashMap()
        // Later putAll calls overwrite equal keys, so callback entries win over device entries,
        // which win over system entries.
        info.putAll(collectSystemInfo())
        info.putAll(collectDeviceIdentity())

        // Other info (optional)
        if (null != callback) {
            val reportEntries = callback.getReportEntries()
            if (reportEntries != null) {
                info.putAll(reportEntries)
            }
        }

        // Append collected info to the body
        val readOnlyInfo = info.toMap()
        appendEntries(body, readOnlyInfo)

        // Emit event
        coreSfrCallback.getEventTracker().onEvent(
            Event.newBuilder().typeUserAction().key(context.getString(R.string.support_report_event_key)).build()
        )

        // Finally hand over the report
        val content =
            context.getString(R.string.support_report_body, context.getString(R.string.support_report_header), body.toString())
        ReportDispatcher.dispatch(
            context,
            subject,
            content,
            R.string.support_report_send_title,
            R.string.support_report_send_error
        )
    }
}
