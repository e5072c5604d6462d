package app.monitor;

import app.network5.AvailabilityState;
import app.network5.NetworkType;
import app.network5.ToggleState;

/**
 * The device's call settings when a call event was recorded (ExtraEventTask reads them from
 * VoiceCallSettings): Wi-Fi calling preferred network, Wi-Fi calling availability and the
 * voice call type, whose state KpiEventChecker.hasDisabled checks.
 */
public class CallSettingsState {

    private final NetworkType wifiCallPreferred;
    private final AvailabilityState wifiCallEnable;
    private final ToggleState voiceCallType;

    public CallSettingsState(NetworkType wifiCallPreferred, AvailabilityState wifiCallEnable, ToggleState voiceCallType) {
        this.wifiCallPreferred = wifiCallPreferred;
        this.wifiCallEnable = wifiCallEnable;
        this.voiceCallType = voiceCallType;
    }

    public ToggleState getToggleState() {
        return voiceCallType;
    }

    @Override
    public String toString() {
        return "CallSettingsState{" + wifiCallPreferred + ", " + wifiCallEnable + ", " + voiceCallType + '}';
    }
}
