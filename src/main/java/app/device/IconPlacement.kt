package app.device

import android.content.Context
import android.os.Build
import com.dalrera.android.services.core.utils.DeviceIdentifier

/**
 * The device as a support report names it: the install's identifier, the maker and model, and the
 * Android version.
 */
object IconPlacement {

    @JvmStatic
    fun deviceId(context: Context): String? = DeviceIdentifier.getDeviceId(context)

    @JvmStatic
    fun deviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    fun deviceVersion(): String = Build.VERSION.RELEASE ?: ""
}
