package vallelix;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import app.error.ErrorInfo;
import app.monitor.ConfigurationListener;
import app.monitor.ManagerBase;
import app.monitor.MessageFactory;
import app.monitor.ServiceListener;
import app.monitor.ServiceSettingsAidl;
import app.telemetry.NetworkRecord;
import monitoring.MonitoringListener;

/**
 * The client of the agent's information manager (the binder "AGENT_INFORMATION_MANAGER",
 * AgentInfoBinder), the service ServiceWrapper hands the app as service 100: the agent's DQA id, its
 * licence state (the manager's isValid), the network measures it takes on request (KPI ordinals,
 * the record under AgentInfoBinder's "BUNDLE_KEY_LIVE_DATA") and a listener of its configuration
 * (a new version is a tick, a failed update an event, a reset a stop). While unbound, or when a
 * call fails, a call answers its default (null, false).
 */
public class ScanService extends ManagerBase {

    private ServiceSettingsAidl service;

    public ScanService(Context context, MessageFactory messageFactory, ServiceListener listener) {
        super(context, messageFactory, listener);
    }

    @Override
    public String getServiceName() {
        return "AGENT_INFORMATION_MANAGER";
    }

    @Override
    public void onBind(IBinder binder) {
        service = ServiceSettingsAidl.Stub.asInterface(binder);
    }

    @Override
    protected void onRelease() {
        service = null;
    }

    public String getDqaId() {
        return (String) executeForResult("AGENT_INFORMATION_MANAGER", "GET_DQA_ID", () -> service.getDqaId(), null);
    }

    public boolean isLicenseActive() {
        return (Boolean) executeForResult("AGENT_INFORMATION_MANAGER", "IS_LICENSE_ACTIVE", () -> service.isValid(), false);
    }

    public NetworkRecord createRecord(int[] kpis) {
        return (NetworkRecord) executeForResult("AGENT_INFORMATION_MANAGER", "CREATE_KPIS", () -> {
            Bundle bundle = service.createRequestBundle(kpis);
            bundle.setClassLoader(NetworkRecord.class.getClassLoader());
            return bundle.getParcelable("BUNDLE_KEY_LIVE_DATA");
        }, null);
    }

    public void setConfig(MonitoringListener listener) {
        execute("AGENT_INFORMATION_MANAGER", "ADD_LISTENER", () -> {
            service.addListener(new ConfigurationListener.ConfigurationListenerStub() {
                @Override
                public void setInterval(long version) {
                    listener.onTick(version);
                }

                @Override
                public void onConfigurationChanged(ErrorInfo error) {
                    listener.onEvent(error);
                }

                @Override
                public void notifyReset() {
                    listener.onStop();
                }
            });
            return null;
        });
    }
}
