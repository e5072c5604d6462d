package sources;

import java.util.HashSet;

import app.monitor.CallSessionListener;
import app.monitor.CompositeListener;
import app.monitor.KpiProviderService;
import app.monitor.Lifecycle2;
import lifecycle.StopReason;

/**
 * A trigger collector that hears the agent's events through the provider host from start to stop
 * and reports the change each one tells to the TriggerManager. A cached last event tells no change:
 * the trigger data starts from the current state.
 */
public abstract class EventSource implements Lifecycle2, CallSessionListener {

    protected final KpiProviderService host;
    protected final CompositeListener listener;
    private final StopReason event;

    protected EventSource(KpiProviderService host, CompositeListener listener, StopReason event) {
        this.host = host;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void start() {
        host.notifyProvidersUpdated(this);
    }

    @Override
    public void stop() {
        host.notifyProvidersChanged(this);
    }

    @Override
    public String getServiceName() {
        return getClass().getSimpleName();
    }

    @Override
    public HashSet getSubscribedEvents() {
        HashSet events = new HashSet();
        events.add(event);
        return events;
    }
}
