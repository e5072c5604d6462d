package app.monitor;

/**
 * The agent's identity in this process, which its requests to the portal carry: the DQA id the
 * portal gave it and the device's id.
 */
public class ThemeDefaults {

    private static final ThemeDefaults INSTANCE = new ThemeDefaults();

    private volatile String dqaId;
    private volatile String deviceId;

    public static ThemeDefaults getInstance() {
        return INSTANCE;
    }

    public String getDqaId() {
        return dqaId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setIdentity(String dqaId, String deviceId) {
        this.dqaId = dqaId;
        this.deviceId = deviceId;
    }
}
