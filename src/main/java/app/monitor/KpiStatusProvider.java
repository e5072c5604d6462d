/*
 * A KernelManager that also supplies the current DeviceInformation.
 */
package app.monitor;

import device.DeviceInformation;

public interface KpiStatusProvider extends KernelManager {
    DeviceInformation getStatus();
}
