/*
 * Publishes a binder stub whose getDeviceInformation fetches the manager registered under
 * "device_information_manager" from KernelApi on every call, casts it to KpiStatusProvider and
 * returns its getStatus() result.
 */
package app.monitor;

import device.DeviceInformation;

public class DeviceInformationService extends AbstractProxyHolder {

    public DeviceInformationService() {
        this.binder = new DeviceInformationManager.Stub() {
            @Override
            public DeviceInformation getDeviceInformation() {
                return DeviceInformationService.resolveManager(DeviceInformationService.this).getStatus();
            }
        };
    }

    @Override
    protected Object getBinder() {
        return binder;
    }

    /**
     * Static bridge that lets the anonymous stub reach the private lookup; nothing is cached
     * between calls.
     */
    static KpiStatusProvider resolveManager(DeviceInformationService deviceInformationService) {
        return deviceInformationService.lookupDeviceInformationManager();
    }

    private KpiStatusProvider lookupDeviceInformationManager() {
        return (KpiStatusProvider) KernelApi.getManager("device_information_manager");
    }
}
