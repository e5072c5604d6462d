/*
 * Turns a KPI event into a ReportRecord by dispatching on its runtime type to a builder keyed by
 * the event's subscriber id; volume-per-application and app-usage events are the only kinds
 * accepted.
 */
package app.monitor;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import event.kpi.AppUsageChangedEvent;
import event.kpi.VolumePerApplicationChangedEvent;

public class KpiEventConverter {
    private ReportRecord convertAppUsageEvent(AppUsageChangedEvent event) {
        return new ReportRecord.Builder(event.getSubscriberId())
                .fromAppUsageEvent(event)
                .build();
    }

    private ReportRecord convertVolumeEvent(VolumePerApplicationChangedEvent event) {
        return new ReportRecord.Builder(event.getSubscriberId())
                    .fromVolumeEvent(event)
                    .build();
    }

    public ReportRecord convert(EQKpiEventInterface event) {
        if (event instanceof VolumePerApplicationChangedEvent) {
            return convertVolumeEvent((VolumePerApplicationChangedEvent) event);
        } else if (event instanceof AppUsageChangedEvent) {
            return convertAppUsageEvent((AppUsageChangedEvent) event);
        }
        // Any other type ends here, and so does null, since instanceof is false for it.
        throw new IllegalArgumentException("Receive an unsupported event (" + event + ")");
    }
}
