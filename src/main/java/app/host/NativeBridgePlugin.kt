/*
 * Receives Pigeon host-API calls from the Flutter side and turns each one into an action on the
 * activity given at construction, which is the only state the plugin holds. The plugin registers
 * itself as the handler when attached to an engine and unregisters on detach, so calls arrive only
 * between those two events. Each handler unpacks nullable message fields and either builds a
 * Bundle or argument object for the activity's navigation methods or passes the values on to the
 * calendar and PDF helpers.
 */
package app.host

import accounts.BundleUtils
import accounts.PdfFiles
import android.os.Bundle
import app.brirenex.IntentLauncher
import app.resources.MainActivity
import app.resources.SelfcareApplication
import app.util2.CalendarEventHelper
import com.welvelia.android.selfcare.views.SelfcareMapsFragment
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.slf4j.LoggerFactory

/**
 * Flutter plugin serving the host API called from Flutter: toolbar parameters,
 * calendar events, screen navigation, maps, browser links and PDF documents.
 */
class NativeBridgePlugin(private val mActivity: MainActivity) :
    FlutterPlugin,
        PigeonMessages.NavigationHostApi {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        PigeonMessages.NavigationHostApi.setUp(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Setting a null handler stops messages on this messenger from reaching this instance
        // after detach.
        PigeonMessages.NavigationHostApi.setUp(binding.binaryMessenger, null)
    }

    override fun setNavigationContextParams(arg: PigeonMessages.ToolbarParams) {
        val argsBuilder = BundleUtils.Builder()
        // Without a title the bundle stays empty, but launchWhenStarted is still called.
        arg.toolbarTitle?.let {
            argsBuilder.putSerializable("b_title", it)
        }
        mActivity.launchWhenStarted(argsBuilder.bundle)
    }

    override fun addToCalendar(arg: PigeonMessages.CalendarEventParams) {
        val startTimeMillis = arg.startTimeMillis
        val endTimeMillis = arg.endTimeMillis
        val title = arg.title
        val description = arg.description
        val location = arg.location

        // A missing start, end or title drops the event without notice; description and location
        // may be null.
        if (startTimeMillis != null &&
            endTimeMillis != null &&
            title != null) {
            CalendarEventHelper.addCalendarEvent(
                startTimeMillis,
                endTimeMillis,
                title,
                description,
                location,
                mActivity
            )
        }
    }

    override fun loadHostScreen(arg: PigeonMessages.ScreenParams) {
        val data = arg.data
        if (data != null) {
            val argsBundle = Bundle().apply {
                // Only non-null keys whose values are Strings are copied, so data {"id": "7", "n":
                // 3} yields a bundle holding only id.
                data.keys.forEach { key ->
                    if (key != null) {
                        val value = data[key]
                        if (value is String) {
                            putString(key.toString(), value)
                        }
                    }
                }
            }
            mActivity.navigateToView(arg.viewKey ?: "", argsBundle)
        } else {
            // Without data the activity receives a null bundle rather than an empty one.
            mActivity.navigateToView(arg.viewKey ?: "", null)
        }
    }

    override fun launchMaps(arg: PigeonMessages.MapsParams) {
        val name = arg.name
        val lat = arg.lat
        val lng = arg.lng
        // Both coordinates are required; otherwise MAPS_PARAMS is stored as null and the "/maps"
        // screen still opens.
        val mapsParams = if (lat != null && lng != null) {
            SelfcareMapsFragment.MapsParams(
                name,
                lat,
                lng
            )
        } else {
            null
        }

        val argsBundle = Bundle().apply {
            putSerializable("MAPS_PARAMS", mapsParams)
        }
        mActivity.navigateToView("/maps", argsBundle)
    }

    override fun loadBrowser(arg: PigeonMessages.BrowserParams) {
        // The url is appended to a route prefix, so "a/b" becomes "/_openbrowser/a/b".
        mActivity.openBrowserLink("/_openbrowser/" + arg.url)
    }

    override fun loadPdf(arg: PigeonMessages.PdfParams) {
        // The file name always evaluates to "doc_1".
        val uri = PdfFiles.savePdf(
            mActivity.applicationContext,
            "doc_" + 1,
            arg.bodyBytes
        )
        // The cast throws ClassCastException unless the application object is a
        // SelfcareApplication.
        IntentLauncher.openPdf(
            mActivity.applicationContext as SelfcareApplication,
            uri,
            null
        )
    }

    companion object {
        private val logger = LoggerFactory.getLogger(NativeBridgePlugin::class.java)
    }
}
