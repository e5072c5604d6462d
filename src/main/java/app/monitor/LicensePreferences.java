/*
 * Writes a licence into the shared preferences inherited from LicenseStore, one key per field, or
 * replaces only its server URL.
 */
package app.monitor;

import android.content.Context;

import java.net.URL;

/**
 * Writes the licence into the store that LicenceSettings reads ("com.v3d.vallelix.LICENSE").
 */
public class LicensePreferences extends LicenseStore {

    public LicensePreferences(Context context) {
        super(context);
    }

    /**
     * All seven keys go in one edit, and apply makes them visible at once while writing to disk
     * later; a null server URL is stored as null, which removes the "server" key.
     */
    public void saveLicense2(InformationSource licence) {
        preferences.edit()
                .putString("v3d_id", licence.getIdentifier())
                .putString("cluster_id", licence.getClusterId())
                .putString("server", licence.getServerUrl() != null ? licence.getServerUrl().toString() : null)
                .putString("folder", licence.getFolder())
                .putInt("eula_version", licence.getEulaVersion())
                .putBoolean("isAnonymous", licence.isAnonymous())
                .putString("dqa_version", licence.getDqaVersion())
                .apply();
    }

    /**
     * The other keys are kept; a null server throws on toString.
     */
    public void setServer(URL server) {
        preferences.edit().putString("server", server.toString()).apply();
    }
}
