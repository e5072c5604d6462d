/*
 * Gson payload that wraps a timestamp string with device, application and OS descriptions under
 * the keys ts, device, application and os. Each field is assigned once, in the constructor.
 */
package telemetry;

import com.dalrera.android.services.core.internal.data.Application;
import com.dalrera.android.services.core.internal.data.Device;
import com.dalrera.android.services.core.internal.data.Os;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceEnvelope {

    @Expose
    @SerializedName(value = "ts")
    private String timestamp;

    @Expose
    @SerializedName(value = "device")
    private final Device device;

    @Expose
    @SerializedName(value = "application")
    private final Application application;

    @Expose
    @SerializedName(value = "os")
    private Os os;

    public DeviceEnvelope(String timestamp, Device device, Application application, Os os) {
        this.timestamp = timestamp;
        this.device = device;
        this.application = application;
        this.os = os;
    }

    /**
     * Returns an empty string, so logging an instance shows none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
