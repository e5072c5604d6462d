package app.monitor;

import android.content.Context;
import android.telephony.TelephonyManager;

import lifecycle.StopReason;

/**
 * The device information manager ("device_information_manager"), as ManagerFactory creates it
 * and ManagerRegistry hands it on: the alerting manager reads the number of SIM slots from it.
 * Its getStatus (the binder's device information, DeviceInformationService) waits for
 * device.DeviceInformation, which stands nowhere.
 */
public class DeviceInfoManager extends BaseManager implements ComponentBase2 {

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

    public DeviceInfoManager(Context context, AlwaysEnabledRule config, KpiProviderHost2 provider) {
        super(context, config);
    }

    public SimInfo getSimInfo() {
        TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return new SimInfo(telephony == null ? 0 : telephony.getPhoneCount());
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
