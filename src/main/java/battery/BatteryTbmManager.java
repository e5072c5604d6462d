/*
 * Runs battery monitoring as a scheduled TBM provider. On its scheduled run it builds a
 * TbmBatterySession bound to the default SIM, a KPI store named after the service, and the group
 * configuration, then notifies the manager. Incoming KPI events go to the session under the
 * configuration group that matches their reason. The subscribed event types are the union of every
 * group's matcher types. Events that arrive before the first run, or whose reason matches no
 * group, are dropped.
 */
package battery;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.HashSet;

import app.monitor.ExtendedThreadPoolExecutor;
import app.monitor.KpiEventMatcher;
import app.monitor.KpiProviderService;
import app.monitor.ServiceGroupMap;
import app.monitor.SimCardManager;
import app.monitor.TbmKpiStore;
import app.monitor.TbmProvider;
import app.tbm.battery.TbmBatterySession;
import lifecycle.StopReason;
import logging.Log2;
import sim.SimIdentifier;

/**
 * TBM provider of the battery: one session on the default SIM, fed the battery events its
 * configuration's groups list.
 */
public class BatteryTbmManager extends TbmProvider {

    private static final String SERVICE_NAME = "TBM_BATTERY";

    /**
     * Null until the first scheduled run, which is why onStopped and onKpiEvent check it.
     */
    private TbmBatterySession session;

    public BatteryTbmManager(Context context, ServiceGroupMap config, KpiProviderService host, SimCardManager manager,
                             Looper looper, ExtendedThreadPoolExecutor executor) {
        super(context, config, host, manager, looper, executor);
    }

    @Override
    protected void onScheduledRun() {
        // With no default SIM the session runs on SimIdentifier.INVALID, as the alarm task's.
        SimIdentifier sim = (SimIdentifier) listener.getDefaultSimIndex().orElse(SimIdentifier.INVALID);
        session = new TbmBatterySession(sim, new TbmKpiStore(getContext(), SERVICE_NAME),
                (ServiceGroupMap) getConfig2(), manager, threadPool);
        session.startMonitoring();
        manager.notifyProvidersUpdated(this);
        Log2.verbose("V3D-EQ-TBM_BATTERY", "Service : " + getName() + " has started!");
    }

    @Override
    protected void onStopped(StopReason reason) {
        if (session != null) {
            session.stopMonitoring(reason);
        }
    }

    @Override
    public void onKpiEvent(StopReason reason, long timestamp, boolean isAnonymize, EQKpiEventInterface event,
                           EQSnapshotKpi snapshot) {
        // The reason is looked up among the configuration's group keys. A reason with no group
        // yields null, and the event is ignored.
        StopReason group = ((ServiceGroupMap) getConfig2()).findGroupForKey(reason);
        if (session != null && group != null) {
            session.onEventReceived(group, timestamp, event, snapshot);
        }
    }

    /**
     * The event types of every configured group.
     */
    @Override
    public HashSet getSubscribedEvents() {
        HashSet events = new HashSet();
        // Null matchers, and matchers without event types, add nothing. An empty configuration
        // gives an empty set, so no events are subscribed.
        for (Object matcher : ((ServiceGroupMap) getConfig2()).getEntries().values()) {
            if (matcher != null && ((KpiEventMatcher) matcher).getEventTypes() != null) {
                events.addAll(((KpiEventMatcher) matcher).getEventTypes());
            }
        }
        return events;
    }

    @Override
    public String getName() {
        return SERVICE_NAME;
    }

    @Override
    public String getServiceName() {
        return getName();
    }
}
