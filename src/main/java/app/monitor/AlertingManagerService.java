/*
 * Manager that, once bound, turns the service binder into an IAlertingService through its Stub and
 * keeps it under the name ALERTING_MANAGER. Releasing it does nothing.
 */
package app.monitor;

import android.content.Context;
import android.os.IBinder;

public class AlertingManagerService extends ManagerBase {
    private IAlertingService alerting;

    @Override
    public void onBind(IBinder service) {
        this.alerting = IAlertingService.Stub.asInterface(service);
    }

    @Override
    protected void onRelease() {
    }

    @Override
    public String getServiceName() {
        return "ALERTING_MANAGER";
    }

    /**
     * Passes all three dependencies unchanged to ManagerBase.
     */
    public AlertingManagerService(Context context, MessageFactory messageFactory, ServiceListener serviceListener) {
        super(context, messageFactory, serviceListener);
    }
}
