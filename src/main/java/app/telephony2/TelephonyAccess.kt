package app.telephony2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.carrier.aggregation.CellInfoMonitor

object TelephonyAccess {
    /**
     * Gets the complete list of all available cell information, including neighbor cells.
     * Requires the ACCESS_FINE_LOCATION permission to be granted.
     *
     * @return List of CellInfo objects if permission is granted, null otherwise
     */
    @SuppressLint("MissingPermission")
    fun getAllCellInfo(context: Context, telephonyManager: TelephonyManager): List<CellInfo>? {
        // Check if we have the necessary permissions
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            return null
        }

        // Safe to call the API since we've verified permissions
        return telephonyManager.getAllCellInfo()
    }

    @SuppressLint("MissingPermission")
    fun getCellLocation(context: Context, telephonyManager: TelephonyManager): CellLocation? {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }

        // Any exception from the deprecated getter becomes null. Callers cannot tell this apart
        // from a missing permission.
        return try {
            @Suppress("DEPRECATION")
            telephonyManager.cellLocation
        } catch (_: Exception) {
            null
        }
    }

    @SuppressLint("MissingPermission")
    fun getNetworkType(context: Context, telephonyManager: TelephonyManager): Int {
        val hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED

        // dataNetworkType needs READ_PHONE_STATE. Without it, the deprecated networkType is read
        // below API 30 (R); from R it needs that permission too, so NETWORK_TYPE_UNKNOWN is returned.
        // This call never fails for lack of that permission.
        return if (hasReadPhoneStatePermission) {
            telephonyManager.dataNetworkType
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            TelephonyManager.NETWORK_TYPE_UNKNOWN
        } else {
            telephonyManager.networkType
        }
    }

    @SuppressLint("MissingPermission")
    fun getServiceState(
        context: Context,
        telephonyManager: TelephonyManager?,
        cellInfoMonitor: CellInfoMonitor?
    ): ServiceState? {
        val hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED

        // With no manager or no permission, the state comes from CellInfoMonitor instead. The
        // result is null if the monitor is absent as well.
        return if (telephonyManager != null && hasReadPhoneStatePermission) {
            telephonyManager.serviceState
        } else {
            cellInfoMonitor?.serviceState
        }
    }

    fun getSignalStrength(telephonyManager: TelephonyManager): SignalStrength? {
        // TelephonyManager.signalStrength exists from API 28 (P). Below that, null is returned,
        // and CellLocationConverter then gives no result.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            telephonyManager.signalStrength
        } else {
            null
        }
    }
}
