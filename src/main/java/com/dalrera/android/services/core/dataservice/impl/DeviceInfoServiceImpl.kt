/*
 * Assembles Device records that describe the current handset. collectDeviceInfo switches to
 * dispatcherIO and fills fields according to three flags, while getDeviceInfo and fetchDeviceInfo
 * fill a smaller set of fields on the caller's context. Reading an identifier depends on the
 * account type reported by the ServicesCallback, unless the caller allows unidentified use. Name
 * and version come from the callback first and fall back to Build constants.
 */
package com.dalrera.android.services.core.dataservice.impl

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import app.core.UtcDateUtils
import app.init.ServicesCallback
import app.init.ServicesInitializer
import app.xms.AppPackageInfo
import com.dalrera.android.services.core.dataservice.DeviceInfoService
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.utils.DeviceIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import kotlin.coroutines.CoroutineContext

class DeviceInfoServiceImpl(
    private val context: Context,
    private val dalreraServicesCoreCallback: ServicesCallback,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : DeviceInfoService {

    companion object {
        private val logger = LoggerFactory.getLogger(DeviceInfoServiceImpl::class.java)

        /**
         * Divides bytes by 1,000,000, so sizes are decimal megabytes truncated toward zero; for
         * example, 1,000,000 blocks of 4096 bytes give 4096.
         */
        private fun computeTotalSpaceMb(fs: StatFs): Long =
            fs.blockCountLong * fs.blockSizeLong / 1000000

        private fun computeAvailableSpaceMb(fs: StatFs): Long =
            fs.availableBlocksLong * fs.blockSizeLong / 1000000

        private fun computeTotalMemoryMb(context: Context): Long {
            // Returns 0 when the activity service is not available.
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE)
                as ActivityManager? ?: return 0L
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo.totalMem / 1000000
        }

        /**
         * A null or empty identifier is replaced by the fixed string "generic_error_device_id", so
         * callers always get a non-empty value.
         */
        private fun readDeviceId(context: Context): String =
            DeviceIdentifier.getDeviceId(context)?.takeIf { it.isNotEmpty() } ?: "generic_error_device_id"
    }

    override fun getDeviceId(allowUnidentified: Boolean): String? {
        // When allowUnidentified is false, only an IDENTIFIED account gets an id; any other
        // account type returns null.
        if (allowUnidentified || dalreraServicesCoreCallback.getAccountType() == ServicesInitializer.AccountType.IDENTIFIED) {
            return readDeviceId(context)
        }
        return null
    }

    override suspend fun collectDeviceInfo(
        withSystemInfo: Boolean,
        withId: Boolean,
        withStorage: Boolean
    ): Device = withContext(dispatcherIO) {

        val device = Device()

        if (withSystemInfo || withId) {
            device.id = readDeviceId(context)
        }

        if (withSystemInfo) {
            // Wall-clock time minus the time since boot gives an estimate of when the device last
            // restarted.
            val lastRestart = System.currentTimeMillis() - SystemClock.elapsedRealtime()
            device.lastReboot = UtcDateUtils.formatCompactUtc(lastRestart)
            device.device = Build.DEVICE
            device.version = dalreraServicesCoreCallback.softwareVersion ?: Build.DISPLAY
            device.ramInMb = computeTotalMemoryMb(context)

            // The version name and first install time are read for the Google Play services
            // package; the install date stays null when no install time is returned.
            device.playServicesVersion =
                AppPackageInfo.getVersionName(context, "com.google.android.gms")
            device.playServicesInstallDate =
                AppPackageInfo.getFirstInstallTime(context, "com.google.android.gms")
                    ?.let { UtcDateUtils.formatCompactUtc(it) }
        }

        // Name and manufacturer are filled whatever the flags are.
        device.name = dalreraServicesCoreCallback.deviceName ?: Build.MODEL
        device.manufacturer = Build.MANUFACTURER

        if (withSystemInfo || withStorage) {
            try {
                val fs = StatFs(Environment.getDataDirectory().absolutePath)
                device.totalSpaceInMb = computeTotalSpaceMb(fs)
                // Free space is collected only with system info; withStorage on its own records
                // only total space.
                if (withSystemInfo) {
                    device.freeSpaceInMb = computeAvailableSpaceMb(fs)
                }
            } catch (exception: IllegalArgumentException) {
                // Storage sizes are left unset
            }
        }

        return@withContext device
    }

    override fun getDeviceInfo(identifiedOnly: Boolean): Device {
        val device = Device()
        if (identifiedOnly) {
            // When identifiedOnly is true and the account is of any other type, the returned
            // Device has none of the fields set here.
            if (dalreraServicesCoreCallback.getAccountType() != ServicesInitializer.AccountType.IDENTIFIED) {
                return device
            }
        }

        device.id = readDeviceId(context)

        return device
    }

    /**
     * Unlike collectDeviceInfo, this does no dispatcher switch, so it runs on the caller's
     * context.
     */
    override suspend fun fetchDeviceInfo(withId: Boolean): Device {
        val device = Device()

        if (withId) {
            device.id = readDeviceId(context)
            device.version = dalreraServicesCoreCallback.softwareVersion ?: Build.DISPLAY
        }

        device.name = dalreraServicesCoreCallback.deviceName ?: Build.MODEL
        device.manufacturer = Build.MANUFACTURER

        return device
    }

}
