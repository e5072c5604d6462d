/*
 * Static helpers around a GPS configuration: one builds a location request from it, and the other
 * checks a finished result against the same settings.
 */
package app.monitor;

import android.os.Looper;

import activity.ActivityInformation;
import app.events.LocationInformation;
import gps.configuration.GpsConfiguration;
import location.client.LocationClient;
import location.client.LocationRequest;

public abstract class ScanUtils {

    public static LocationRequest startScan(LocationClient client, GpsConfiguration config, Looper looper, LocationRequest.RequestCallback callback) {
        var hasAccuracyValidation = config.isActive();
        // Search time is multiplied by 1000L in long arithmetic, so 30 becomes 30000; the status
        // value is passed as the accuracy limit only when the config is active, otherwise null.
        return client.createRequest(
                config.getSearchTime()*1000L,
                hasAccuracyValidation? Integer.valueOf(config.getStatus()) : null,
                config.isActivityEnabled(),
                looper,
                callback);
    }

    public static boolean isResultValid(LocationInformation locationInfo, ActivityInformation activityInfo, GpsConfiguration config) {
        var isValid = true;
        var hasAccuracyValidation = config.isActive();

        // Fails when accuracy checking is on and there is no location or its accuracy exceeds the
        // status value; a limit of 50 rejects 62 but accepts exactly 50.
        if(hasAccuracyValidation && (locationInfo == null || locationInfo.getAccuracy() > config.getStatus())) {
            isValid = false;
        }

        var hasActivityRequested = config.isActivityEnabled();
        // The activity check runs independently of the accuracy check, and failing either one
        // returns false.
        if(hasActivityRequested && (activityInfo == null || activityInfo.getConnectionStatus() != ActivityInformation.ConnectionStatus.SUCCESS)) {
            isValid = false;
        }
        return isValid;
    }
}
