package vallelix;

import android.content.Context;
import android.os.IBinder;

import app.monitor.ManagerBase;
import app.monitor.MessageFactory;
import app.monitor.MonitoringApi;
import app.monitor.ServiceListener;

/**
 * The client of the agent's monitoring switch (the binder "MONITORING_MANAGER", MonitoringBinder),
 * the service FlagWrapper hands the app as service 300: whether the agent monitors (the user's
 * consent to its collection) and the switch, which answers whether it changed anything. While
 * unbound, or when a call fails, both answer false.
 */
public class FlagService extends ManagerBase {

    private MonitoringApi service;

    public FlagService(Context context, MessageFactory messageFactory, ServiceListener listener) {
        super(context, messageFactory, listener);
    }

    @Override
    public String getServiceName() {
        return "MONITORING_MANAGER";
    }

    @Override
    public void onBind(IBinder binder) {
        service = MonitoringApi.Stub.asInterface(binder);
    }

    @Override
    protected void onRelease() {
        service = null;
    }

    public boolean isOn() {
        return (Boolean) executeForResult("MONITORING_MANAGER", "IS_ON", () -> service.isOn(), false);
    }

    public boolean setOn(boolean on) {
        return (Boolean) executeForResult("MONITORING_MANAGER", "SET_ON", () -> service.setOn(on), false);
    }
}
