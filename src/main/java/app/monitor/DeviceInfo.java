/*
 * Reads the app's version code and name, the device IMEI and build details. It uses the Context
 * for package and telephony queries and the permission helper to guard the IMEI read.
 */
package app.monitor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.telephony.TelephonyManagerCompat;

/**
 * Provide access to info about a device.
 */
public class DeviceInfo {
	private final Context context;
	private final PermissionHelper permissionChecker;

	public DeviceInfo(Context context, PermissionHelper permissionChecker) {
		this.context = context;
		this.permissionChecker = permissionChecker;
	}

	/**
	 * The package lookup can throw; in that case the method returns -1, which callers should treat
	 * as an unknown version.
	 */
	public int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Returns null instead of throwing when the package lookup fails.
	 */
	public String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null without touching TelephonyManager unless READ_PHONE_STATE is granted. The
	 * androidx compat call then chooses the IMEI API that suits the running OS level.
	 */
	public String getImei() {
		if (permissionChecker.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return TelephonyManagerCompat.getImei(telephonyManager);
	}

	/**
	 * The Build fields below are static constants that need no permission or Context.
	 */
	public String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public String getModel() {
		return android.os.Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
