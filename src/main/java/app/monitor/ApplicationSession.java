/*
 * Immutable record of one application usage session: the app, the subscriber id, the network
 * technology, the roaming mode, three timestamps and two flags. Sessions are made through the
 * nested Builder. In the builder, unset numeric fields default to -1 and technology defaults to
 * null. toBuilder copies a session back into a builder so a changed copy can be built. The builder
 * also exposes a launch count and a duration computed from beginTime and endTime. build() passes
 * neither of these to the session.
 */
package app.monitor;

import java.util.Locale;

import application.ApplicationInfo;
import network.NetworkTechnology;

class ApplicationSession {

    private final ApplicationInfo application;
    private final long startTime;
    private final long beginTime;
    private final long endTime;
    private final int roamingMode;
    private final String subscriberId;
    private final NetworkTechnology technology;
    private final boolean tracked;
    private final boolean hasBeenLaunched;

    /**
     * Copies only the app, subscriber, technology, roaming mode and the three times. tracked and
     * hasBeenLaunched fall back to false in the new builder, so set them again before build() if
     * they must be kept.
     */
    Builder toBuilder() {
        return new Builder(application, subscriberId)
                .setTechnology(technology)
                .setRoamingMode(roamingMode)
                .setStartTime(startTime)
                .setBeginTime(beginTime)
                .setEndTime(endTime)
                ;
    }

    ApplicationInfo getApplication() {
        return application;
    }

    long getBeginTime() {
        return beginTime;
    }

    long getEndTime() {
        return endTime;
    }

    long getStartTime() {
        return startTime;
    }

    /**
     * Getter for the mobile telephony technology of the session
     */
    NetworkTechnology getTechnology() {
        return technology;
    }

    /**
     * Getter for the mobile telephony roaming mode of the session
     */
    int getRoamingMode() {
        return roamingMode;
    }

    //====================
    // Subscriber ID
    //====================

    /**
     * Getter for the subscriber ID
     */
    public String getSubscriberId() {
        return subscriberId;
    }

    boolean isTracked() {
        return tracked;
    }

    boolean hasBeenLaunched() {
        return hasBeenLaunched;
    }

    @Override
    public String toString() {
        // Requires a non-null application, because getAppName is called on it.
        return "ApplicationSession{" +
                "app=" + application.getAppName() +
                ", roaming=" + roamingMode +
                ", techno=" + technology +
                ", Begin=" + TimeUtils.formatMillis(beginTime, Locale.FRENCH) +
                ", end=" + TimeUtils.formatMillis(endTime, Locale.FRENCH) +
                ", hasBeenLaunched=" + hasBeenLaunched +
                ", mSubscriberId=" + subscriberId +
                '}';
    }

    //==================================================
    // BUILDER
    //==================================================

    static final class Builder {

        private final ApplicationInfo application;
        private final String subscriberId;
        /**
         * -1 means the time was never set. getDuration uses it as it is, so endTime 5000 with
         * beginTime unset yields 5001.
         */
        private long startTime = -1;
        private long beginTime = -1;
        private long endTime = -1;
        private int roamingMode = -1;
        private NetworkTechnology technology = null;
        private boolean hasBeenLaunched = false;
        private boolean tracked = false;
        /**
         * Read only through getLaunches. build() does not pass it to the session.
         */
        private int launches = -1;

        Builder(ApplicationInfo application, String subscriberId) {
            this.application = application;
            this.subscriberId = subscriberId;
        }

        Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        Builder setBeginTime(long beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        Builder setRoamingMode(int roamingMode) {
            this.roamingMode = roamingMode;
            return this;
        }

        Builder setTechnology(NetworkTechnology technology) {
            this.technology = technology;
            return this;
        }

        Builder setHasBeenLaunched(boolean hasBeenLaunched) {
            this.hasBeenLaunched = hasBeenLaunched;
            return this;
        }

        Builder setTracked(boolean tracked) {
            this.tracked = tracked;
            return this;
        }

        Builder setLaunches(int launches) {
            this.launches = launches;
            return this;
        }

        //==================================================
        // Builder pattern building
        //==================================================

        public int getLaunches() {
            return launches;
        }

        public long getDuration() {
            // Gives the duration in the unit of the stored times. For example, begin 1,000 and end
            // 4,500 gives 3,500. The result is negative if end comes before begin.
            return endTime - beginTime;
        }

        ApplicationSession build() {
            return new ApplicationSession(application, roamingMode, technology, startTime, beginTime, endTime, hasBeenLaunched, tracked, subscriberId);
        }
    }

    /**
     * Private, so sessions are created through Builder.build().
     */
    private ApplicationSession(ApplicationInfo application, int roamingMode, NetworkTechnology technology, long startTime, long beginTime, long endTime, boolean hasBeenLaunched, boolean tracked, String subscriberId) {
        this.application = application;
        this.roamingMode = roamingMode;
        this.technology = technology;
        this.startTime = startTime;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.hasBeenLaunched = hasBeenLaunched;
        this.tracked = tracked;
        // Keep subscriberIds
        this.subscriberId = subscriberId;
    }
}
