package app.monitor;

import android.content.Context;
import android.os.IBinder;

public class AlertingManagerService extends ManagerBase {
    /**
     * Null until the service connects; onRelease does not clear it.
     */
    private AlertingManagerInterface alerting;

    @Override
    public void onServiceConnected(IBinder service) {
        // The value may be a local object or a Proxy, depending on the binder.
        this.alerting = AlertingManagerInterface.Stub.asInterface(service);
    }

    @Override
    protected void onRelease() {
    }

    @Override
    public String getName() {
        return "ALERTING_MANAGER";
    }

    public AlertingManagerService(Context context, MessageFactory messageFactory, ServiceListener serviceListener) {
        super(context, messageFactory, serviceListener);
    }
}
