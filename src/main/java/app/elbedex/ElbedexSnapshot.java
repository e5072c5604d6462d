package app.elbedex;

import session.ApiSession;

/**
 * Fixed view of the Elbedex state at one moment. Internet status may be null.
 */
public final class ElbedexSnapshot implements ApiSession {

    public final ElbedexDeviceInfo mElbedexDeviceInfo;

    public final ElbedexInternetStatus mElbedexInternetStatus;

    public final long mTimestamp;

    /**
     * The timestamp is whatever the caller passes. ElbedexStatusBuilder passes
     * System.currentTimeMillis().
     */
    public ElbedexSnapshot(long timestamp, ElbedexDeviceInfo deviceInfo, ElbedexInternetStatus internetStatus) {
        mTimestamp = timestamp;
        mElbedexDeviceInfo = deviceInfo;
        mElbedexInternetStatus = internetStatus;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Elbedex{");
        sb.append("mTimestamp=").append(mTimestamp);
        sb.append(", mElbedexDeviceInfo=").append(mElbedexDeviceInfo);
        sb.append(", mElbedexInternetStatus=").append(mElbedexInternetStatus);
        sb.append(", mElbedexPhoneStatus=").append((Object) null);
        sb.append('}');
        return sb.toString();
    }
}
