package policy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.v3d.android.library.core.configuration.RoamingMode;

import app.exception.CodedException;
import app.monitor.KpiProviderService;

/**
 * Whether a configuration update may run now, from the network the device is on: none at all, and
 * there is nothing to run it on; the client's Wi-Fi mode refuses it off Wi-Fi; in roaming, the
 * configuration's roaming mode restricts it (OFF: never, WIFI_ONLY: on Wi-Fi only).
 */
public final class UpdatePolicy {

    private UpdatePolicy() {
    }

    public static boolean isAllowed(Context context, KpiProviderService host, boolean wifiMode, RoamingMode roamingMode) throws RejectedException, RestrictedException {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities network = connectivity == null ? null : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        if (network == null) {
            return false;
        }
        boolean onWifi = network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        if (wifiMode && !onWifi) {
            throw new RejectedException("Wi-Fi mode: no update off Wi-Fi");
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null && telephony.isNetworkRoaming()
                && (roamingMode == RoamingMode.OFF || (roamingMode == RoamingMode.WIFI_ONLY && !onWifi))) {
            throw new RestrictedException("No update in roaming (" + roamingMode + ")");
        }
        return true;
    }

    /** The client's settings refuse the update. */
    public static class RejectedException extends CodedException {
        RejectedException(String message) {
            super(4000, message);
        }
    }

    /** The configuration's roaming mode restricts the update. */
    public static class RestrictedException extends CodedException {
        RestrictedException(String message) {
            super(4000, message);
        }
    }
}
