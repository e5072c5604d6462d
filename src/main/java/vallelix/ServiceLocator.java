package vallelix;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.monitor.AbstractProxyHolder;
import app.monitor.AgentInfoBinder;
import app.monitor.AgreementManagerProxy;
import app.monitor.AlertingService;
import app.monitor.ComlinkBinderProxy;
import app.monitor.DeviceInformationService;
import app.monitor.InformationService;
import app.monitor.MonitoringBinder;
import app.monitor.OcmBinder;
import app.monitor.ResultsService;
import app.monitor.ServiceProxyBinder;
import app.monitor.SettingsBinder;

/**
 * The binders of the agent's service (EQualOneService), one a process: the action of a bind
 * intent names the binder handed back, as a client manager's service name makes it. Each holder is
 * made at its first bind and kept until release; an unknown action gets none.
 */
public final class ServiceLocator {

    private static ServiceLocator instance;

    private final Map<String, AbstractProxyHolder> holders = new HashMap<>();

    private ServiceLocator() {
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** The binder of the given action, or null when the agent serves none under it. */
    public synchronized Object getService(String action) {
        AbstractProxyHolder holder = holders.get(action);
        if (holder == null) {
            holder = create(action);
            if (holder == null) {
                return null;
            }
            holders.put(action, holder);
        }
        return holder.onBind();
    }

    private static AbstractProxyHolder create(String action) {
        if (action == null) {
            return null;
        }
        switch (action) {
            case "SERVICE_PROXY":
                return new ServiceProxyBinder();
            case "AGENT_INFORMATION_MANAGER":
                return new AgentInfoBinder();
            case "AGENT_SETTINGS_MANAGER":
                return new SettingsBinder();
            case "RESULT_MANAGER":
                return new ResultsService();
            case "AGREEMENT_MANAGER":
                return new AgreementManagerProxy();
            case "INFORMATION_MANAGER":
                return new InformationService();
            case "MESSAGE_MANAGER":
                return new ComlinkBinderProxy();
            case "ALERTING_MANAGER":
                return new AlertingService();
            case "DEVICE_INFORMATION_MANAGER":
                return new DeviceInformationService();
            case "MONITORING_MANAGER":
                return new MonitoringBinder();
            case "ONCLICK_MANAGER":
                return new OcmBinder();
            default:
                return null;
        }
    }
}
