/*
 * Persists the accepted license and privacy versions in a private SharedPreferences file, each
 * with the wall-clock time it was last set, and exposes them through the ScanSettings and
 * KernelManager methods. Each setter writes the version and its time through one editor, applies
 * it, then posts a boot KPI message of the matching BootType through the dispatcher. Start and
 * stop hold no work.
 */
package agreement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.base.EQBootKpi;

import agent.api.ScanSettings;
import app.monitor.BaseManager;
import app.monitor.BootMessage;
import app.monitor.KernelManager;
import app.monitor.KpiCollector;
import app.monitor.KpiDispatcher;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.NoOpPolicy;
import boot.BootType;
import lifecycle.StopReason;

/**
 * The agreement manager is used to keep the current agreements version
 */
public class AgreementManager extends BaseManager implements ScanSettings, KernelManager {

    /**
     * Each version key also names a companion long entry, the key plus VERSION_DATE_KEY (for
     * example license_version_date), which holds the time the version was set.
     */
    private static final String LICENSE_VERSION_KEY = "license_version";
    private static final String PRIVACY_VERSION_KEY = "privacy_version";
    private static final String VERSION_DATE_KEY = "_date";
    private final SharedPreferences preferences;
    /**
     * Source of the KPI registry and the provider used when sendAgreementEvent builds the boot
     * KPI.
     */
    private final KpiProviderService kpiManager;

    public AgreementManager(Context context, KpiProviderService pKpiProviderHost) {
        super(context, new NoOpPolicy());
        preferences = context.getSharedPreferences("com.v3d.equalcore.versioning", Context.MODE_PRIVATE);
        kpiManager = pKpiProviderHost;
    }

    @Override
    public int getStatus() {
        // -1 is returned when no license version has ever been stored.
        return preferences.getInt(LICENSE_VERSION_KEY, -1);
    }

    /**
     * With nothing stored, getStatus is -1, so any minimumVersion of 0 or more yields true; with 3
     * stored, 3 gives false and 4 gives true.
     */
    @Override
    public boolean isSupported(int minimumVersion) {
        // true when the given version is newer than the stored license version
        return (minimumVersion > getStatus());
    }

    @Override
    protected void doStart() {
        // Nothing to do here
    }

    @Override
    protected void doStop(StopReason pCallback) {
        // Nothing to do here
    }

    @Override
    public String getName() {
        return "agreement_manager";
    }

    /**
     * Posts a boot KPI of the given type, built from kpiManager, with a bundle whose isResult flag
     * is false, to the registry the provider service returns.
     */
    private void sendAgreementEvent(BootType type) {
        Bundle dataResult = new Bundle();
        dataResult.putSerializable("isResult", false);
        ManagerRegistry registry = kpiManager.getKpiSource();
        EQBootKpi bootKpi = KpiCollector.getInstance().createBootKpi(type, kpiManager);
        KpiDispatcher.postEnvelope(new BootMessage(bootKpi, dataResult), registry);
    }

    // Implementation maintains version information for the privacy policy
    @Override
    public int getCount() {
        return preferences.getInt(PRIVACY_VERSION_KEY, -1);
    }

    @Override
    public void setCount(int value) {
        // Version and timestamp go through one editor so they are applied together; apply updates
        // the in-memory values at once, so getCount already returns the new value when the event
        // below is sent.
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(PRIVACY_VERSION_KEY, value);
        edit.putLong(PRIVACY_VERSION_KEY + VERSION_DATE_KEY, System.currentTimeMillis());
        edit.apply();
        sendAgreementEvent(BootType.PRIVACY_CHANGED);
    }

    @Override
    public void setEnabled(int value) {
        // Same sequence as setCount but on the license keys, ending in a LICENSE_CHANGED event.
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(LICENSE_VERSION_KEY, value);
        edit.putLong(LICENSE_VERSION_KEY + VERSION_DATE_KEY, System.currentTimeMillis());
        edit.apply();
        sendAgreementEvent(BootType.LICENSE_CHANGED);
    }

    /**
     * Returns null until setEnabled has run once; the getLong default is never used because
     * presence is checked first.
     */
    public Long getLicenseVersionDate() {
        if(preferences.contains(LICENSE_VERSION_KEY + VERSION_DATE_KEY)) {
            return preferences.getLong(LICENSE_VERSION_KEY + VERSION_DATE_KEY, System.currentTimeMillis());
        } else {
            return null;
        }
    }

    /**
     * Privacy counterpart of getLicenseVersionDate, set only by setCount.
     */
    public Long getPrivacyVersionDate() {
        if(preferences.contains(PRIVACY_VERSION_KEY + VERSION_DATE_KEY)) {
            return preferences.getLong(PRIVACY_VERSION_KEY + VERSION_DATE_KEY, System.currentTimeMillis());
        } else {
            return null;
        }
    }

    /**
     * Mirrors isSupported against getCount: with privacy version 2 stored, 2 gives false and 3
     * gives true.
     */
    @Override
    public boolean isEnabled2(int minimumVersion) {
        // true when the given version is newer than the stored privacy version
        return (minimumVersion > getCount());
    }
}
