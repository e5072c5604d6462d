/*
 * Loads the SDK's startup settings from a raw JSON resource once, in the constructor, and exposes
 * them through read-only getters. The constructor finds the resource by name, reads it as UTF-8
 * text, checks four mandatory keys, then copies each key into a field, with a fallback value when
 * the key is absent. When the resource does not exist, an empty JSON object is used instead, so
 * every field takes its fallback and loaded stays false. Malformed JSON, a missing mandatory key
 * or a malformed baseUrl makes the constructor throw.
 */
package app.monitor;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exceptions.ConsumerException;
import identity2.DeviceIdType;
import logging.Log2;

public class DefaultConfig {

    private final boolean anonymous;
    private final URL baseUrl;
    private final boolean dataCollect;
    private final String folder;
    private final String broadcastReceiverClassName;
    private final boolean batteryProtection;
    private final boolean bestUserTechno;
    private final String certificatePinning;
    private final boolean httpEncryption;
    private final boolean kpiCompression;
    private final boolean userInterfaceCube;
    private final int configurationVersion;
    private final DeviceIdType multiApp;
    /**
     * Never null: it starts empty and holds only non-empty strings from the JSON array.
     */
    private final List<String> nonAnonymizedFields;
    private final boolean alertingCube;
    /**
     * Not final; it is set true only after the resource was opened and passed requireKeys.
     */
    private boolean loaded;
    private final boolean hiddenDisableCertificateValidation;
    private final boolean hiddenDisableIp;
    private final boolean foregroundNotification;
    private final boolean persistDataInIdleMode;
    /**
     * Null when the key is absent, unlike plugins, which is then an empty list.
     */
    private final List<String> gateways;
    private final List<String> plugins;
    private final int cipherCompatibilityVersion;
    private final boolean reportCrash;

    /**
     * Reads the eq-core configuration from the raw resource "equalone_config" into local Java type fields.
     *
     * @param context
     */
    public DefaultConfig(Context context) {
        // A null stream means no raw resource named equalone_config exists in the app package.
        InputStream instream = openConfigStream(context);
        JSONObject root;

        if (instream == null) {
            Log2.error("DefaultConfig", "Missing default config file");
            root = new JSONObject();
        } else {
            root = readJson(instream);
            // Only checked when the file exists. Keys are checked in this order and the first
            // missing one throws, e.g. a file without folder fails with "Missing value: folder".
            requireKeys(root, "anonymous", "folder", "dataCollect", "baseUrl");
            this.loaded = true;
        }

        try {
            // An absent key gives the null fallback, so baseUrl stays null rather than failing
            // inside the URL constructor.
            String baseUrlString = root.optString("baseUrl", null);
            this.baseUrl = (baseUrlString == null) ? null : new URL(baseUrlString);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Malformed URL provided in file equalone_config");
        }
        this.folder = root.optString("folder", null);
        this.anonymous = root.optBoolean("anonymous", false);
        this.dataCollect = root.optBoolean("dataCollect", false);
        this.batteryProtection = root.optBoolean("batteryProtection", true);
        this.persistDataInIdleMode = root.optBoolean("persistDataInIdleMode", false);
        this.reportCrash = root.optBoolean("reportCrash", true);
        this.httpEncryption = root.optBoolean("httpEncryption", false);
        this.kpiCompression = root.optBoolean("kpiCompression", false);
        this.bestUserTechno = root.optBoolean("bestUserTechno", false);
        // An absent key gives an empty string, which getCertificatePin rejects because its pattern
        // requires the sha1/ prefix.
        this.certificatePinning = root.optString("certificatePinning");
        // Falls back to the DISABLED ordinal; resolveMultiApp then checks the range and applies
        // the device API level.
        this.multiApp = resolveMultiApp(root.optInt("multiapp", DeviceIdType.DISABLED.ordinal()), Build.VERSION.SDK_INT);

        this.nonAnonymizedFields = new ArrayList<>();
        JSONArray nonAnonymizedFields = root.optJSONArray("nonAnonymizedFields");
        if (nonAnonymizedFields != null) {
            for (int i = 0; i < nonAnonymizedFields.length(); i++) {
                String nonAnonymizedField = nonAnonymizedFields.optString(i);
                // Only empty strings are dropped here, so whitespace-only names are kept, unlike
                // the isBlank filter used for gateways and plugins.
                if (nonAnonymizedField != null && !nonAnonymizedField.isEmpty()) {
                    this.nonAnonymizedFields.add(nonAnonymizedField);
                }
            }
        }
        // The default class name applies only when the key is absent.
        this.broadcastReceiverClassName = root.optString("broadcastReceiverClassName", "com.v3d.equalone.app.receiver.SDKBroadcastReceiver");

        // -1 when the key is absent.
        this.configurationVersion = root.optInt("configurationVersion", -1);
        this.alertingCube = root.optBoolean("alertingCube", true);
        this.userInterfaceCube = root.optBoolean("userInterfaceCube", true);
        this.foregroundNotification = root.optBoolean("foregroundNotification", false);
        this.hiddenDisableIp = root.optBoolean("hiddenDisableIP", false);
        this.hiddenDisableCertificateValidation = root.optBoolean("hiddenDisableCertificateValidation", false);
        JSONArray gatewaysArray = root.optJSONArray("gateways");
        if (gatewaysArray != null) {
            List<String> gatewayList = new ArrayList<>();
            for (int i = 0; i < gatewaysArray.length(); i++) {
                String gwString = gatewaysArray.optString(i);
                // isBlank drops whitespace-only entries as well as empty ones.
                if ((gwString != null) && (!gwString.isBlank())) {
                    gatewayList.add(gwString);
                }
            }
            this.gateways = gatewayList;
        } else {
            this.gateways = null;
        }
        this.plugins = new ArrayList<>();
        JSONArray pluginArray = root.optJSONArray("plugins");
        if (pluginArray != null) {
            for (int i = 0; i < pluginArray.length(); i++) {
                String pluginString = pluginArray.optString(i);
                if ((pluginString != null) && (!pluginString.isBlank())) {
                    this.plugins.add(pluginString);
                }
            }
        }
        // Defaults to 3 when the key is absent.
        this.cipherCompatibilityVersion = root.optInt("cipherCompatibilityVersion", 3);
    }

