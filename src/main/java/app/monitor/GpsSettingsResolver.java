/*
 * Picks a GpsConfiguration from the server configuration, the opt-out setting and an optional Gps
 * override. A missing server configuration or a disabled Gps yields first argument 2 with -1
 * values, and a false isOptedOut yields 3. An enabled Gps yields 1 with its search time, accuracy,
 * mode and location type.
 */
package app.monitor;

import com.v3d.equalcore.internal.configuration.server.model.Gps;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;

import gps.configuration.GpsConfiguration;

public abstract class GpsSettingsResolver {

    public static GpsConfiguration resolveGps(SettingsController settingsController, ServerConfiguration serverConfiguration, Gps gps) {

        if (serverConfiguration == null) {
            return new GpsConfiguration(2,
                    -1L,
                    -1,
                    -1,
                    -1,
                    false);
        }

        if (!settingsController.isOptedOut()) {
            return new GpsConfiguration(3,
                    -1L,
                    -1,
                    -1,
                    -1,
                    false);
        }

        Gps serverGps = serverConfiguration.getConfiguration().getGps();
        // A null gps falls back to the server's Gps, while the activity-type flag below is always
        // read from the server's Gps, even when an override is given.
        if (gps == null) {
            gps = serverGps;
        }
        if (!gps.isEnable()) {
            return new GpsConfiguration(2,
                    -1L,
                    -1,
                    -1,
                    -1,
                    false);
        } else {
            return new GpsConfiguration(1,
                    gps.getSearchtime(),
                    gps.getAccuracy(),
                    gps.getMode(),
                    gps.getLocationtype(),
                    serverGps.getLocationActivityType() != null && serverGps.getLocationActivityType().isEnable());
        }
    }
}
