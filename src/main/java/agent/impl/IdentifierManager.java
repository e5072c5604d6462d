package agent.impl;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import app.monitor.DeviceConfig;
import app.monitor.LicenceSettings;
import app.monitor.LicensePreferences;
import app.monitor.PermissionHelper;
import app.monitor.TextUtils2;
import app.telephony.imei.ImeiProvider;
import device.ssaid.SsaidProvider;
import identity2.DeviceIdType;
import notifier.BaseNotifier;

/**
 * The agent's identifiers: the cluster id the portal gave with the licence (getId), and the
 * device identifier the configuration's multiapp setting names (fetchId: the IMEI, the SSAID or
 * the licence's user id, as a SHA-256 digest), with the failures the device KPI reports.
 */
public class IdentifierManager {

    private final Context context;
    private final DeviceIdType type;
    private final PermissionHelper permissions;
    private final LicenceSettings settings;
    private String deviceId;

    public IdentifierManager(Context context, DeviceIdType type, PermissionHelper permissions, LicenceSettings settings, LicensePreferences store, DeviceConfig kernel) {
        this.context = context.getApplicationContext();
        this.type = type;
        this.permissions = permissions;
        this.settings = settings;
    }

    /** The licence's cluster id; null while the agent has no licence. */
    public String getId() {
        return settings.getLicenceInfo().getClusterId();
    }

    /**
     * The device identifier of the configured type, read again when refresh is set or none was
     * read yet; null when the type is DISABLED (or USER without a licence).
     */
    public String fetchId(boolean refresh) throws ImeiProvider.ImeiInvalidException, ImeiProvider.MissingPermissionException,
            BaseNotifier.ProcessingException, SsaidProvider.SsaidUnavailableException {
        if (!refresh && deviceId != null) {
            return deviceId;
        }
        String raw;
        switch (type) {
            case IMEI:
                raw = ImeiProvider.getImei(context, permissions);
                break;
            case SSAID:
                raw = SsaidProvider.getSsaid(context);
                break;
            case USER:
                raw = settings.getLicenceInfo().getIdentifier();
                break;
            default:
                raw = null;
        }
        deviceId = raw == null ? null : digest(raw);
        return deviceId;
    }

    private static String digest(String value) throws BaseNotifier.ProcessingException {
        try {
            return TextUtils2.sha256Hex(value, null);
        } catch (NoSuchAlgorithmException e) {
            throw new BaseNotifier.ProcessingException("SHA-256 unavailable");
        }
    }
}
