package app.monitor;

/**
 * Exposes the kernel's monitoring switch over MonitoringApi: the user's consent to the agent's
 * collection as the kernel keeps it (its SettingsController: the data collection setting, which
 * LicenseManager2 and the kernel's start read, and whose change the kernel applies, tells with an
 * OPTIN/OPTOUT boot KPI and broadcasts as ACTION_MONITORING_STATUS_CHANGED).
 */
public class MonitoringBinder extends AbstractProxyHolder {

    public MonitoringBinder() {
        binder = new MonitoringApi.Stub() {
            @Override
            public boolean isOn() {
                return KernelApi.getKernel().getRemoteConfig().isAdvertisingAllowed();
            }

            @Override
            public boolean setOn(boolean on) {
                return KernelApi.getKernel().getRemoteConfig().setNotifications(on);
            }
        };
    }

    @Override
    protected Object getBinder() {
        return binder;
    }
}
