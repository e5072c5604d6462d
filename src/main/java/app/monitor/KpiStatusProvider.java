package app.monitor;

import device.DeviceInformation;

/**
 * Supplies device information through getStatus.
 */
public interface KpiStatusProvider extends ComponentBase2 {
    DeviceInformation getStatus();
}