    InputStream openConfigStream(Context context) {
        // getIdentifier returns 0 when no matching resource exists, hence the > 0 check.
        int resId = context.getResources().getIdentifier("equalone_config", "raw", context.getPackageName());
        return (resId > 0) ? context.getResources().openRawResource(resId) : null;
    }

    public List<String> getNonAnonymizedFields() {
        return nonAnonymizedFields;
    }

    /**
     * Maps a stored ordinal to DeviceIdType. Out-of-range values give DISABLED, IMEI on API 29 or
     * later becomes SSAID, and anything else is taken by ordinal. E.g. IMEI's ordinal with sdkInt
     * 30 returns SSAID, and with sdkInt 28 returns IMEI.
     */
    protected DeviceIdType resolveMultiApp(int value, int sdkInt) {
        if (value < DeviceIdType.DISABLED.ordinal() || value >= DeviceIdType.values().length) {
            return DeviceIdType.DISABLED;
        }

        if (value == DeviceIdType.IMEI.ordinal() && sdkInt >= 29 /* Build.VERSION_CODES.Q */) {
            return DeviceIdType.SSAID;
        }

        return DeviceIdType.values()[value];
    }

    JSONObject readJson(InputStream stream) {
        StringBuilder buffer = new StringBuilder();
        // try-with-resources closes the reader and the stream it wraps. Lines are joined without
        // separators, which JSON parsing tolerates because newlines between tokens are only
        // whitespace.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
            for (String line; (line = br.readLine()) != null; ) buffer.append(line);
            return new JSONObject(buffer.toString());
        } catch (UnsupportedEncodingException e) {
            Log2.warning("DefaultConfig", "Cannot read equalone_config(" + e + ')');
            return new JSONObject();
        } catch (JSONException | IOException e) {
            // Read and parse errors both become IllegalStateException carrying only the message
            // text.
            throw new IllegalStateException("Mal-formatted JSON " + e.getMessage());
        }
    }

    void requireKeys(JSONObject root, String... keys) {
        for (String key : keys)
            if (!root.has(key)) {
                throw new IllegalStateException("Missing value: " + key + " in file :equalone_config");
            }
    }

    public URL getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns the Certificate pin provided in the equalone_config file
     * The string has to be a "sha1/" prefixed base64 pin.
     *
     * @return string the Certificate pin
     * @throws ConsumerException if the certificate pin does not match the regex pattern.
     */
    public String getCertificatePin() throws ConsumerException {
        // Accepts "sha1/" followed by base64 groups of four characters with optional final
        // padding, e.g. "sha1/AbCd" matches while "sha1/AbC" and "sha256/AbCd" do not.
        final String certificatePinPattern = "^sha1\\/(?:[A-Za-z0-9+\\/]{4})*(?:[A-Za-z0-9+\\/]{2}=|[A-Za-z0-9+\\/]{3}=)?$";
        if (certificatePinning == null || !certificatePinning.matches(certificatePinPattern)) {
            throw new ConsumerException(17002, "The certificate pin is null or not valid: " + certificatePinning);
        }
        return certificatePinning;
    }

    public int getCipherCompatibilityVersion() {
        return cipherCompatibilityVersion;
    }

    public DeviceIdType getMultiApp() {
        return multiApp;
    }

    public int getConfigurationVersion() {
        return configurationVersion;
    }

    /**
     * The primitive field is autoboxed, so the returned Boolean is never null.
     */
    public Boolean isDataCollect() {
        return dataCollect;
    }


    public String getFolder() {
        return folder;
    }

    public List<String> getGateways() { return gateways; }

    public List<String> getPlugins() { return plugins; }

    public String getBroadcastReceiverClassName() {
        return broadcastReceiverClassName;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isBatteryProtection() {
        return batteryProtection;
    }

    public boolean isBestUserTechno() {
        return bestUserTechno;
    }

    public boolean isHiddenDisableCertificateValidation() {
        return hiddenDisableCertificateValidation;
    }

    public boolean isHiddenDisableIp() {
        return hiddenDisableIp;
    }

    public boolean isForegroundNotification() {
        return foregroundNotification;
    }

    public boolean isHttpEncryption() {
        return httpEncryption;
    }

    public boolean isKpiCompression() {
        return kpiCompression;
    }

    public boolean isPersistDataInIdleMode() {
        return persistDataInIdleMode;
    }

    public boolean isUserInterfaceCube() {
        return userInterfaceCube;
    }
}
