/*
 * Contract for recording a BaseEvent and for acting on an Event.Builder.
 */
package analytics;

import com.dalrera.android.services.common.api.data.Event;

public interface EventTracker {

    void track(BaseEvent event);

    void applyTo(Event.Builder builder);
}
