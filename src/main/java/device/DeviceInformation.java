package device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device's description as the agent's device information manager hands it to a client over
 * its binder (DeviceInformationService, DeviceInformationManager): the device's SIM slots, the
 * one thing the manager reads of the device (DeviceInfoManager.getSimInfo). No caller reads
 * another field of it.
 */
public final class DeviceInformation implements Parcelable {

    public static final Creator<DeviceInformation> CREATOR = new Creator<DeviceInformation>() {
        @Override
        public DeviceInformation createFromParcel(Parcel parcel) {
            return new DeviceInformation(parcel.readInt());
        }

        @Override
        public DeviceInformation[] newArray(int size) {
            return new DeviceInformation[size];
        }
    };

    private final int simSlotCount;

    public DeviceInformation(int simSlotCount) {
        this.simSlotCount = simSlotCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(simSlotCount);
    }
}
