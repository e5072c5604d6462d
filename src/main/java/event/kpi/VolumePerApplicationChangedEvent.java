package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.network3.NetworkInfoProvider;
import network.NetworkTechnology;

/**
 * An application's data volume over a period changed (EVENT_APP_VOLUME), as SampleConverter makes
 * it from a volume record: the application, its connection, the period, the volumes and the SIM.
 * Its int value is the period's whole volume (what the alerting's data volume cube adds up), its
 * string value the package, its date the end of the period. It is the alerting manager's volume
 * record (NetworkInfoProvider), the one it takes from the EVENT_APP_VOLUME events it subscribes to.
 */
public class VolumePerApplicationChangedEvent implements EQKpiEventInterface, NetworkInfoProvider {
    private final String appName;
    private final String appPackageName;
    private final String appVersion;
    private final int connectionType;
    private final int connectionState;
    private final NetworkTechnology generation;
    private final long beginTimestamp;
    private final long endTimestamp;
    private final long uploadVolume;
    private final long downloadVolume;
    private final String subscriberId;
    private final Integer subscriptionId;

    public VolumePerApplicationChangedEvent(String appName, String appPackageName, String appVersion, int connectionType,
                                            int connectionState, NetworkTechnology generation, long beginTimestamp,
                                            long endTimestamp, long uploadVolume, long downloadVolume,
                                            String subscriberId, Integer subscriptionId) {
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.appVersion = appVersion;
        this.connectionType = connectionType;
        this.connectionState = connectionState;
        this.generation = generation;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        this.uploadVolume = uploadVolume;
        this.downloadVolume = downloadVolume;
        this.subscriberId = subscriberId;
        this.subscriptionId = subscriptionId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    @Override
    public NetworkTechnology getGeneration() {
        return generation;
    }

    /**
     * An event is dispatched once its period has been collected.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public long getDuration() {
        return endTimestamp - beginTimestamp;
    }

    @Override
    public long getEndTime() {
        return endTimestamp;
    }

    @Override
    public String getName() {
        return appName;
    }

    @Override
    public long getStartTime() {
        return beginTimestamp;
    }

    @Override
    public int getIntValue() {
        return (int) Math.min(uploadVolume + downloadVolume, Integer.MAX_VALUE);
    }

    @Override
    public String getStringValue() {
        return appPackageName;
    }

    @Override
    public long getDate() {
        return endTimestamp;
    }
}
