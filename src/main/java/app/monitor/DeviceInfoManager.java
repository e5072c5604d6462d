package app.monitor;

import android.content.Context;
import android.telephony.TelephonyManager;

import device.DeviceInformation;
import lifecycle.StopReason;

/**
 * The device information manager ("device_information_manager"), as ManagerFactory creates it
 * and ManagerRegistry hands it on: the alerting manager reads the number of SIM slots from it,
 * and its getStatus is the device information its binder (DeviceInformationService) serves.
 */
public class DeviceInfoManager extends BaseManager implements KpiStatusProvider {

    /** The device's SIM slots. */
    public static class SimInfo {
        private final int slotCount;

        SimInfo(int slotCount) {
            this.slotCount = slotCount;
        }

        public int getSlotCount() {
            return slotCount;
        }
    }

    public DeviceInfoManager(Context context, AlwaysEnabledRule config, KpiProviderService provider) {
        super(context, config);
    }

    public SimInfo getSimInfo() {
        TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return new SimInfo(telephony == null ? 0 : telephony.getPhoneCount());
    }

    @Override
    public DeviceInformation getStatus() {
        return new DeviceInformation(getSimInfo().getSlotCount());
    }

    @Override
    protected void doStart() {
    }

    @Override
    protected void doStop(StopReason reason) {
    }

    @Override
    public String getName() {
        return "DeviceInformation";
    }
}
