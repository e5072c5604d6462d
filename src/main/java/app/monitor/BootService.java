/*
 * Runs once when the manager starts and reports changes to the battery protection setting as boot
 * KPIs. The last reported setting is kept in shared preferences so that a change is reported once,
 * not on every start. Turning protection on records an activation boot KPI and then asks the
 * spooler to send every pending KPI. Turning it off only records a deactivation KPI. Stopping does
 * nothing, so the check runs only at start.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import boot.BootType;
import lifecycle.StopReason;
import logging.Log2;

import com.v3d.equalcore.internal.kpi.base.EQBootKpi;

public class BootService extends BaseManager
{
    private final ManagerRegistry kpiManager;
    private final KpiProviderService spooler;
    private final SharedPreferences prefs;

    public BootService(final Context context,
                       final BootConfiguration bootConfig,
                       final ManagerRegistry kpiManager,
                       final KpiProviderService spooler) {
        super(context, bootConfig);
        this.kpiManager = kpiManager;
        this.spooler = spooler;
        prefs = context.getSharedPreferences("com.v3d.equalcore.BOOT_SERVICE", 0);
    }

    @Override
    public void doStart() {
        Log2.debug("V3D-EQ-BOOTSERVICE", "Starting boot service");
        reportBatteryProtection();
    }

    @Override
    public void doStop(final StopReason reason) {
    }

    @Override
    public String getName() {
        return "EQBootService";
    }

    /**
     * The stored status defaults to false. A first run with protection disabled therefore reports
     * nothing, while a first run with it enabled counts as a change and reports an activation.
     */
    private void reportBatteryProtection()
    {
        final KpiSpooler kpiSpooler = kpiManager.getSpoolerManager();
        final boolean lastStatus = prefs.getBoolean("battery_protection_status", false);
        // The new status is written before the comparison, but the comparison uses the value read
        // just above. A failure while building or sending the KPI still leaves the change marked
        // as reported.
        prefs.edit().putBoolean("battery_protection_status", ((BootConfiguration) getConfig2()).isBatteryProtectionEnabled()).apply();
        if(lastStatus != ((BootConfiguration) getConfig2()).isBatteryProtectionEnabled()) {
            final BootType type = ((BootConfiguration) getConfig2()).isBatteryProtectionEnabled() ? BootType.BATTERY_PROTECTION_ACTIVATED : BootType.BATTERY_PROTECTION_DEACTIVATED;
            Log2.debug("V3D-EQ-BOOTSERVICE", "Send battery protection boot " + type);
            final EQBootKpi kpi = KpiCollector.getInstance().createBootKpi(type, spooler);
            // Creating the boot KPI can yield null, in which case nothing is saved, but the send
            // below still runs.
            if(kpi != null)
            {
                kpiSpooler.saveKpiNow(kpi, false);
            }
            // Pending KPIs are pushed only on activation. The listener callbacks just log, so a
            // failed send is not retried here.
            if(((BootConfiguration) getConfig2()).isBatteryProtectionEnabled()) {
                kpiSpooler.sendAllKpis(new KpiSendListener() {
                    @Override
                    public void onSuccess() {
                        Log2.debug("V3D-EQ-BOOTSERVICE", "Kpi has been spooled");
                    }

                    @Override
                    public void onNoDataToSend() {
                        Log2.debug("V3D-EQ-BOOTSERVICE", "No kpi to spool");
                    }

                    @Override
                    public void onWrappedFailure(final CodedWrappedException error) {
                        Log2.debug("V3D-EQ-BOOTSERVICE", "Failed to spooler KPI (" + error + ")");
                    }

                    @Override
                    public void onFailure(final CodedException error) {
                        Log2.debug("V3D-EQ-BOOTSERVICE", "Failed to spooler KPI (" + error + ")");
                    }
                });
            }
        }
    }
}
