package app.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * What the configuration request says of the device and the software asking: the agent's device
 * id, the application's and the agent library's versions, the language and the OS version.
 */
public class DeviceIdentity {
    private final String deviceId;
    private final String applicationVersion;
    private final String language;

    private DeviceIdentity(String deviceId, String applicationVersion, String language) {
        this.deviceId = deviceId;
        this.applicationVersion = applicationVersion;
        this.language = language;
    }

    public static DeviceIdentity from(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        return new DeviceIdentity(ThemeDefaults.getInstance().getDeviceId(), version, Locale.getDefault().getLanguage());
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getLibraryVersion() {
        return "9.9.3.12";
    }

    public String getLanguage() {
        return language;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
