package app.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.exception.CodedException;
import logging.Log2;

/**
 * The agent's licence in the kernel: the one the portal gave, kept in the licence store, and the
 * request for one when the user accepts the terms. A licence is kept only as the portal answers
 * it; a refusal is handed back as an error and leaves the agent without one.
 */
public class LicenseManager {
    private static final String TAG = "V3D-EQ-LICENSE";
    private final LicenceSettings settings;
    private final LicensePreferences store;
    private final DeviceConfig kernel;
    private final Handler handler;
    private final ProbeTaskA sender;

    public LicenseManager(Context context, LicenceSettings settings, LicensePreferences store, DeviceConfig kernel, Looper looper, ProbeTaskA sender) {
        this.settings = settings;
        this.store = store;
        this.kernel = kernel;
        this.handler = new Handler(looper);
        this.sender = sender;
    }

    /** The licence store the portal's requests identify the agent with (its user agent). */
    public LicenceSettings getLicense() {
        return settings;
    }

    public InformationSource getCurrentLicense() {
        return settings.getLicenceInfo();
    }

    public boolean hasLicense() {
        return getCurrentLicense().isValid();
    }

    public void updateDqaVersion(String version) {
        InformationSource l = getCurrentLicense();
        store.saveLicense2(new InformationSource(l.getIdentifier(), l.getClusterId(), l.getServerUrl(), l.getFolder(), l.getEulaVersion(), l.isAnonymous(), version));
    }

    /**
     * Asks the portal for a licence on the kernel's thread. The provider manager is the one the
     * kernel runs with when the user accepts the terms.
     */
    public void generateLicense(BaseManager providerManager, ResultCallback3 callback, String folder, String operatorCode, int eulaVersion, boolean anonymous) {
        handler.post(() -> {
            try {
                HttpResponseWrapper answer = sender.requestLicense(folder, operatorCode, eulaVersion, anonymous);
                if (answer.isError()) {
                    Log2.warning(TAG, "Licence refused (" + answer.getStatusCode() + ")");
                    callback.onError(new CodedException(answer.getStatusCode(), answer.getErrorMessage()));
                    return;
                }
                JSONObject licence = new JSONObject(answer.getBodyString());
                InformationSource current = getCurrentLicense();
                store.saveLicense2(new InformationSource(licence.getString("v3d_id"), licence.getString("cluster_id"),
                        current.getServerUrl(), folder, eulaVersion, anonymous, current.getDqaVersion()));
                // The licence applied: its DQA id is the one the agent's requests carry from now on.
                ThemeDefaults.getInstance().setIdentity(licence.getString("v3d_id"), ThemeDefaults.getInstance().getDeviceId());
                callback.onDone();
                kernel.restart();
            } catch (IOException | JSONException e) {
                callback.onError(new CodedException(-1, String.valueOf(e)));
            }
        });
    }

    /**
     * The kernel releases it: a request not yet sent is dropped.
     */
    public void refresh() {
        handler.removeCallbacksAndMessages(null);
    }
}
