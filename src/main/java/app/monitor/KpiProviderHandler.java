/*
 * Moves KPI events onto a Looper thread and delivers them to the owning CallSessionListener.
 * sendEvent packs the event type ordinal, the slow-mode flag and a PendingEvent (timestamp,
 * listener, snapshot) into a message with what 100. processMessage unpacks them and calls
 * onKpiEvent. After cancel, queued messages are removed and any message that still reaches
 * processMessage is dropped.
 */
package app.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import lifecycle.StopReason;

import java.util.HashSet;

public class KpiProviderHandler
extends HandlerBase<CallSessionListener> {
    /**
     * Set only by cancel and never cleared, so a cancelled handler delivers nothing more.
     */
    private boolean cancelled = false;

    public KpiProviderHandler(CallSessionListener owner, Looper looper) {
        super(owner, looper);
    }

    private void unregisterEvents() {
        CallSessionListener provider = (CallSessionListener)this.getOwner();
        if (provider == null) return;
        if (provider.getSubscribedEvents() == null) return;
        // Each pass removes every queued message with what 100, whatever event type it carries.
        for (StopReason event : (HashSet<StopReason>)provider.getSubscribedEvents()) {
            this.removeMessages(100);
        }
    }

    @Override
    protected void dispatchMessage(CallSessionListener deliveryTarget, Message message) {
        this.processMessage(deliveryTarget, message);
    }

    public void sendEvent(StopReason eventType, EQKpiEventInterface kpiListener, boolean slowMode, long timestamp, EQSnapshotKpi snapshotKpi) {
        PendingEvent payload = new PendingEvent(timestamp, kpiListener, snapshotKpi);
        // arg2 carries slowMode as 1 or 0, and processMessage treats only 1 as true.
        this.sendMessage(this.obtainMessage(100, eventType.ordinal(), slowMode ? 1 : 0, payload));
    }

    protected void processMessage(CallSessionListener deliveryTarget, Message message) {
        if (this.cancelled) return;
        if (message.what != 100) {
            return;
        }
        PendingEvent event = (PendingEvent)message.obj;
        // StopReason is decoded by ordinal, so the enum order must be the same when sending and
        // receiving.
        deliveryTarget.onKpiEvent(StopReason.values()[message.arg1], event.getTimestamp(), message.arg2 == 1, event.getListener(), event.getKpi());
    }

    @Override
    public boolean equals(Object obj) {
        // Another Handler is equal only when it is this same instance; objects that are not
        // Handlers fall through to the parent's equals.
        if (obj instanceof Handler) {
            if (this != obj) return false;
            return true;
        }
        return super.equals(obj);
    }

    public String getProviderId() {
        // Gives "UNKNOWN" when there is no owner.
        if (this.getOwner() == null) return "UNKNOWN";
        return ((CallSessionListener)this.getOwner()).getServiceName();
    }

    public void cancel() {
        this.cancelled = true;
        this.unregisterEvents();
    }

    @Override
    public String toString() {
        CallSessionListener provider = (CallSessionListener)this.getOwner();
        if (provider != null) {
            return "EQKpiProviderHandler{ID= " + provider.getServiceName() + ", Events= " + provider.getSubscribedEvents() + "}";
        }
        return "EQKpiProviderHandler{null}";
    }

    /**
     * Carries the parts of an event that do not fit in Message's two int arguments: the long
     * timestamp and two object references.
     */
    private class PendingEvent {
        private EQKpiEventInterface listener;
        private EQSnapshotKpi kpi;
        private long timestamp;

        public PendingEvent(long timestamp, EQKpiEventInterface listener, EQSnapshotKpi kpi) {
            this.timestamp = timestamp;
            this.listener = listener;
            this.kpi = kpi;
        }

        public EQKpiEventInterface getListener() {
            return this.listener;
        }

        public EQSnapshotKpi getKpi() {
            return this.kpi;
        }

        public long getTimestamp() {
            return this.timestamp;
        }
    }

}
