/*
 * Holds an immutable per-SIM snapshot of radio, tethering, screen, data activity and application
 * state, stamped with the time it was taken. Instances come only from the nested builder, since
 * the constructor is private; a change is made by copying a snapshot into a builder with toBuilder
 * or withTimestamp, altering one field and building a new object. Integer states use -1 for unset,
 * with 1 and 0 (or 2 and 1 for roaming) written by the flag setters. Subscriber id and coverage
 * state are provider results given at builder creation and may be replaced before building.
 */
package trigger;

import java.io.Serializable;
import java.util.Locale;

import app.monitor.ProviderResult;
import app.monitor.TimeUtils;
import application.ApplicationInfo;
import network.NetworkTechnology;
import sim.SimIdentifier;

/**
 * Data class that represents the last known state for a specific SIM.
 * These includes the state of network attributes, application attributes, ...
 */
public class TriggerData  implements Serializable {

    /**
     * Application information tied to latest event
     */
    private final ApplicationInfo applicationInfo2;
    /**
     * Epoch milliseconds; copies made with withTimestamp get a new value while the other copied
     * fields carry over.
     */
    private final long timestamp;

    private final ProviderResult subscriberId;
    private final int tetheringState;
    private final NetworkTechnology generation;
    /**
     * 2 roaming, 1 not roaming, -1 when never set.
     */
    private final int roamingCoverage;
    /**
     * 1 on, 0 off, -1 when never set.
     */
    private final int screenOn;
    private final boolean dataActivity;
    /**
     * No builder method assigns foreground, so built snapshots carry the builder's false.
     */
    private final boolean foreground;
    private final SimIdentifier simIdentifier;
    /**
     * Whether this SIM counts as the covered one, as computed by
     * TriggerManager.computeCoverageState.
     */
    private final ProviderResult<Boolean> coverageState;
    public ApplicationInfo getApplicationInfo() {
        return applicationInfo2;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRoamingCoverage() {
        return roamingCoverage;
    }

    public int getScreenOn() {
        return screenOn;
    }

    public ProviderResult getSubscriberId() {
        return subscriberId;
    }

    public int getTetheringState() {
        return tetheringState;
    }

    public NetworkTechnology getGeneration() {
        return generation;
    }

    public boolean isDataActivity() {
        return dataActivity;
    }

    public ProviderResult<Boolean> getCoverageState()
    {
        return coverageState;
    }

    public boolean isForeground() {
        return foreground;
    }


    /**
     * Copies every field except foreground into a new builder with the same timestamp, so callers
     * can override single values such as subscriber id before building. Tethering state is set
     * through applyTetheringState, the static wrapper of the private setter.
     */
    public TriggerDataBuilder toBuilder() {
        return TriggerDataBuilder.applyTetheringState(
                new TriggerDataBuilder(
                        timestamp,
                        simIdentifier,
                        subscriberId,
                        coverageState)
                        .setGeneration(generation)
                        .setRoamingCoverage(roamingCoverage)
                , tetheringState)
                .setScreenOn(screenOn)
                .setApplicationInfo(applicationInfo2)
                .setDataActivity(dataActivity);
    }

    /**
     * Used to make a new instance having the given timestamp.
     * Other fields will have the same values.
     */
    public TriggerDataBuilder withTimestamp(long timeStamp) {
        // Same copy as toBuilder except the argument replaces the stored timestamp; TriggerManager
        // calls it with the current time before changing one field.
        return TriggerDataBuilder.applyTetheringState(new TriggerDataBuilder(
                timeStamp,
                simIdentifier,
                subscriberId,
                coverageState)
                .setGeneration(generation)
                .setRoamingCoverage(roamingCoverage), tetheringState)
                .setScreenOn(screenOn)
                .setApplicationInfo(applicationInfo2)
                .setDataActivity(dataActivity);
    }

    public SimIdentifier getSimIdentifier() {
        return simIdentifier;
    }

    /**
     * Mutable builder: timestamp and SIM are fixed at construction, everything else may change
     * until build, and each setter returns this for chaining. Unset fields keep the defaults
     * below: -1 for the integer states, null generation, no data activity and a fixed default
     * ApplicationInfo.
     */
    public static final class TriggerDataBuilder {

        private final SimIdentifier simIdentifier;
        private final long timestamp;
        private ProviderResult subscriberId;
        private boolean foreground;
        private int tetheringState = -1;
        private NetworkTechnology generation = null;
        private int roamingCoverage = -1;
        private int screenOn = -1;
        private ApplicationInfo applicationInfo = new ApplicationInfo(-1, "com.android.systemui", "System", "0");
        private boolean dataActivity = false;

        /**
         * coverageState is declared after this constructor but is an ordinary field that
         * setCoverageState can replace later.
         */
        public TriggerDataBuilder(long timestamp, SimIdentifier simIdentifier,
                                  ProviderResult subscriberId,
                                  ProviderResult<Boolean> coverageState) {
            this.timestamp = timestamp;
            this.simIdentifier = simIdentifier;
            this.subscriberId = subscriberId;
            this.coverageState = coverageState;
        }

        private ProviderResult<Boolean> coverageState;

        static TriggerDataBuilder applyTetheringState(TriggerDataBuilder builder,
                                               int tetheringState) {
            return builder.setTetheringState(tetheringState);
        }

        private TriggerDataBuilder setTetheringState(int tetheringState) {
            this.tetheringState = tetheringState;
            return this;
        }

        TriggerDataBuilder setRoamingCoverage(int roamingCoverage) {
            this.roamingCoverage = roamingCoverage;
            return this;
        }

        public TriggerDataBuilder setApplicationInfo(ApplicationInfo applicationInfo) {
            this.applicationInfo = applicationInfo;
            return this;
        }

        TriggerDataBuilder setGeneration(NetworkTechnology generation) {
            this.generation = generation;
            return this;
        }

        TriggerDataBuilder setCoverageState(
                ProviderResult<Boolean> coverageState) {
            this.coverageState = coverageState;
            return this;
        }

        TriggerDataBuilder setDataActivity(boolean dataActivity) {
            this.dataActivity = dataActivity;
            return this;
        }

        /**
         * Each call makes a new snapshot from the current builder fields, so one builder can
         * produce several independent snapshots.
         */
        public TriggerData build() {
            return new TriggerData(
                    timestamp,
                    tetheringState,
                    generation,
                    roamingCoverage,
                    screenOn,
                    applicationInfo,
                    foreground,
                    dataActivity,
                    simIdentifier,
                    subscriberId,
                    coverageState);
        }

        TriggerDataBuilder setScreenOn(int screenOn) {
            this.screenOn = screenOn;
            return this;
        }

        TriggerDataBuilder setSubscriberId(ProviderResult subscriberId) {
            this.subscriberId = subscriberId;
            return this;
        }

        TriggerDataBuilder setRoaming(boolean roaming)
        {
            // 2: roaming, 1: not roaming
            roamingCoverage = roaming ? 2 : 1;
            return this;
        }

        /**
         * true becomes 1 and false 0, matching the screenOn encoding; setScreenOn writes a raw
         * value instead.
         */
        TriggerDataBuilder setScreenOnFlag(boolean screenOn) {
            this.screenOn = screenOn ? 1 : 0;
            return this;
        }


        /**
         * 1 when tethered interfaces exist, 0 otherwise.
         */
        TriggerDataBuilder setTetheringFlag(boolean hasTetheredInterfaces) {
            this.tetheringState = hasTetheredInterfaces ? 1 : 0;
            return this;
        }
    }

    /**
     * coverageState is not included in the text.
     */
    @Override
    public String toString() {
        return "TriggerData{" +
                "mEventTimestampInMillis=" + TimeUtils.formatMillis(timestamp, Locale.FRENCH) +

                ", mTetheringState=" + tetheringState +
                ", mGeneration=" + generation +
                ", mRoamingCoverage=" + roamingCoverage +
                ", mScreenOn=" + screenOn +
                ", mDataActivity=" + dataActivity +
                ", mApplicationInfo=" + applicationInfo2 +
                ", mForeground=" + foreground +
                ", mSimIdentifier=" + simIdentifier +
                ", mSubscriberId=" + subscriberId +
                '}';
    }

    /**
     * Only the builder calls this; the parameter order differs from the field order above, so
     * build must be kept in step with it.
     */
    private TriggerData(long timestamp,
                        int tetheringState,
                        NetworkTechnology generation,
                        int roamingCoverage,
                        int screenOn,
                        ApplicationInfo applicationInfo,
                        boolean foreground,
                        boolean dataActivity,
                        SimIdentifier simIdentifier,
                        ProviderResult subscriberId,
                        ProviderResult<Boolean> coverageState) {
        this.timestamp = timestamp;
        this.tetheringState = tetheringState;
        this.generation = generation;
        this.roamingCoverage = roamingCoverage;
        this.screenOn = screenOn;
        this.applicationInfo2 = applicationInfo;
        this.foreground = foreground;
        this.dataActivity = dataActivity;
        this.simIdentifier = simIdentifier;
        this.subscriberId = subscriberId;
        this.coverageState = coverageState;
    }
}
