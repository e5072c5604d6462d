/*
 * Holds the list of all connected devices' entries, with a toString labelled
 * BboxAllConnectedDeviceInformation.
 */
package bbox.devices;

import java.util.ArrayList;

/**
 * Bbox : information de tous les équipements connectés.
 */
public final class BboxDevicesInformation implements bbox.BboxInformation {

    /**
     * Raw ArrayList stored exactly as passed in; the constructor does not copy it.
     */
    public final ArrayList mDevicesInformation;

    public BboxDevicesInformation(ArrayList devicesInformation) {
        mDevicesInformation = devicesInformation;
    }

    @Override
    public final String toString() {
        return "BboxAllConnectedDeviceInformation{" +
                "mDevicesInformation=" + mDevicesInformation +
                '}';
    }

}
