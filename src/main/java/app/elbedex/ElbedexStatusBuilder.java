/*
 * Builds an ElbedexSnapshot, stamped with the current time, from the device info and internet
 * status set on its public fields.
 */
package app.elbedex;

import session.ApiSession;

public final class ElbedexStatusBuilder extends ApiSession.SessionState {

    public ElbedexDeviceInfo mElbedexDeviceInfo;

    public ElbedexInternetStatus mElbedexInternetStatus;

    @Override
    public final Object build() {
        // Without device info no snapshot is made, but internet status may stay null.
        if (null == mElbedexDeviceInfo) {
            return null;
        }

        final ElbedexSnapshot sessionState = new ElbedexSnapshot(System.currentTimeMillis(), mElbedexDeviceInfo,
                mElbedexInternetStatus);
        return sessionState;
    }
}
