package device

import android.content.Context
import android.os.Build

/**
 * What the sign-in calls say about the device in their user agent.
 */
object DeviceInfo {

    /** The system's name, release and API level, with no character a header would refuse. */
    @JvmStatic
    fun getDeviceDetails(context: Context): String =
        "Android ${Build.VERSION.RELEASE} API ${Build.VERSION.SDK_INT}".replace(Regex("[^A-Za-z0-9._ -]"), "")
}
