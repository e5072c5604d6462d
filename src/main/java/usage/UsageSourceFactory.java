package usage;

import android.content.Context;

import java.util.ArrayList;

import app.monitor.CollectorSource;
import app.monitor.CompositeListener;
import app.monitor.KpiProviderService;
import app.monitor.ProviderConfig;
import app.monitor.TaskManager;
import vallelix.UsageSource;

import sources.ActivitySource;
import sources.ConnectionSource;
import sources.ScreenSource;
import sources.SignalSource;

/**
 * Connection, usage and signal sources are always created. Detailed mode adds activity instead of
 * screen. The provider passes true, so it never gets a screen source.
 */
class UsageSourceFactory implements CollectorSource {
    private final Context context;
    private final TaskManager settings;
    private final KpiProviderService eventSource;
    private final ProviderConfig config;
    private final boolean detailed;

    UsageSourceFactory(Context context, TaskManager settings, KpiProviderService eventSource, ProviderConfig config, boolean detailed) {
        this.context = context;
        this.settings = settings;
        this.eventSource = eventSource;
        this.config = config;
        this.detailed = detailed;
    }

    @Override
    public ArrayList createCollectors(CompositeListener settings) {
        ArrayList collectors = new ArrayList<>();
        // Register sources
        collectors.add(new ConnectionSource(eventSource, settings));
        collectors.add(new UsageSource(context, settings));
        collectors.add(new SignalSource(eventSource, settings));
        if (detailed) {
            collectors.add(new ActivitySource(eventSource, settings));
            return collectors;
        }
        collectors.add(new ScreenSource(eventSource, settings));
        return collectors;
    }
}
