package app.telephony.imei;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.monitor.PermissionHelper;

/**
 * Reads the device's IMEI for the agent's identifier (IdentifierManager), with its two failures:
 * the phone state permission missing, or no well-formed IMEI (14 to 16 digits) to read.
 */
public final class ImeiProvider {

    public static class ImeiInvalidException extends Exception {
        public ImeiInvalidException(String message) {
            super(message);
        }
    }

    public static class MissingPermissionException extends Exception {
        public MissingPermissionException(String message) {
            super(message);
        }
    }

    private ImeiProvider() {
    }

    public static String getImei(Context context, PermissionHelper permissions) throws ImeiInvalidException, MissingPermissionException {
        if (!permissions.hasCallingPermission(Manifest.permission.READ_PHONE_STATE)) {
            throw new MissingPermissionException(Manifest.permission.READ_PHONE_STATE);
        }
        String imei;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (SecurityException e) {
            // Android 10 and later keep the IMEI from apps without the privileged permission.
            throw new MissingPermissionException(String.valueOf(e.getMessage()));
        }
        if (imei == null || !imei.matches("\\d{14,16}")) {
            throw new ImeiInvalidException("Invalid IMEI: " + imei);
        }
        return imei;
    }
}
