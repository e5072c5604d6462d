/*
 * Builds the collector list handed to the TriggerManager from flags fixed at construction. The
 * usage source always comes first, followed by wifi, screen, connection and sample collectors when
 * enabled, all sharing one listener. A new list is built on every call.
 */
package volume;

import android.content.Context;

import app.collector.SampleCollector;
import app.collector.WifiCollector;

import app.monitor.CollectorSource;
import app.monitor.CompositeListener;
import app.monitor.KpiProviderService;
import app.monitor.SimCardManager;
import sources.ConnectionSource;
import sources.ScreenSource;
import vallelix.UsageSource;

import java.util.ArrayList;

/**
 * This class is in charge to create the different collectors according to the settings
 */
class CollectorFactory implements CollectorSource {

    private final Context context;
    private final KpiProviderService settings;
    private final boolean wifiEnabled;
    private final boolean mobileEnabled;
    private final boolean appEnabled;
    private final int sampleMode;
    private final SimCardManager subscriberInfo;

    /**
     * Parameters are renamed on the way in: gpsEnable sets wifiEnabled, volumeEnable sets
     * mobileEnabled and appDataEnabled sets appEnabled.
     */
    CollectorFactory(Context context, KpiProviderService settings, boolean gpsEnable, boolean appDataEnabled, boolean volumeEnable, int sampleMode, SimCardManager subscriberInfo) {
        this.context = context;
        this.settings = settings;
        this.wifiEnabled = gpsEnable;
        this.mobileEnabled = volumeEnable;
        this.appEnabled = appDataEnabled;
        this.sampleMode = sampleMode;
        this.subscriberInfo = subscriberInfo;
    }

    @Override
    public ArrayList createCollectors(CompositeListener listener) {
        ArrayList collectors = new ArrayList();
        // The usage source is added on every call regardless of the flags.
        collectors.add(new UsageSource(context, listener));
        if (wifiEnabled) collectors.add(new WifiCollector(settings, listener));
        if (appEnabled) collectors.add(new ScreenSource(settings, listener));
        if (mobileEnabled) {
            collectors.add(new ConnectionSource(settings, listener));
        }
        // A mode of -1 adds no sample collector, and any other value adds one whose boolean is
        // true only for mode 1. For example, mode 0 adds a SampleCollector with false.
        if (sampleMode != -1) {
            collectors.add(new SampleCollector(settings, subscriberInfo, sampleMode == 1, listener));
        }
        return collectors;
    }
}
