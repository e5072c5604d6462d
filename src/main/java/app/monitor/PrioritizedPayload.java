/*
 * Wraps a ServiceProvider with an event id and a priority, and hands back the provider as given
 * through provider().
 */
package app.monitor;

import services.ServiceProvider;
import services.ServiceSource;

public class PrioritizedPayload implements ServiceSource {

    private int eventId;

    private int priority;

    private ServiceProvider payload;

    /**
     * Values are stored without checks, so a null payload makes provider() return null.
     */
    public PrioritizedPayload(final int eventId, final int priority, ServiceProvider payload) {
        this.eventId = eventId;
        this.priority = priority;
        this.payload = payload;
    }

    @Override
    public ServiceProvider provider() {
        return payload;
    }
}
