package telemetry;

import com.dalrera.android.services.core.internal.data.Application;
import com.dalrera.android.services.core.internal.data.Device;
import com.dalrera.android.services.core.internal.data.Os;

import ef.a_2;
import ef.c;

/**
 * There are no setters, so timestamp and os are set only in the constructor. device and
 * application are final.
 */
public class DeviceEnvelope {

    @a_2
    @c(value = "ts")
    private String timestamp;

    @a_2
    @c(value = "device")
    private final Device device;

    @a_2
    @c(value = "application")
    private final Application application;

    @a_2
    @c(value = "os")
    private Os os;

    public DeviceEnvelope(String timestamp, Device device, Application application, Os os) {
        this.timestamp = timestamp;
        this.device = device;
        this.application = application;
        this.os = os;
    }

    /**
     * Always returns "", so logging an envelope shows none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }
}
