package app.monitor;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import location.client.LocationClient;
import lifecycle.StopReason;

/**
 * The voice providers' base (VoiceKpiProvider, VoiceKpiProvider2, which SystemAppSelector hands on
 * as a KpiProvider): a KpiProvider, built with its arguments, whose start, stop, permission change,
 * permissions, listened events and support are the provider's start/stopProvider,
 * onPermissionsChange, getPermissions, getListenedEvents and isSupported. A voice provider sends
 * its KPIs as events and fills no part on request.
 */
public abstract class BaseKpiProvider extends KpiProvider {
    /** The device's context, as the voice session's SIM manager takes it. */
    protected final Context deviceInfo;
    protected final TelephonyManager telephonyManager;
    protected final PermissionHelper permissionHelper;
    /** Whether the provider runs: KpiProvider's started flag. */
    protected final AtomicBoolean running;

    public BaseKpiProvider(Context context, KpiProviderConfig config, ConfigurationManager configurationManager, PermissionHelper permissionHelper,
            KpiProviderService host, LocationClient locationClient, Looper looper, KpiProviderService.KpiEventCallback callback, int importance) {
        super(context, config, configurationManager, permissionHelper, host, locationClient, looper, callback, importance);
        this.deviceInfo = getAppContext();
        this.telephonyManager = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        this.permissionHelper = permissionHelper;
        this.running = started;
    }

    public void startProvider() {
    }

    public void stopProvider() {
    }

    public void onPermissionsChange() {
    }

    public String[] getPermissions() {
        return null;
    }

    public HashSet getListenedEvents() {
        return new HashSet();
    }

    protected boolean isSupported() {
        return true;
    }

    @Override
    public void start2() {
        startProvider();
    }

    @Override
    public void stop() {
        stopProvider();
    }

    @Override
    public void onStart() {
        onPermissionsChange();
    }

    @Override
    public String[] getRequiredPermissions() {
        return getPermissions();
    }

    @Override
    public HashSet getDependencies() {
        return getListenedEvents();
    }

    @Override
    protected boolean isAvailable() {
        return isSupported();
    }

    protected boolean isEnabled() {
        return isProviderEnabled();
    }

    protected boolean hasRequirements() {
        return canRun();
    }

    protected boolean isTaskRunning(String serviceName) {
        return hasFeature(serviceName);
    }

    protected void publishEvent(StopReason reason, EQKpiEventInterface event, long timestamp) {
        dispatchEvent(reason, event, timestamp);
    }

    protected void startGpsCollection(EQKpiBase kpi) {
        collectKpi(kpi);
    }

    protected void stopGpsCollection(EQKpiBase kpi) {
        cancelTask(kpi);
    }

    public Context getContext() {
        return getAppContext();
    }

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface event) {
        return event;
    }

    @Override
    public boolean accepts(EQKpiInterface event) {
        return false;
    }

    @Override
    public boolean matchesKpi(EQKpiInterface event) {
        return false;
    }

    @Override
    public ArrayList getSupportedKpis() {
        return new ArrayList();
    }
}
