package app.monitor;

import app.network5.AvailabilityState;
import app.network5.NetworkType;
import app.network5.ToggleState;

/**
 * The user's call settings at a call event, as VoiceCallSettings reads them: the preferred network
 * of Wi-Fi calling, whether Wi-Fi calling is on, and the VoLTE setting.
 */
public class CallSettingsState {

    private final NetworkType wifiCallPreferred;
    private final AvailabilityState wifiCallEnable;
    private final ToggleState toggleState;

    public CallSettingsState(NetworkType wifiCallPreferred, AvailabilityState wifiCallEnable, ToggleState toggleState) {
        this.wifiCallPreferred = wifiCallPreferred;
        this.wifiCallEnable = wifiCallEnable;
        this.toggleState = toggleState;
    }

    public ToggleState getToggleState() {
        return toggleState;
    }
}
