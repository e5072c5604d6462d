/*
 * Reads licence details from the inherited preferences, falling back to DefaultConfig for missing
 * or invalid values. The constructor also reads an XML licence file. It saves that file's record
 * to the licence preferences only when the record carries a cluster id and the stored record has
 * none. getLicenceInfo builds a new InformationSource from preferences on each call. The getters
 * it uses run in argument order, and getServerUrl may rewrite the stored server.
 */
package app.monitor;

import android.content.Context;

import logging.Log2;

import java.net.MalformedURLException;
import java.net.URL;

public class LicenceSettings extends LicenseStore {

    private final DefaultConfig defaults;
    private final LicensePreferences licenceStore;

    public LicenceSettings(Context context, DefaultConfig defaults) {
        super(context);
        this.defaults = defaults;
        this.licenceStore = new LicensePreferences(context);

        InformationSource fromFile = loadLicence(context);
        InformationSource current = getLicenceInfo();

        if (fromFile != null && fromFile.getClusterId() != null && current.getClusterId() == null) {
            licenceStore.saveLicense2(fromFile);
        }
    }

    private InformationSource loadLicence(Context context) {
        XmlSharedPreferences xmlStore = new XmlSharedPreferences(context, "licence", "lic");
        // Returns null when the file is absent, which the constructor's null check treats as no
        // file record.
        if (!xmlStore.fileExists()) {
            return null;
        }

        String storedUrl = xmlStore.getString("server", null);
        URL serverUrl = this.defaults.getBaseUrl();

        if (storedUrl != null) {
            try {
                // A malformed stored server is ignored and the default base URL is kept; the file
                // itself is not rewritten.
                serverUrl = new URL(storedUrl);
            } catch (MalformedURLException ignored) {
            }
        }

        return new InformationSource(
                xmlStore.getString("v3d_id", null),
                null, // cluster id left unset
                serverUrl,
                xmlStore.getString("folder", this.defaults.getFolder()),
                xmlStore.getInt("eula_version", -1),
                xmlStore.getBoolean("isAnonymous", true),
                xmlStore.getString("dqa_version", null)
        );
    }

    private String getV3dId() {
        return preferences.getString("v3d_id", null);
    }

    private String getDqaVersion() {
        return preferences.getString("dqa_version", null);
    }

    private int getEulaVersion() {
        return preferences.getInt("eula_version", -1);
    }

    private String getFolder() {
        return preferences.getString("folder", this.defaults.getFolder());
    }

    private URL getServerUrl() {
        URL backup = this.defaults.getBaseUrl();
        // The backup URL's string is the default, so a missing key parses back to the backup
        // address.
        String raw = preferences.getString("server", backup.toString());

        if (raw != null) {
            try {
                return new URL(raw);
            } catch (MalformedURLException exception) {
                // A malformed stored value is overwritten with the backup, so later reads parse
                // cleanly; the backup is also returned now.
                licenceStore.setServer(backup);
                Log2.warning("V3D-AGENT-INFO", raw + " is not a valid URL. Replacing with " + backup + "(" + exception + ")");
                return backup;
            }
        } else {
            return null;
        }
    }

    private boolean isAnonymous() {
        return preferences.getBoolean("isAnonymous", true);
    }

    public InformationSource getLicenceInfo() {
        return new InformationSource(
                getV3dId(),
                getClusterId(),
                getServerUrl(),
                getFolder(),
                getEulaVersion(),
                isAnonymous(),
                getDqaVersion()
        );
    }

    String getClusterId() {
        return preferences.getString("cluster_id", null);
    }
}
