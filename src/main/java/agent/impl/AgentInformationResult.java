/*
 * Holds a network technology and a radio status, either possibly null, and writes them to a Parcel
 * and reads them back in the same order.
 */
package agent.impl;

import android.os.Parcel;

import app.kpi.DataNetworkStatus;
import app.telemetry.NetworkRecord;
import network.NetworkTechnology;

/** The network measures the agent took (its technology and radio state), carried across processes. */
public class AgentInformationResult implements NetworkRecord {

    private final NetworkTechnology networkTechnology;
    private final DataNetworkStatus radio;

    public AgentInformationResult(NetworkTechnology networkTechnology, DataNetworkStatus radio) {
        this.networkTechnology = networkTechnology;
        this.radio = radio;
    }

    /**
     * Reads in the order writeToParcel writes: the technology's enum name, then the radio as a
     * Serializable; changing one order breaks the other.
     */
    public AgentInformationResult(Parcel parcel) {
        String technology = parcel.readString();
        // A null string means no technology; a name missing from NetworkTechnology makes valueOf
        // throw IllegalArgumentException.
        this.networkTechnology = technology == null ? null : NetworkTechnology.valueOf(technology);
        this.radio = (DataNetworkStatus) parcel.readSerializable();
    }

    @Override
    public NetworkTechnology getNetworkTechnology() {
        return networkTechnology;
    }

    @Override
    public DataNetworkStatus getRadio() {
        return radio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing technology is written as null, which the parcel constructor maps back to null.
        dest.writeString(networkTechnology == null ? null : networkTechnology.name());
        dest.writeSerializable(radio);
    }
}
